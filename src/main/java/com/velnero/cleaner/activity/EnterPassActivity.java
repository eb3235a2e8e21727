/*
 * Password entry screen for a locked app. onCreate reads the target package name from an extra of
 * the launching intent, looks that package up through PackageManager to show its icon and label,
 * and gives the OK button a PassClickListener built with this activity, which can reach the
 * package through getTargetPackage. Pressing back finishes this screen and then starts a new
 * intent built from a decoded action and category.
 */
package com.velnero.cleaner.activity;

import app.statusbar.util.StatusBarHelper;

import lib.app.base.BaseActivity;
import base.util.AppUtils;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.click.PassClickListener;

import com.velnero.cleaner.R;

/*
 * 应用锁输入密码的界面
 * EnterPassActivity
 *
 */
public class EnterPassActivity extends BaseActivity {
    public String targetPackage;
    public EditText passwordInput;
    public TextView appNameView;
    public ImageView iconView;
    public Button okButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().hide();
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.main));

        setContentView(R.layout.activity_enter_pass);
        targetPackage = getIntent().getStringExtra(AppUtils.decode(""));
        appNameView = findViewById(R.id.tv_appname);
        iconView = findViewById(R.id.imge_icon);
        passwordInput = findViewById(R.id.et_password);
        okButton = findViewById(R.id.but_ok);
        PackageManager pm = getPackageManager();
        ApplicationInfo info = null;
        try {
            // Flag 0 asks for no extra metadata. If the package is not found, the exception is
            // caught, the icon and name keep their layout defaults, and the OK button is still
            // wired below.
            info = pm.getApplicationInfo(targetPackage, 0);
            Drawable icon = info.loadIcon(pm);
            iconView.setBackgroundDrawable(icon);
            appNameView.setText(info.loadLabel(pm).toString());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        okButton.setOnClickListener(new PassClickListener(this));
    }

    /**
     * Static accessor so code outside the class can read the package this screen was opened for.
     */
    public static String getTargetPackage(EnterPassActivity activity) {
        return activity.targetPackage;
    }



    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity before the new intent is started.
        super.onBackPressed();
        Intent startMain = new Intent(AppUtils.decode(""));
        startMain.addCategory(AppUtils.decode(""));
        startActivity(startMain);
    }
}
