/*
 * Shows a fixed message and collects the device log by running logcat. It passes the log to
 * AppHelper.sendLog together with the url from the starting intent and the type crash.
 */
package utils.common;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Runs in its own process after the game crashed: tells the player and sends the log to the url
 * given in the extra "url".
 */
public class CrashActivity extends Activity {
    private static final String TAG = "CrashActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("很抱歉，游戏已停止运行，正在上传错误日志。");
        setContentView(text);
        AppHelper.getInstance().sendLog(this, getIntent().getStringExtra("url"), readLog(), "crash");
    }

    private String readLog() {
        StringBuilder log = new StringBuilder();
        try {
            // -d makes logcat dump the buffered log and exit, so the read loop ends at end of
            // stream instead of waiting for new lines.
            Process logcat = Runtime.getRuntime().exec(new String[] {"logcat", "-d"});
            BufferedReader reader = new BufferedReader(new InputStreamReader(logcat.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                log.append(line).append('\n');
            }
            reader.close();
        } catch (IOException e) {
            Log.e(TAG, "read log fail", e);
        }
        return log.toString();
    }
}
