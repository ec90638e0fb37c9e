/*
 * Hosts the Cocos2d-x game activity and connects it to the game-center SDK wrapper. onCreate loads
 * the native libraries, sets up JNI, image picking and crash handling, and hides the system bars
 * before super.onCreate; it then creates a MiGameSdkActivity and posts the loading screen. The
 * static sendMessage* methods store their arguments in static fields and post numbered messages to
 * staticHandler, which then calls the matching SDK method; a second, per-instance handler does the
 * same for logout and the loading overlay. updateCLib copies downloaded .so files into the
 * writable path, saves their paths and restarts the process so that loadCLib loads them on the
 * next launch.
 */
package com.peldenia.ddtank;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.peldenia.ddtank.localNotification.LocalNotificationHelper;
import com.jalleza.hxsy.mi.R;
import com.mi.miComplatform.gamesdk.MiGameSdkActivity;
import com.mi.miComplatform.gamesdk.StatusNavUtils;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

import utils.common.ApkUtils;
import utils.common.AppHelper;
import utils.common.AppJniHelper;
import utils.common.CrashActivity;
import utils.common.FileUtils;
import utils.common.IApp;
import utils.common.ImagePicker;
import utils.common.JavaCrashHandler;

public class MainActivity extends Cocos2dxActivity implements IApp {
    private static final String TAG = MainActivity.class.getName();

    /**
     * Set in onCreate, and every branch of both handlers dereferences it, so the sendMessage*
     * methods and the loading messages must not be handled before onCreate has run.
     */
    private static MiGameSdkActivity mGameSdkActivity;
    /**
     * One shared buy-info object: sendMessageAsynPay fills it and case 4 reads it when the message
     * is handled, so the values sent are those of the latest call.
     */
    private static MiBuyInfo mbuyInfo = new MiBuyInfo();
    private static String myJsonData = new String();
    private static ProgressDialog mypDialog=null;
    /**
     * Carries the flag from sendMessageShowFloatButton to case 3 of staticHandler.
     */
    private static boolean mIsToolBarVisible;
    private static boolean mIsShowFloatButton = false;

    /**
     * Message code for the instance handler, kept apart from its 99999 and 100000 loading codes.
     */
    private static final int MSG_EXIT_GAME = 999;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Native libraries are loaded before anything else runs, using the paths saved by
        // updateCLib if there are any.
        this.loadCLib();

        AppJniHelper.init(this);
        ImagePicker.getInstance().init(this);

        // 初始化 java crash 处理类
        JavaCrashHandler.getInstance().init(this);

        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        // setSystemUiVisibility replaces the flags rather than adding to them, so LOW_PROFILE is
        // OR-ed in again here with HIDE_NAVIGATION.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // The status bar and the navigation bar get the same ARGB colour: black at alpha 0x33,
        // about 20% opaque.
        StatusNavUtils.setStatusNavBarColor(this,0x33000000,0x33000000);

        super.onCreate(savedInstanceState);
        // The wrapper receives this activity as its current activity before the wrapper instance
        // below is created.
        MiGameSdkActivity.setCurrentActivity(this);

        mGameSdkActivity = new MiGameSdkActivity();
        LocalNotificationHelper.setCurrentActivity(this);
        // Marked true here; onDestroy sets it back to false after scheduling local notifications.
        LocalNotificationHelper.setIsEnterForeground(true);

        // Static context that the instance handler uses to build the loading dialog.
        mContext = this;

