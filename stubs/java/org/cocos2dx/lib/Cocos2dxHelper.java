/* Stand-in for the Cocos2d-x engine's Java side: the writable path is the activity's files dir. */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {
    private static String writablePath;

    static void init(Activity activity) {
        // Only the path is set up here.
        writablePath = activity.getFilesDir().getAbsolutePath();
    }

    public static String getCocos2dxWritablePath() {
        return writablePath;
    }
}
