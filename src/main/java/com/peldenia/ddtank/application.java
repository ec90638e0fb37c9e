/*
 * Starts the game-center SDK once per process, before any activity is created, with the app id,
 * the key and landscape orientation. The listener only sets miSplashEnd when the SDK splash ends
 * and logs when initialization finishes.
 */
package com.peldenia.ddtank;

import android.app.Application;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

import java.util.List;

public class application extends Application {
    public static boolean miSplashEnd = false;  // 小米SDK闪屏是否已结束

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("Mi", "init");
        
        MiAppInfo appInfo = new MiAppInfo(); // 创建MiAppInfo对象
        appInfo.setAppId("YOUR_MI_APP_ID"); // 设置appId
        appInfo.setAppKey("YOUR_MI_APP_KEY"); // 设置appKey

        appInfo.setOrientation(ScreenOrientation.horizontal); // 设置横竖屏模式
        // 初始化SDK
        MiCommplatform.Init(this, appInfo, new OnInitProcessListener() {
            @Override
            public void onMiSplashEnd(){
                // Written from the SDK callback; it stays false until the splash has ended, and
                // nothing here resets it.
                application.miSplashEnd = true;
                Log.i("Mi", "onMiSplashEnd");
            }
            @Override
            public void finishInitProcess(List<String> arg0, int arg1) {
                Log.i("Mi", "Init success");

            }
        });
    }
}
