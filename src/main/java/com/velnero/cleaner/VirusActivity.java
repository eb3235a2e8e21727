/*
 * Hosts the scan screen. onCreate binds the views, hides the title bar, tints the status bar, asks
 * for permissions and then starts a VirusScanThread. That thread reads and updates this activity's
 * step, percent and processed fields through the static accessors below, and sends each package
 * result to handler. uninstallApps opens one uninstall screen for each entry in appInfos once that
 * list is set.
 */
package com.velnero.cleaner;

import app.core.ui.BackClickListener;
import common.ui.callback.VirusHandler;
import app.statusbar.util.StatusBarHelper;

import lib.app.base.BaseActivity;
import base.util.AppUtils;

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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class VirusActivity extends BaseActivity {

    @BindView(R.id.back)
    public ImageView back;
    @BindView(R.id.tv_ing)
    public TextView Ing;
    @BindView(R.id.pbar)
    public ProgressBar prbar;
    @BindView(R.id.ll_add_tv)
    public LinearLayout llAddTv;

    /**
     * Share of the percentage that each scanned package adds; the scan thread sets it to 100
     * divided by the package count, so 40 packages give 2.5.
     */
    public double step = 0;
    public double percent = 0;//百分比

    /**
     * Number of packages scanned so far; the scan thread compares it with the package count so the
     * last package can pin percent at 100.
     */
    public int processed = 0;

    public List<VirusInfo> appInfos;

    /**
     * The whole array is requested together in checkPermission with request code 1.
     */
    public static String[] permissions = {
            AppUtils.decode(""),
            AppUtils.decode("") };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virus);
        ButterKnife.bind(this);

        getTitleBar().hide();
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.main));

        // The scan starts right after this call whatever it returns, so it does not wait for the
        // user's answer to the permission prompt.
        checkPermission(this);



        new VirusScanThread(this).start();

        back.setOnClickListener(new BackClickListener(this));


    }

    /**
     * Built during field initialization, so it exists before onCreate starts the thread that sends
     * messages to it.
     */
    public Handler handler = new VirusHandler(this);

    public boolean checkPermission(Activity mActivity) {
        // Below API 23 permissions are granted at install time, so there is nothing to ask for.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // One permission is checked here, but when it is missing the full permissions array is
        // requested.
        if (ContextCompat.checkSelfPermission(mActivity, AppUtils.decode("")) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, permissions, 1);
            return false;
        }
        return true;
    }


    /**
     * Per-package scan result. It is an inner, non-static class, so the scan thread creates it
     * with activity.new VirusInfo().
     */
    public class VirusInfo {
        public String appName;
        public String packageName;
        public boolean infected;
    }


    /**
     * Does nothing while appInfos is null; otherwise it builds a package URI for each entry and
     * starts one uninstall activity per entry.
     */
    public static void uninstallApps(VirusActivity mActivity) {
        if (mActivity.appInfos != null) {
            for (VirusInfo appInfo : mActivity.appInfos) {
                Uri packageURI = Uri.fromParts(AppUtils.decode(""), appInfo.packageName, null);
                Intent uninstallIntent = new Intent(AppUtils.decode(""), packageURI);
                mActivity.startActivity(uninstallIntent);
            }
        }
    }

    public static double getPercent(VirusActivity activity) {
        return activity.percent;
    }

    /**
     * Post-increment, so it returns the count from before the call: the first call returns 0 and
     * leaves the field at 1.
     */
    public static int incrementProcessed(VirusActivity activity) {
        return activity.processed++;
    }

    public static int getProcessed(VirusActivity activity) {
        return activity.processed;
    }

    /**
     * Returns the stored value so the caller can use it in the same expression.
     */
    public static double setStep(VirusActivity activity, double value) {
        activity.step = value;
        return value;
    }

    public static double getStep(VirusActivity activity) {
        return activity.step;
    }

    public static double setPercent(VirusActivity activity, double value) {
        activity.percent = value;
        return value;
    }

    public static Handler getHandler(VirusActivity activity) {
        return activity.handler;
    }

}
