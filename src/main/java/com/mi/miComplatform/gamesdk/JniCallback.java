/*
 * Declares the native hooks through which login, pay, SDK init and logout results are passed back
 * to the native game code.
 */
package com.mi.miComplatform.gamesdk;

public class JniCallback {
    public JniCallback() {
    }

    public static native void nativeLoginCallback(boolean success, String uid, String sessionId);

    public static native void nativePayCallback(boolean success);

    public static native void nativeInitSdkCallback(boolean success);

    public static native void nativeLogoutCallback(boolean success);
}
