/*
 * Stand-in for the Mi game-center SDK (a sign-in and billing service, not rebuilt here).
 * Init makes a fresh platform. Its answers, which only a test's own setter call changes: login
 * signs in with a new account each time, pay answers -102 (not signed in) until a login has
 * succeeded and then -18003 (unpaid), exit answers 10001 (the player confirmed). Listeners are
 * called at once, on the caller's thread.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.UUID;

public class MiCommplatform {
    private static MiCommplatform instance;
    private static int accounts = 0;

    private final MiAppInfo appInfo;
    private MiAccountInfo account;
    private MiBuyInfo lastBuyInfo;
    private Activity agreedActivity;
    private Activity permissionActivity;
    private int loginCode = 0;
    private int payCode = -18003;
    private int exitCode = 10001;

    private MiCommplatform(MiAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        // The context is ignored here, though the SDK's own Init uses it. Each call replaces the
        // platform, but the account counter is static and keeps counting. After one login, a
        // second Init's first login gets uid 1000002.
        instance = new MiCommplatform(appInfo);
        listener.onMiSplashEnd();
        listener.finishInitProcess(new ArrayList<String>(), 0);
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void onUserAgreed(Activity activity) {
        agreedActivity = activity;
    }

    public void requestPermission(Activity activity) {
        permissionActivity = activity;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        if (loginCode == 0) {
            accounts++;
            account = new MiAccountInfo(String.valueOf(1000000 + accounts), UUID.randomUUID().toString());
            listener.finishLoginProcess(0, account);
        } else {
            listener.finishLoginProcess(loginCode, null);
        }
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        lastBuyInfo = buyInfo;
        listener.finishPayProcess(account == null ? -102 : payCode);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(exitCode);
    }

    // What a test reads and sets.
    public MiAppInfo getAppInfo() {
        return appInfo;
    }

    public MiAccountInfo getAccount() {
        return account;
    }

    public MiBuyInfo getLastBuyInfo() {
        return lastBuyInfo;
    }

    public Activity getAgreedActivity() {
        return agreedActivity;
    }

    public Activity getPermissionActivity() {
        return permissionActivity;
    }

    public void setLoginCode(int code) {
        loginCode = code;
    }

    public void setPayCode(int code) {
        payCode = code;
    }

    public void setExitCode(int code) {
        exitCode = code;
    }
}
