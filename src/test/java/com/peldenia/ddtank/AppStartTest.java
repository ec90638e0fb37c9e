/*
 * Checks the state right after launch: the SDK app info, the splash flag, the loading dialog, the
 * bar colours and the foreground flag saved in preferences.
 */
package com.peldenia.ddtank;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppStartTest extends GameTest {
    @Test
    public void appSetsUpSdkAndOpensGameScreenWithLoadingDialog() {
        // The id, key and horizontal orientation are the values the app gave the SDK at startup.
        MiAppInfo appInfo = MiCommplatform.getInstance().getAppInfo();
        assertEquals("YOUR_MI_APP_ID", appInfo.getAppId());
        assertEquals("YOUR_MI_APP_KEY", appInfo.getAppKey());
        assertEquals(ScreenOrientation.horizontal, appInfo.getOrientation());
        assertTrue(application.miSplashEnd);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("游戏", shadowOf(dialog).getTitle());
        assertEquals("正在加载…", ((TextView) dialog.findViewById(android.R.id.message)).getText());
        // Both bars are expected to carry the same colour value.
        assertEquals(0x33000000, activity.getWindow().getStatusBarColor());
        assertEquals(0x33000000, activity.getWindow().getNavigationBarColor());
        // The default is false, so this passes only if startup wrote true.
        assertTrue(activity.getSharedPreferences("data", Context.MODE_PRIVATE)
                .getBoolean("isEnterForeground", false));
    }
}
