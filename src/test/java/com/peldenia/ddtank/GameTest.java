/*
 * Base class for the app tests: each test gets a freshly set-up MainActivity and its controller.
 * System.err is captured from before launch, so startup lines count too. stopGame hides the
 * loading dialog and releases the wake lock on the shared AppHelper, then restores System.err and
 * echoes what was captured.
 */
package com.peldenia.ddtank;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import utils.common.AppHelper;

import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/**
 * Starts the game as the launcher does and collects the lines the native stand-in prints to
 * System.err. AppHelper is process-wide, so its dialog and wake lock are let go after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    private final ByteArrayOutputStream err = new ByteArrayOutputStream();
    private PrintStream originalErr;

    @Before
    public void startGame() {
        originalErr = System.err;
        // Autoflush pushes each printed line into err as soon as it is written.
        System.setErr(new PrintStream(err, true));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void stopGame() {
        AppHelper.getInstance().hideLoading();
        AppHelper.getInstance().releaseWakeLock();
        System.setErr(originalErr);
        originalErr.print(nativeLines());
    }

    /**
     * Runs every task now queued on the main looper; tests call it after any step that posts work
     * there.
     */
    protected static void idle() {
        shadowMainLooper().idle();
    }

    protected String nativeLines() {
        return new String(err.toByteArray(), StandardCharsets.UTF_8);
    }
}
