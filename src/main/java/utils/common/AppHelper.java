/*
 * Process-wide singleton with small app helpers: a library path saved in the Cocos2dx shared
 * preferences, a clean-data shortcut, one blocking loading dialog, a background log upload and one
 * screen wake lock. The dialog and the wake lock are each held in a field, so showLoading pairs
 * with hideLoading and acquireWakeLock with releaseWakeLock. While a field is set, the matching
 * show or acquire call does nothing.
 */
package utils.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;

import utils.DataCleanManager;

public class AppHelper {
    private static final String PREFS_NAME = "Cocos2dxPrefsFile";
    private static final String CLIB_KEY = "clibpath";
    private static final String CLIB_ADDDIR = "/mylib/";
    private static final String TAG = "AppHelper";
    /**
     * Created eagerly when the class loads; getInstance always returns this same object, so the
     * dialog and wake lock state is shared by all callers.
     */
    private static final AppHelper _instance = new AppHelper();
    private ProgressDialog mypDialog = null;
    private PowerManager.WakeLock wakeLock = null;
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    public static AppHelper getInstance() {
        return _instance;
    }

    public String getClibPath(Context sContext) {
        SharedPreferences settings = sContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns an empty string when no path has been saved yet.
        return settings.getString(CLIB_KEY, "");
    }

    public void setClibPath(Context sContext, String path) {
        SharedPreferences settings = sContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(CLIB_KEY, path);
        // commit writes synchronously on the calling thread, and its success result is ignored.
        editor.commit();
    }

    public void cleanAllData(Context sContext) {
        DataCleanManager.cleanApplicationData(sContext);
    }

    public String getClibAdddir() {
        return CLIB_ADDDIR;
    }

    public void showLoading(Context context, int titleRid, CharSequence message) {
        // Only the first call shows a dialog; later calls, even with a new title or message, are
        // ignored until hideLoading clears the field.
        if (this.mypDialog == null) {
            this.mypDialog = new ProgressDialog(context);
            this.mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.mypDialog.setTitle(titleRid);
            this.mypDialog.setMessage(message);
            this.mypDialog.setIndeterminate(false);
            // Not cancelable, so the back key does not close it; only hideLoading does.
            this.mypDialog.setCancelable(false);
            this.mypDialog.show();
        }

    }

    public void hideLoading() {
        if (this.mypDialog != null) {
            this.mypDialog.dismiss();
            // Clearing the field lets the next showLoading build a new dialog for its own context.
            this.mypDialog = null;
        }

    }

    /**
     * POSTs the log and its type, form-encoded as "type" and "log", to uploadUrl on a thread of
     * its own.
     */
    public void sendLog(Context sContext, final String uploadUrl, final String logText, final String logType) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Each value is URL-encoded so that an & or = inside the log cannot split the
                    // fields; for example, type "a b" becomes type=a+b. A null logType or logText
                    // throws an exception that this catch does not handle.
                    byte[] body = ("type=" + URLEncoder.encode(logType, "UTF-8")
                            + "&log=" + URLEncoder.encode(logText, "UTF-8")).getBytes("UTF-8");
                    HttpURLConnection connection = (HttpURLConnection) new URL(uploadUrl).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = connection.getOutputStream();
                    out.write(body);
                    out.close();
                    // getResponseCode waits for the server's reply, so the request completes
                    // before disconnect.
                    Log.d(TAG, "send log " + connection.getResponseCode());
                    connection.disconnect();
                } catch (IOException e) {
                    Log.e(TAG, "send log fail", e);
                }
            }
        }).start();
    }

    public void acquireWakeLock(Context context) {
        try {
            // Acquires at most one lock; a null context or an existing lock makes the call do
            // nothing.
            if (this.wakeLock == null && context != null) {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                this.wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, this.getClass()
                        .getCanonicalName());
                // Acquired with no timeout, so the lock stays held until releaseWakeLock.
                this.wakeLock.acquire();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void releaseWakeLock() {
        try {
            if (this.wakeLock != null && this.wakeLock.isHeld()) {
                this.wakeLock.release();
                // Clearing the field allows acquireWakeLock to take a new lock later.
                this.wakeLock = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
