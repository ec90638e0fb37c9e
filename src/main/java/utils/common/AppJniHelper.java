/*
 * Forwards each call from native code to the single IApp stored by init. init must run before any
 * of them, or they throw NullPointerException.
 */
package utils.common;

/**
 * Static entry points that the native game calls through JNI; each reaches the IApp given to init.
 */
public class AppJniHelper {
    private static IApp mApp;

    public static void init(IApp app) {
        mApp = app;
    }

    public static void showLoading(boolean show) {
        // One native entry with a flag maps onto IApp's separate show and hide calls.
        if (show) {
            mApp.showLoading();
        } else {
            mApp.hideLoading();
        }
    }

    public static void installApk(String filepath) {
        mApp.installApk(filepath);
    }

    public static void exitGame() {
        mApp.exitGame();
    }

    /**
     * @param paths ';'-separated native library files to take in place of the loaded ones
     */
    public static void updateCLib(String paths, String version) {
        mApp.updateCLib(paths, version);
    }

    public static void onNativeCrashed() {
        mApp.onNativeCrashed();
    }

    /** The url that crash logs are sent to, given by the native game. */
    public static native String getLogUploadUrl();
}
