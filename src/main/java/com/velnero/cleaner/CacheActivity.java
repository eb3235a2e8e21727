/*
 * Scans every installed package on a worker thread, asking the package manager reflectively for
 * each package's stats through a PackageSizeObserver built on this activity, and reports progress
 * three ways: the progress bar, a percent text posted to the UI thread, and Message objects sent
 * to a CacheHandler. Each package produces one message with what 101 carrying its label, and one
 * message with what 102 follows the loop. The worker, the observer and the handler all share this
 * activity's fields. The back and clean buttons hand their work to listeners that receive this
 * activity.
 */
package com.velnero.cleaner;

import app.core.ui.BackClickListener;
import app.core.ui.CacheHandler;
import app.core.ui.CleanClickListener;
import app.core.ui.PackageSizeObserver;
import app.statusbar.util.StatusBarHelper;

import android.content.pm.IPackageStatsObserver;
import lib.app.base.BaseActivity;
import base.util.AppUtils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class CacheActivity extends BaseActivity{
    @BindView(R.id.back)
    public ImageView back;
    @BindView(R.id.bt_cale)
    public Button btCale;
    @BindView(R.id.pbar)
    public ProgressBar pbar;
    @BindView(R.id.tv_ing)
    public TextView Ing;
    @BindView(R.id.ll_add_tv)
    public LinearLayout llAddTv;
    /**
     * Set to 100 divided by the app count with integer division, so 30 apps give 3 and 150 apps
     * give 0.
     */
    public long progressStep = 0;
    /**
     * Written by the worker thread and read later by runnables posted to the percent text view, so
     * each runnable shows the value current when it runs.
     */
    public long percent = 0;
    public PackageManager packageManager = null;
    /**
     * Pairs a package name with a cache size so both can be kept in cacheItems.
     */
    public class CacheItem {
        public String packageName;
        public long cacheSize;
    }
    //扫描到的缓存 (PackageSizeObserver)
    public List<CacheItem> cacheItems = new CopyOnWriteArrayList<>();
    //处理扫描消息
    public Handler handler = new CacheHandler(this);
    /**
     * Counts the packages the worker has finished. It drives both the bar position and the percent
     * value.
     */
    public int scannedCount = 0;
    @BindView(R.id.tv_claening)
    public TextView calen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cache);
        //ButterKnife
        ButterKnife.bind(this);

        //  Title
        getTitleBar().hide();
        Resources resources = getResources();
        StatusBarHelper.setStatusBarColor(this,resources.getColor(R.color.main));

        //返回按钮监听
        back.setOnClickListener(new BackClickListener(CacheActivity.this));
        //按钮点击监听
        btCale.setOnClickListener(new CleanClickListener(CacheActivity.this));




        //开启一条线程
        new Thread(){
            @Override
            public void run() {
                //获取一个包的管理器
                packageManager = getPackageManager();
                //获取安装的App
                final List<PackageInfo> appList = packageManager.getInstalledPackages(0);
                // The bar's maximum is the package count, so progress is measured in packages, not
                // in percent.
                pbar.setMax(appList.size());
                progressStep = 100 / appList.size();
                percent = 0;
                for (PackageInfo appInfo : appList) {
                    //获取包名
                    String packageName = appInfo.packageName;
                    // Returns once the reflective call has been made. Any size result arrives
                    // later through the observer.
                    scanPackageSize(packageName);
                    try {
                        //随机线程间隔
                        int randomInt = new Random().nextInt(50);
                        // The second argument is nanoseconds, so each pause is 100 ms plus 0 to 49
                        // ns.
                        Thread.sleep(100, randomInt);
                    } catch (InterruptedException e) {
                        // An interrupt is only printed, and the scan goes on with the next
                        // package.
                        e.printStackTrace();
                    }
                    scannedCount++;
                    //获取进度总大小
                    percent = scannedCount * 100L / appList.size();
                    // On the last package this sets percent to exactly 100, whatever the division
                    // gave.
                    if (scannedCount == appList.size()) {
                        //全部扫描完成，进度设为100
                        percent = 100;
                    }
                    pbar.setProgress(scannedCount);
                    //在界面线程更新进度
                    Ing.post(new Runnable() {
                        @Override
                        public void run() {
                            //设置进度文本
                            Ing.setText(percent + AppUtils.decode(""));
                        }
                    });
                    // A message with what 101 goes out for each package. Its obj stays null when
                    // the label lookup fails.
                    Message message = Message.obtain();
                    message.what = 101;
                    try {
                        String objName = packageManager.getApplicationInfo(packageName,0)
                                .loadLabel(packageManager).toString();
                        message.obj = objName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    handler.sendMessage(message);
                }
                // Sent once after the loop, so a what 102 message marks the end of the scan for
                // the handler.
                Message message = Message.obtain();
                message.what = 102;
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * Loads a class and a method whose names come from AppUtils.decode, then invokes that method
     * on packageManager with the package name and an observer bound to this activity. It must run
     * after the worker has set packageManager.
     */
    public final void scanPackageSize(String packageName) {
        //声明回调对象
        PackageSizeObserver observer = new PackageSizeObserver(CacheActivity.this);
        try {
            //通过反射加载类的对象
            Class<?> aClass = Class.forName(AppUtils.decode(""));
            //获取类的方法
            Method method = aClass.getMethod(AppUtils.decode(""), String.class, IPackageStatsObserver.class);
            //执行方法
            method.invoke(packageManager, packageName, observer);
        } catch (Exception e) {
            // Any failure to find or invoke the method is printed, and that package is skipped
            // silently.
            e.printStackTrace();
        }
    }

}
