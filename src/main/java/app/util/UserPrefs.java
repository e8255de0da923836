/*
 * Reads values from the private "user" shared preferences: the first-run flag and the stored UUID,
 * plus the app's version name obtained through Tools.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户参数。
 */
public class UserPrefs {
    public static boolean isFirstRun(Context context){
        SharedPreferences prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        // A missing key reads as empty, so it counts as a first run until isFirstFlag holds
        // exactly "installed".
        String flag = prefs.getString("isFirstFlag", "");
        if(flag.equals("installed") || flag == "installed"){
            return false;
        }
        return true;
    }

    /**
     * 获取当前用户UUID
     */
    public static String getUuid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        return prefs.getString("UUID", "");
    }

    /**
     * 获取app版本号
     */
    public static String getAppVersion(Context context){
        return Tools.getVersionName(context);
    }
}