        // Only posts code 99999, so the dialog appears once the looper handles it, after onCreate
        // has returned.
        this.showLoading();
    };

    public void onStart() {
        super.onStart();
    };

    //-----------------------miol game------------------------
    public static void sendMessageInitSdk()
    {
        // Codes used by staticHandler: 0 init, 1 login, 3 float button, 4 pay, 5 user centre.
        // Posting them makes the SDK call run on staticHandler's thread and not on the caller's.
        staticHandler.sendEmptyMessage(0);
    }

    public static void sendMessageLogin()
    {
        staticHandler.sendEmptyMessage(1);
    }

    public static String sendMessageGetUin()
    {
        // Returns an empty string without posting anything, and so does sendMessageGetSid; no
        // value is fetched from the SDK.
        return "";
    }

    public static String sendMessageGetSid()
    {
        return "";
    }

    public static void sendMessageShowFloatButton(boolean show)
    {
        mIsToolBarVisible = show;
        // The field is written before the message is posted because case 3 reads it when the
        // message is handled, not when it is sent.
        staticHandler.sendEmptyMessage(3);
    }

    public static void sendMessageCreateFloatButton()
    {
        staticHandler.sendEmptyMessage(2);
    }

    public static boolean sendMessageIsDebug()
    {
        return false;
    }

    /**
     * The order id, amount and extra info go into mbuyInfo. The int cast truncates cents toward
     * zero, so 600.9 becomes an amount of 600.
     */
    public static void sendMessageAsynPay(String paramJsonData,double cents,String extraInfo,String jsonData)
    {
        mbuyInfo.setCpOrderId(paramJsonData);
        mbuyInfo.setAmount((int)cents);
        mbuyInfo.setCpUserInfo(extraInfo);
        // Kept apart from mbuyInfo and passed beside it to pay in case 4.
        myJsonData = jsonData;
        staticHandler.sendEmptyMessage(4);
    }

    public static void sendMessageEnterUserCenter()
    {
        staticHandler.sendEmptyMessage(5);
    }

    private static Context mContext;
    private static Handler staticHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages are dropped without action if the handler's thread has been interrupted.
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 0:
                        mGameSdkActivity.initSDK();
                        break;
                    case 1:
                        mGameSdkActivity.login();
                        break;
                    case 3:
                        mGameSdkActivity.setShowFloatButton(mIsToolBarVisible);
                        break;
                    case 4:
                        mGameSdkActivity.pay(mbuyInfo,myJsonData);
                        break;
                    case 5:
                        mGameSdkActivity.enterUserCenter();
                        break;
                    default:
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };
    //-----------------------miol game------------------------


    protected void onDestroy() {
        this.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        System.out.println("============onDestroy=============");
        // Schedules local notifications, then clears the foreground flag that onCreate set.
        LocalNotificationHelper.startLocalNotifications();
        LocalNotificationHelper.setIsEnterForeground(false);
        super.onDestroy();
        // Exiting after super.onDestroy ends the process, so static fields such as
        // mGameSdkActivity and mbuyInfo start fresh on the next launch.
        System.exit(0);
    };

    /**
     * The saved path is a semicolon-separated list of absolute .so paths:
     * "/w/libx3.so;/w/liby3.so" loads two files in that order through System.load. An empty saved
     * path falls back to the packaged "ddtank" and "game" libraries, in that order.
     */
    private void loadCLib() {
        String libpath = AppHelper.getInstance().getClibPath(this);
        if (!libpath.equals("")) {
            String[] paths = libpath.split(";");
            int len = paths.length;
            for (int i = 0; i < len; i++) {
                System.load(paths[i]);
            }
        } else {
            System.loadLibrary("ddtank");
            System.loadLibrary("game");
        }
    }

    /**
     * Confirm runs onDestroy's shutdown (notifications, foreground flag, process exit). Cancel
     * does nothing and lets the dialog dismiss.
     */
    public void ConfirmExit() { // 退出确认
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle("弹射王");
        ad.setMessage("确定退出游戏?");
        ad.setPositiveButton("确定", new DialogInterface.OnClickListener() { // 退出按钮
            public void onClick(DialogInterface i, int j) {
                onDestroy();
                System.exit(0);
            }
        });
        ad.setNegativeButton("取消", new DialogInterface.OnClickListener() {// 取消按钮
            public void onClick(DialogInterface dialog, int i) {
            }

        });
        ad.show();// 显示对话框
    }

    @Override
    public void updateCLib(String paths, String version) {


        try {
            String pathArray[] = paths.split(";");

            StringBuffer buff = new StringBuffer();
            int len = pathArray.length;
            for (int i = 0; i < len; i++) {
                String libpath = pathArray[i];
                File lfile = new File(libpath);
                if (lfile.exists() && lfile.isFile()) {
                    String addDir = AppHelper.getInstance().getClibAdddir();
                    String newPath = new StringBuffer().append(Cocos2dxHelper.getCocos2dxWritablePath()).append(addDir).toString();
                    // mkdirs runs on every matching entry; it simply returns false when the
                    // directory already exists.
                    new File(newPath).mkdirs();

                    String name = lfile.getName().replace(".so", "");
                    String targetPath = new StringBuffer().append(newPath).append(name).append(version).append(".so").toString();
                    FileUtils.copyFile(lfile, targetPath);
                    // The source is deleted only after its copy succeeds. An IOException ends the
                    // loop before setClibPath, so none of this call's paths are saved.
                    lfile.delete();
                    buff.append(targetPath);
                    buff.append(";");
                }
            }

            // The saved list is replaced and the app restarted only if at least one file was
            // copied; otherwise the stored paths stay as they were.
            if (buff.length() > 0) {
                String newPaths = buff.toString();
                // Drops the trailing separator ("a.so;b.so;" becomes "a.so;b.so") so the split in
                // loadCLib yields no empty entry.
                newPaths = newPaths.substring(0, newPaths.length() - 1);
                AppHelper.getInstance().setClibPath(this, newPaths);
                Log.d(TAG, "update clib " + newPaths);
                this.restartApp();
            }
        } catch (java.io.IOException e) {
            Log.e(TAG, "update clib copy file fail", e);
        }
    }

    /**
     * Sets a one-second RTC alarm that relaunches this activity, then kills the process. The new
     * process runs onCreate and loadCLib again and loads the newly saved libraries.
     */
    public void restartApp() {
        AlarmManager am = (AlarmManager) this.getSystemService(ALARM_SERVICE);
        am.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, PendingIntent.getActivity(this, 0, new Intent(this, this.getClass()), 0));

        this.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void installApk(String filepath) {
        ApkUtils.install(filepath, this);
    }

    @Override
    public void exitGame(){
        Message msg = new Message();
        msg.what = MSG_EXIT_GAME;
        handler.sendMessage(msg);
    }
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MSG_EXIT_GAME){
                mGameSdkActivity.logout();
            }else if(msg.what == 99999){
                AppHelper.getInstance().showLoading(mContext, R.string.app_name, mContext.getResources().getString(R.string.loading));
            }else if(msg.what == 100000){
                // The wrapper's init runs when code 100000 arrives, so the SDK starts when
                // hideLoading is called and not in onCreate.
                mGameSdkActivity.init();
                AppHelper.getInstance().hideLoading();
            }
            super.handleMessage(msg);
        }
    };
    @Override
    public void onNativeCrashed() {
        // The exception is printed and not thrown, so the log shows the Java stack at the moment
        // of the native crash.
        new RuntimeException("crashed here (native trace should follow after the Java trace)").printStackTrace();
        Intent i = new Intent(this, CrashActivity.class);
        // 调用 getLogUploadUrl
        i.putExtra("url", AppJniHelper.getLogUploadUrl());
        startActivity(i);
    }

    @Override
    public void payCallback(boolean isPaySuccess) {
    }

    @Override
    public void showLoading() {

        // Posted rather than shown directly; mContext must already be set when the message is
        // handled, which onCreate ensures before it calls this.
        handler.sendEmptyMessage(99999);
    }

    @Override
    public void hideLoading() {
        handler.sendEmptyMessage(100000);
    }
    
        /**
         * Static path that turns loading off through AppJniHelper.showLoading(false), not by
         * posting code 100000.
         */
        public static void doLoadedComplete(){
        AppJniHelper.showLoading(false);
    }


    protected void onResume() {
        super.onResume();
        AppHelper.getInstance().acquireWakeLock(this);
        AppHelper.getInstance().acquireWakeLock(this);
    }

    protected void onPause() {
        super.onPause();
        AppHelper.getInstance().releaseWakeLock();
        AppHelper.getInstance().releaseWakeLock();
    }

    protected void onActivityResult(int requestCode,int resultCode,Intent data)
    {
        super.onActivityResult(requestCode,resultCode,data);
        // Every result goes to ImagePicker, whatever its request code, after the base class has
        // seen it.
        ImagePicker.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Applied whenever the window regains focus. With IMMERSIVE_STICKY, a swipe shows the bars
        // only for a moment and they hide again without these flags being cleared.
        if (hasFocus) {
            this.getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
