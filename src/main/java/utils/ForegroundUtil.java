/*
 * Reports whether this app's process is foreground or visible, reading the importance that
 * ActivityManager.getMyMemoryState fills in for the calling process.
 */
package utils;

import android.app.ActivityManager;

public class ForegroundUtil {
    public static boolean foregrounded() {
        ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(appProcessInfo);
        return (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE);
    }
}
