/*
 * Installs itself as the default handler for every thread, so init must run with a context before
 * any crash can be reported.
 */
package utils.common;

import android.content.Context;
import android.content.Intent;

/**
 * Reports an uncaught Java exception the way native crashes are reported: the trace goes to the
 * log, CrashActivity sends the log, and this process ends.
 */
public class JavaCrashHandler implements Thread.UncaughtExceptionHandler {
    private static final JavaCrashHandler _instance = new JavaCrashHandler();
    private Context mContext;

    public static JavaCrashHandler getInstance() {
        return _instance;
    }

    public void init(Context context) {
        mContext = context;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
        Intent i = new Intent(mContext, CrashActivity.class);
        // The url is read here in the crashing process and passed on as an extra, because
        // CrashActivity runs in another process.
        i.putExtra("url", AppJniHelper.getLogUploadUrl());
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(i);
        // The start request is already with the system, so ending this process does not stop
        // CrashActivity.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
