/*
 * Helpers over the package and activity managers. loadAppInfos lists every installed app, and
 * getInstalledApps narrows that list to non-system apps and adds up the memory of their running
 * processes. getAppCount counts the running processes.
 */
package base.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.core.main.bean.AppInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app's string decoder and its app-list loaders. */
public final class AppUtils {

    /** The app's literals were hidden behind this call; it returns its argument unchanged. */
    public static String decode(String s) {
        return s;
    }

    /** Every installed app, with its label, icon and whether it is a system app. */
    public static List<AppInfo> loadAppInfos(Context context) {
        PackageManager pm = context.getPackageManager();
        List<AppInfo> apps = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            AppInfo app = new AppInfo();
            app.packageName = info.packageName;
            app.appName = info.loadLabel(pm).toString();
            app.icon = info.loadIcon(pm);
            // FLAG_SYSTEM marks apps on the system image; getInstalledApps drops these.
            app.isSystemApp = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            apps.add(app);
        }
        return apps;
    }

    /** The user apps the memory cleaner can end, each with the memory (bytes) its running processes use. */
    public static List<AppInfo> getInstalledApps(Context context) {
        ActivityManager am = context.getSystemService(ActivityManager.class);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        List<AppInfo> apps = new ArrayList<>();
        for (AppInfo app : loadAppInfos(context)) {
            if (app.isSystemApp) continue;
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // An app counts every process whose package list names it, so a process shared by
                // several packages adds to each of them.
                if (Arrays.asList(process.pkgList).contains(app.packageName)) {
                    // getTotalPss is in kilobytes, and multiplying by 1024L gives bytes in long
                    // arithmetic: 20480 KB becomes 20971520 bytes.
                    app.memorySize += am.getProcessMemoryInfo(new int[]{process.pid})[0].getTotalPss() * 1024L;
                }
            }
            // Apps with no running process are listed too, with nothing added to memorySize.
            apps.add(app);
        }
        return apps;
    }

    /** The number of running app processes. */
    public static int getAppCount(Context context) {
        return context.getSystemService(ActivityManager.class).getRunningAppProcesses().size();
    }
}
