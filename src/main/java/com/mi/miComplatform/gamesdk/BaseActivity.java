/*
 * Keeps one process-wide reference to the game activity; setCurrentActivity replaces it and
 * callers read the public field directly.
 */
package com.mi.miComplatform.gamesdk;

import android.app.Activity;

/**
 * Holds the game activity that the SDK calls and toasts use.
 */
public class BaseActivity {
    public static Activity _gameActivity;

    public static void setCurrentActivity(Activity activity) {
        _gameActivity = activity;
    }
}
