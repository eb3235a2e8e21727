package com.velnero.cleaner;

import common.ui.callback.VirusBackClickListener;
import common.ui.callback.VirusHandler;
import common.util.statusbar.StatusBarUtil;

import O000000.O00000.O00000.OOO00;
import O000000.OOOO00000.u;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class VirusActivity extends OOO00 {

    @BindView(R.id.back)
    public ImageView back;
    @BindView(R.id.tv_ing)
    public TextView Ing;
    @BindView(R.id.pbar)
    public ProgressBar prbar;
    @BindView(R.id.ll_add_tv)
    public LinearLayout llAddTv;

    public double progress = 0;
    public double step = 0;//百分比

    public int processed = 0;

    public List<VirusInfo> appInfos;

    public static String[] permissions = {
            u.O0(""),
            u.O0("") };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virus);
        ButterKnife.bind(this);

        OO00().O00();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.main));

        checkPermission(this);



        new VirusScanThread(this).start();

        back.setOnClickListener(new VirusBackClickListener(this));


    }

    public Handler handler = new VirusHandler(this);

    public boolean checkPermission(Activity mActivity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (O000000.OO000.O000000.O00000_2.O00000(mActivity, u.O0("")) != PackageManager.PERMISSION_GRANTED) {
            O000000.OO000.O00000.O00000_2.O00000(mActivity, permissions, 1);
            return false;
        }
        return true;
    }


    public class VirusInfo {
        public String appName;
        public String packageName;
        public boolean infected;
    }


    public static void uninstallApps(VirusActivity mActivity) {
        if (mActivity.appInfos != null) {
            for (VirusInfo appInfo : mActivity.appInfos) {
                Uri packageURI = Uri.fromParts(u.O0(""), appInfo.packageName, null);
                Intent uninstallIntent = new Intent(u.O0(""), packageURI);
                mActivity.startActivity(uninstallIntent);
            }
        }
    }

    public static double getStep(VirusActivity activity) {
        return activity.step;
    }

    public static int incrementProcessed(VirusActivity activity) {
        return activity.processed++;
    }

    public static int getProcessed(VirusActivity activity) {
        return activity.processed;
    }

    public static double setProgress(VirusActivity activity, double value) {
        activity.progress = value;
        return value;
    }

    public static double getProgress(VirusActivity activity) {
        return activity.progress;
    }

    public static double setStep(VirusActivity activity, double value) {
        activity.step = value;
        return value;
    }

    public static Handler getHandler(VirusActivity activity) {
        return activity.handler;
    }

}
