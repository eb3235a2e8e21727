/*
 * Builds a two-tab screen: a ViewPager over a NoLockFragement and a YesLockFragement, linked to a
 * TabLayout whose titles come from AppUtils.decode. Before that it measures free space on the data
 * directory and on external storage, and it loads the app list. The inner adapter serves pages and
 * titles from two lists that share the same index order.
 */
package com.velnero.cleaner;

import app.core.ui.BackClickListener;
import app.core.main.bean.AppInfo;
import app.statusbar.util.StatusBarHelper;

import lib.app.base.BaseActivity;
import base.fragment.app.BaseFragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentManager;
import base.util.AppUtils;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnero.cleaner.fragment.NoLockFragement;
import com.velnero.cleaner.fragment.YesLockFragement;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用锁主界面
 */
public class LockAppActivity extends BaseActivity {

    /**
     * Parallel lists: the title at index i labels the fragment at index i. TabAdapter reads both
     * lists by position.
     */
    public List<String> tab_data = new ArrayList<>();
    public List<BaseFragment> fragments = new ArrayList<>();
    @BindView(R.id.tab_layout)
    public TabLayout tabLayout;
    @BindView(R.id.view_pager)
    public ViewPager viewPager;
    @BindView(R.id.back)
    public ImageView back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_app_lock);
        ButterKnife.bind(this);
        getTitleBar().hide();
        Resources resources = getResources();
        StatusBarHelper.setStatusBarColor(this,resources.getColor(R.color.main));
        // 设置返回监听
        back.setOnClickListener(new BackClickListener(LockAppActivity.this));
        //获取手机内置存储路径
        String internalPath = Environment.getDataDirectory().getAbsolutePath();
        //获取手机sdcard存储路径
        String externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        //获取内置存储可用存储空间
        long internalAvailableSpace = getAvailableBytes(internalPath);
        Formatter.formatFileSize(this, internalAvailableSpace);
        //获取sdcard可用空间
        long externalAvailableSpace = getAvailableBytes(externalPath);
        Formatter.formatFileSize(this, externalAvailableSpace);


        //获取应用包信息集合
        List<AppInfo> appList = AppUtils.loadAppInfos(this);
        // If loadAppInfos returns an empty list, this throws IndexOutOfBoundsException and stops
        // onCreate.
        String packageName = appList.get(0).packageName;
        // 设置title
        tab_data.add(AppUtils.decode(""));
        tab_data.add(AppUtils.decode(""));
        //用于存放viewpager数据
        NoLockFragement applockFragment = new NoLockFragement();
        YesLockFragement lockedFragment = new YesLockFragement();
        // The order in which fragments are added sets the tab order, and it has to match the order
        // of tab_data.
        fragments.add(applockFragment);
        fragments.add(lockedFragment);

        //新建tab_viewpager
        TabAdapter tabAdapter = new TabAdapter(getSupportFragmentManager());
        //绑定viewpager
        viewPager.setAdapter(tabAdapter);
//        设置setViewPager，实现点击title切换viewpager
        tabLayout.setupWithViewPager(viewPager);
//        //居中显示 fixed 左对齐：scrollable
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }
    //获得指定路径的剩余存储空间
    public final long getAvailableBytes(String absolutePath){
        // Multiplies the free block count by the block size for the filesystem that holds the
        // given path.
        StatFs stat = new StatFs(absolutePath);
        //获取可用存储块个数 * 块大小
        long availableSize = (long) stat.getAvailableBlocks() * stat.getBlockSize();
        return availableSize;
    }
    /**
     * Serves pages and titles straight from the activity's shared lists, so any change to them
     * changes what the pager shows.
     */
    class TabAdapter extends FragmentPagerAdapter {

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseFragment getItem(int position) {
            // The position must be below fragments.size(), which getCount reports.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tab_data.get(position);
        }
    }
}
