package com.velnero.cleaner;

import common.ui.callback.AppMangyBackClickListener;
import common.util.statusbar.StatusBarUtil;

import O000000.O00000.O00000.OOO00;
import O000000.OOO00.O00000.OO0000_2;
import O000000.OOO00.O00000.OOO0000;
import O000000.OOO00.O00000.a;
import O000000.OOOO00000.u;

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

public class appMangyActivity extends OOO00 {

    @BindView(R.id.back)
    public ImageView back;
    @BindView(R.id.tab_layout)
    public TabLayout tabLayout;
    @BindView(R.id.view_pager)
    public ViewPager viewPager;
    public List<String> titles = new ArrayList<>();
    public List<OO0000_2> fragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_mangy);
        ButterKnife.bind(this);
        Objects.requireNonNull(OO00()).O00();



        StatusBarUtil.setColor(this, getResources().getColor(R.color.main));
        back.setOnClickListener(new AppMangyBackClickListener(this));
        Log.e(u.O0(""), u.O0("") + System.currentTimeMillis());
        String rootFile = Environment.getDataDirectory().getAbsolutePath();
        String usbFile = Environment.getExternalStorageDirectory().getAbsolutePath();
        long rootSize = getAvailableBytes(rootFile);
        String rootSizes = Formatter.formatFileSize(this, rootSize);
        long usbSize = getAvailableBytes(usbFile);
        String usbSizes = Formatter.formatFileSize(this, usbSize);
        Log.e(u.O0(""), u.O0("") + System.currentTimeMillis());

        //设置标题
        titles.add(u.O0(""));
        titles.add(u.O0(""));

        //设置fragment
        AppinfoFragement appinfoFragement = new AppinfoFragement();
        SdAppinfoFragement SdAppinfofragment = new SdAppinfoFragement();
        fragments.add(appinfoFragement);
        fragments.add(SdAppinfofragment);

        //设置适配器
        TabPagerAdapter adapter = new TabPagerAdapter(O00());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        Log.e(u.O0(""), u.O0("") + System.currentTimeMillis());
    }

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
        StatFs rootDir = new StatFs(path);
        long rootAvailBlocks = rootDir.getAvailableBlocks();
        long rootBlockSize = rootDir.getBlockSize();
        return rootAvailBlocks * rootBlockSize;
    }

    class TabPagerAdapter extends a {

        public TabPagerAdapter(OOO0000 fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public OO0000_2 O000(int i) {
            return fragments.get(i);
        }

        @Override
        public int O00000() {
            return fragments.size();
        }

        @Override
        public CharSequence O00000(int position) {
            return titles.get(position);
        }
    }


}
