/*
 * Drives MainActivity's non-SDK jobs through the same static entry points the game uses: the
 * loading dialog, native library updates, package install, data clearing, the exit dialog, the
 * wake lock and immersive mode. Most steps post work to the main looper, so idle runs that work
 * before each check.
 */
package com.peldenia.ddtank;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import utils.common.AppHelper;
import utils.common.AppJniHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GameJobsTest extends GameTest {
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void loadingEndsAndShowsAgain() {
        // The dialog opened at launch.
        Dialog first = ShadowDialog.getLatestDialog();
        MainActivity.doLoadedComplete();
        idle();
        assertFalse(first.isShowing());
        AppJniHelper.showLoading(true);
        idle();
        // Showing after a hide builds a new dialog rather than reusing the dismissed one.
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void secondShowWhileLoadingShowsNothingNew() {
        // Launch already shows the loading dialog, so a second show must leave the count of shown
        // dialogs unchanged.
        int shown = ShadowDialog.getShownDialogs().size();
        AppJniHelper.showLoading(true);
        idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void nativeLibraryUpdateIsSavedAndLoadedOnNextStart() throws Exception {
        File lib = new File(activity.getCacheDir(), "libgame.so");
        // target/native/libgame.so is a loadable library, copied into the cache directory as a
        // downloaded update.
        Files.copy(Paths.get("target/native/libgame.so"), lib.toPath());
        // Two ';'-separated paths, the second of them missing; the existing one is still taken.
        AppJniHelper.updateCLib(lib.getPath() + ";" + lib.getParent() + "/missing.so", "12");

        // The version goes before the extension: libgame.so with version 12 becomes
        // mylib/libgame12.so.
        String target = activity.getFilesDir().getAbsolutePath() + "/mylib/libgame12.so";
        assertTrue(new File(target).isFile());
        // The source is moved, not copied.
        assertFalse(lib.exists());
        assertEquals(target, AppHelper.getInstance().getClibPath(activity));
        // The update also schedules an alarm that starts MainActivity again.
        assertEquals(MainActivity.class.getName(), shadowOf(alarms().getNextScheduledAlarm().operation)
                .getSavedIntent().getComponent().getClassName());

        Robolectric.buildActivity(MainActivity.class).setup();
        // /proc/self/maps lists the files mapped into this process, so finding the canonical
        // target path there shows that the new activity loaded the library.
        assertTrue(Files.readString(Paths.get("/proc/self/maps")).contains(new File(target).getCanonicalPath()));
    }

    @Test
    public void updateWithOnlyMissingPathsDoesNothing() {
        AppJniHelper.updateCLib("/no/such/libgame.so", "12");
        // With no existing file, nothing is stored and getClibPath returns an empty string.
        assertEquals("", AppHelper.getInstance().getClibPath(activity));
        assertNull(alarms().getNextScheduledAlarm());
    }

    @Test
    public void downloadedPackageGoesToInstaller() {
        AppJniHelper.installApk("/sdcard/game.apk");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(new File("/sdcard/game.apk")), intent.getData());
        assertEquals("application/vnd.android.package-archive", intent.getType());
    }

    @Test
    public void clearingDataRemovesEverythingStored() throws Exception {
        new File(activity.getFilesDir(), "save.dat").createNewFile();
        new File(activity.getCacheDir(), "cache.tmp").createNewFile();
        activity.openOrCreateDatabase("game.db", Context.MODE_PRIVATE, null).close();
        activity.getSharedPreferences("game", Context.MODE_PRIVATE).edit().putInt("level", 3).commit();

        AppHelper.getInstance().cleanAllData(activity);

        // The directories remain but are empty.
        assertEquals(0, activity.getFilesDir().list().length);
        assertEquals(0, activity.getCacheDir().list().length);
        assertEquals(0, activity.databaseList().length);
        assertTrue(activity.getSharedPreferences("game", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void exitDialogCancelKeepsGameRunning() {
        activity.ConfirmExit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("弹射王", shadowOf(dialog).getTitle());
        assertEquals("确定退出游戏?", shadowOf(dialog).getMessage());
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        // The negative button only dismisses the dialog; the activity keeps running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void screenKeptOnWhileResumed() {
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        // Pausing releases the lock taken on resume.
        controller.pause();
        assertFalse(lock.isHeld());
    }

    @Test
    public void focusMakesScreenImmersive() {
        activity.onWindowFocusChanged(true);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // Masked to just these flags, since the decor view may carry other bits as well.
        assertEquals(flags, activity.getWindow().getDecorView().getSystemUiVisibility() & flags);
    }
}
