/*
 * Plain mutable holder for one app's row; every field is public and set directly.
 */
package app.core.main.bean;

import android.graphics.drawable.Drawable;

/** An installed app as the lists show it. */
public class AppInfo {
    public String packageName;
    public String appName;
    public Drawable icon;
    public boolean isSystemApp;
    /** memory its running processes use, in bytes (memory boost) */
    public long memorySize;
}
