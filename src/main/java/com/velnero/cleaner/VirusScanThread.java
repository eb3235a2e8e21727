/*
 * Runs the scan off the UI thread. It loads one column of strings from a read-only SQLite database
 * in the activity's files directory. It then walks the installed packages, turns the first signing
 * certificate's char string into a hex digest, and marks the package infected when that digest is
 * in the loaded list. After each package it advances the activity's counters and progress bar,
 * posts the percentage text to the UI thread, pauses, and sends a what=100 message that carries
 * the VirusInfo to the activity's handler. A what=101 message follows the loop.
 */
package com.velnero.cleaner;

import base.util.AppUtils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class VirusScanThread extends Thread {

    public final VirusActivity activity;

    public VirusScanThread(VirusActivity scanAppVirusActivity) {
        activity = scanAppVirusActivity;
    }

    @Override
    public void run() {
        // The database is opened and closed before the package loop, so it is held only while the
        // list is read.
        SQLiteDatabase database = SQLiteDatabase.openDatabase(activity.getFilesDir() + AppUtils.decode(""), null, SQLiteDatabase.OPEN_READONLY);//数据库保存目录

        Cursor cursor = database.query(AppUtils.decode(""), new String[]{AppUtils.decode("")}, null, null, null, null, null);//表名
        List<String> listVirus = new ArrayList<>();
        while (cursor.moveToNext()) {
            listVirus.add(cursor.getString(0));
        }
        cursor.close();
        database.close();

        PackageManager pm = activity.getPackageManager();
        // GET_SIGNATURES is what fills packageInfo.signatures, which the loop reads for each
        // package.
        List<PackageInfo> packageInfos = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES | PackageManager.GET_SIGNATURES);//遍历获取手机上安装的应用包信息
        activity.prbar.setMax(packageInfos.size());

        // With 40 packages the step is 2.5 percent; with none the double division gives Infinity,
        // but the loop body then never runs.
        VirusActivity.setStep(activity, 100.0 / packageInfos.size());
        for (PackageInfo packageInfo : packageInfos) {

            VirusActivity.VirusInfo appInfo = activity.new VirusInfo();

            Signature[] signatures = packageInfo.signatures;
            // Only the first signature is hashed. When that entry is null the package gets no
            // counter update and no message.
            if (signatures[0] != null) {
                String sign = signatures[0].toCharsString();
                byte[] digest = null;
                String strDes = null;
                // Any exception in the hashing leaves strDes null, and sign then stays the raw
                // certificate string for the lookup.
                try {
                    MessageDigest md = MessageDigest.getInstance(AppUtils.decode(""));
                    md.reset();
                    md.update(sign.getBytes(AppUtils.decode("")));//2、输入的字符串转换成字节数组

                    digest = md.digest();

                    //3、字符数组转换成字符串
                    if (digest != null) {
                        StringBuffer hexString = new StringBuffer(digest.length * 2);
                        for (int i = 0; i < digest.length; i++) {
                            // The & 0xff mask turns a signed byte into 0 to 255, so -1 becomes
                            // 255, which prints as "ff". Values under 0x10 print as a single digit
                            // (0x0a gives "a"), so an extra string is appended before them.
                            if ((digest[i] & 0xff) < 0x10) {
                                hexString.append(AppUtils.decode(""));
                            }
                            hexString.append(Long.toString(digest[i] & 0xff, 16));
                        }
                        strDes = hexString.toString();

                    }
                } catch (Exception e) {

                }
                /*4、字节数组转换成 java 字符串（主要是为了比对字符串）*/
                try {
                    if (strDes != null) {
                        strDes = new String(strDes.getBytes(AppUtils.decode("")), AppUtils.decode(""));
                        sign = strDes;
                    }
                } catch (Exception e) {
                }
                // Both lists are created fresh for each package, so each holds at most this one
                // entry.
                List<VirusActivity.VirusInfo> infected = new ArrayList<>();
                List<VirusActivity.VirusInfo> scanned = new ArrayList<>();
                if (listVirus.contains(sign)) {//存在则是病毒
                    appInfo.infected = true;
                    infected.add(appInfo);//检测到病毒软件列表
                } else {
                    appInfo.infected = false;
                }

                appInfo.packageName = packageInfo.packageName;
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                appInfo.appName = applicationInfo.loadLabel(pm).toString();
                scanned.add(appInfo);//已经扫描过的列表
                VirusActivity.incrementProcessed(activity);
                // Percent builds up by step for each package. Adding doubles can leave it just
                // short of 100, so the last package sets it to exactly 100.
                VirusActivity.setPercent(activity, VirusActivity.getPercent(activity) + VirusActivity.getStep(activity));
                if (VirusActivity.getProcessed(activity) == packageInfos.size()) {
                    VirusActivity.setPercent(activity, 100);
                }
                // Progress counts packages, which matches the setMax call above, not the
                // percentage.
                activity.prbar.setProgress(VirusActivity.getProcessed(activity));
                // The text change is posted because views are updated on the UI thread. The
                // runnable reads percent when it runs, not when it is posted.
                activity.Ing.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.Ing.setText((int) VirusActivity.getPercent(activity) + AppUtils.decode(""));//进度条进度
                    }
                });

                try {
                    // nextInt(100) returns 0 to 99, so each package adds a pause of 50 to 149 ms.
                    Thread.sleep(50 + new Random().nextInt(100));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message message = Message.obtain();
                message.what = 100;
                message.obj = appInfo;
                VirusActivity.getHandler(activity).sendMessage(message);
            }

        }

        // what=101 tells the handler that the loop has finished.
        Message message = Message.obtain();
        message.what = 101;
        VirusActivity.getHandler(activity).sendMessage(message);
    }
}
