/*
 * Colours the status and navigation bars of an activity's window, and does nothing below Android
 * 5.0, where these Window calls don't exist.
 */
package com.mi.miComplatform.gamesdk;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class StatusNavUtils {
    /**
     * Lets the window draw the system bar backgrounds and gives them these colours (Android 5.0
     * and later; earlier systems keep their bars).
     */
    public static void setStatusNavBarColor(Activity activity, int statusColor, int navColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // Without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS the two colour calls below have no visible
            // effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusColor);
            window.setNavigationBarColor(navColor);
        }
    }
}
