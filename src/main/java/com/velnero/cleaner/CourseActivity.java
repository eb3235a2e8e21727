/*
 * Shows installed apps in a list and offers a button that ends background processes. onCreate
 * records free memory from the system, reads a number from a file's first line, and fills the list
 * from AppUtils.getInstalledApps. A click on the cleanup button reloads the apps, ends background
 * processes for every one except this app, adds their memorySize values to availableMemory, and
 * puts an adapter over the remaining list. Both paths replace adapter and appList.
 */
package com.velnero.cleaner;

import app.ui.adapter.CourseListAdapter;

import app.core.main.bean.AppInfo;
import app.core.ui.BackClickListener;
import app.statusbar.util.StatusBarHelper;

import lib.app.base.BaseActivity;
import base.util.AppUtils;

import android.app.ActivityManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CourseActivity extends BaseActivity implements View.OnClickListener{
    public CourseListAdapter adapter = null;
    public List<AppInfo> appList = null;
    public List<AppInfo> installedApps = null;
    public int appCount = 0;
    public long availableMemory = 0;
    @BindView(R.id.back)
    public ImageView back;
    @BindView(R.id.bt_qingli)
    public Button btQingli;
    @BindView(R.id.list_item)
    public ListView listItem;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_qingli:
                // The app list is reloaded on every click, so each clean works on current data,
                // not on the list shown since onCreate.
                installedApps = AppUtils.getInstalledApps(this);
                appList = new ArrayList<>();
                for (AppInfo appInfo : installedApps) {
                    appList.add(appInfo);
                }
                // This app's own package is left out, so it never ends its own background process.
                List<AppInfo> selectedApps = new ArrayList<>();
                for (AppInfo appInfo:appList) {
                    if (!appInfo.packageName.equals(this.getPackageName())) {
                        selectedApps.add(appInfo);
                    }
                }
                long selectedAppMemory = 0;
                for (AppInfo appInfo:selectedApps) {
                    // Each selected app is taken out of appList. After the loop, appList holds
                    // only this app's own entries; for example, 20 apps including this one leave 1
                    // row.
                    appList.remove(appInfo);
                    //获取一个服务
                    ActivityManager activityManager = (ActivityManager) getSystemService(AppUtils.decode(""));
                    //清除后台
                    activityManager.killBackgroundProcesses(appInfo.packageName);

                    // The memorySize values of the processed apps are summed, so availableMemory
                    // grows by their total.
                    selectedAppMemory += appInfo.memorySize;
                }
                //记录个数
                appCount = appCount - selectedApps.size();
                //获取可用内存
                availableMemory += selectedAppMemory;

                // The count is read again from AppUtils, replacing the value just computed by
                // subtraction.
                appCount = AppUtils.getAppCount(this);
                Formatter.formatFileSize(this, availableMemory);
                adapter = new CourseListAdapter(this,appList);
                listItem.setAdapter(adapter);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        ButterKnife.bind(this);
        //  Title
        getTitleBar().hide();
        Resources resources = getResources();
        StatusBarHelper.setStatusBarColor(this,resources.getColor(R.color.main));
        back.setOnClickListener(new BackClickListener(CourseActivity.this));
        btQingli.setOnClickListener(this);

        // The service name comes from AppUtils.decode. availMem is taken as the starting value of
        // availableMemory.
        ActivityManager activityManager = (ActivityManager) getSystemService(AppUtils.decode(""));
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(outInfo);
        availableMemory = outInfo.availMem;

        appCount = AppUtils.getAppCount(this);

        Formatter.formatFileSize(this, availableMemory);

        FileReader localFileReader = null;
        BufferedReader localBufferedReader = null;
        long initial_memory = 0;

        try {
            // Only the first line of this file is read.
            localFileReader = new FileReader(AppUtils.decode(""));
            localBufferedReader = new BufferedReader(localFileReader);
            String memoryLine = localBufferedReader.readLine();
            char[] array = memoryLine.toCharArray();
            StringBuffer buffer = new StringBuffer();
            // Every digit on the line is kept and joined, wherever it appears. For example, "x 123
            // y" becomes 123, and 123 * 1024 gives 125952.
            for (char c : array) {

                if (c >= '0' && c <= '9') {

                    buffer.append(c);
                }

            }

            initial_memory = Long.parseLong(buffer.toString()) * 1024;

        } catch (Exception e) {
            // A missing file, a null first line, or a line without digits (which leaves an empty
            // string to parse) ends up here, and initial_memory stays 0.
            e.printStackTrace();

        } finally {
            // Both readers are closed only when both were created.
            if (localFileReader != null && localBufferedReader != null) {

                try {
                    localFileReader.close();
                    localBufferedReader.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        Formatter.formatFileSize(this, initial_memory);
        installedApps = AppUtils.getInstalledApps(this);
        appList = new ArrayList<>();
        for (AppInfo appInfo: installedApps) {
            appList.add(appInfo);
        }
        adapter = new CourseListAdapter(this, appList);
        listItem.setAdapter(adapter);
    }
    /**
     * Only defers to the base class, adding nothing of its own.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
