/*
 * Shows an app-management screen with two tabs. onCreate binds the views, hides the title bar,
 * tints the status bar and measures free space on the data directory and on external storage. It
 * then fills titles and fragments in matching order and hands them to a ViewPager through
 * TabPagerAdapter, and the TabLayout mirrors that pager. The adapter reads both lists by position,
 * so they must keep the same length and order.
 */
package com.velnero.cleaner;

import app.core.ui.BackClickListener;
import app.statusbar.util.StatusBarHelper;

import lib.app.base.BaseActivity;
import base.fragment.app.BaseFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import base.util.AppUtils;

import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnero.cleaner.fragment.AppinfoFragement;
import com.velnero.cleaner.fragment.SdAppinfoFragement;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class appMangyActivity extends BaseActivity {

    @BindView(R.id.back)
    public ImageView back;
    @BindView(R.id.tab_layout)
    public TabLayout tabLayout;
    @BindView(R.id.view_pager)
    public ViewPager viewPager;
    /**
     * Entry i of this list labels fragment i in fragments.
     */
    public List<String> titles = new ArrayList<>();
    public List<BaseFragment> fragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_mangy);
        ButterKnife.bind(this);
        Objects.requireNonNull(getTitleBar()).hide();



        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.main));
        back.setOnClickListener(new BackClickListener(this));
        // This log line and the one after the storage queries each add System.currentTimeMillis()
        // to the message.
        Log.e(AppUtils.decode(""), AppUtils.decode("") + System.currentTimeMillis());
        // The data directory is the internal storage partition; the next line takes the external
        // storage path.
        String rootFile = Environment.getDataDirectory().getAbsolutePath();
        String usbFile = Environment.getExternalStorageDirectory().getAbsolutePath();
        long rootSize = getAvailableBytes(rootFile);
        // formatFileSize turns the byte count into a readable size string using this context.
        String rootSizes = Formatter.formatFileSize(this, rootSize);
        long usbSize = getAvailableBytes(usbFile);
        String usbSizes = Formatter.formatFileSize(this, usbSize);
        Log.e(AppUtils.decode(""), AppUtils.decode("") + System.currentTimeMillis());

        //设置标题
        titles.add(AppUtils.decode(""));
        titles.add(AppUtils.decode(""));

        //设置fragment
        AppinfoFragement appinfoFragement = new AppinfoFragement();
        SdAppinfoFragement SdAppinfofragment = new SdAppinfoFragement();
        fragments.add(appinfoFragement);
        fragments.add(SdAppinfofragment);

        //设置适配器
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        // setupWithViewPager builds the tabs from the adapter's pages and takes their labels from
        // getPageTitle, so the titles list supplies the tab text.
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // MODE_FIXED spreads the two tabs across the width instead of letting them scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        Log.e(AppUtils.decode(""), AppUtils.decode("") + System.currentTimeMillis());
    }

    /**
     * Returns the raw list, so callers get no element type.
     */
    public static List getFragments(appMangyActivity activity) {
        return activity.fragments;
    }

    public static List getTitles(appMangyActivity activity) {
        return activity.titles;
    }

    /**
     * 获取手机存储容量，可传入路径，可以通过返回的值算出百分比等
     */
    public final long getAvailableBytes(String path) {
        // Multiplies free blocks by block size, so 1,000,000 blocks of 4096 bytes give
        // 4,096,000,000 bytes. Both values are held as long first, so the product cannot overflow
        // int.
        StatFs rootDir = new StatFs(path);
        long rootAvailBlocks = rootDir.getAvailableBlocks();
        long rootBlockSize = rootDir.getBlockSize();
        return rootAvailBlocks * rootBlockSize;
    }

    /**
     * A non-static inner class, so it reads this activity's fragments and titles lists directly.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public BaseFragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }


}
