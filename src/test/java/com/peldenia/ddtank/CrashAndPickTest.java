/*
 * Covers crash reporting and image picking end to end. The native crash test runs a real local
 * HTTP server, so CrashActivity's upload is seen as an actual request. The pick tests feed a
 * registered content stream through the activity's result path, then read back the copied file and
 * the native call lines. Each test restores the default uncaught-exception handler and the upload
 * url property afterwards.
 */
package com.peldenia.ddtank;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import utils.common.AppJniHelper;
import utils.common.CrashActivity;
import utils.common.ImagePicker;
import utils.common.JavaCrashHandler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CrashAndPickTest extends GameTest {
    /**
     * Captured when the test object is built, before startGame installs the app's handler, so
     * restore can put the earlier handler back.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        System.clearProperty("log.upload.url");
    }

    private Intent crashIntent() {
        // getNextStartedActivity removes the intent it returns, so each call sees the next
        // activity start.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CrashActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void nativeCrashSendsLogToUploadUrl() throws Exception {
        BlockingQueue<String> posts = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free port, which getAddress reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/log", exchange -> {
            posts.add(exchange.getRequestMethod() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // -1 means an empty response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/log";
            System.setProperty("log.upload.url", url);
            AppJniHelper.onNativeCrashed();
            Intent intent = crashIntent();
            assertEquals(url, intent.getStringExtra("url"));

            Robolectric.buildActivity(CrashActivity.class, intent).setup();
            // The upload may come from another thread, so the test waits up to 20 s. The body is
            // form-encoded, hence the decode.
            String post = URLDecoder.decode(posts.poll(20, TimeUnit.SECONDS), "UTF-8");
            assertTrue(post, post.startsWith("POST type=crash&log="));
            // Shows that the body holds the output readLog got from running logcat -d in this
            // environment.
            assertTrue(post, post.contains("logcat stand-in: -d"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void javaCrashStartsCrashActivityWithUrl() {
        System.setProperty("log.upload.url", "http://127.0.0.1:9/log");
        assertEquals(JavaCrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        // Calls the installed handler directly instead of throwing, so the test thread survives.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("test crash"));
        assertEquals("http://127.0.0.1:9/log", crashIntent().getStringExtra("url"));
    }

    private ShadowActivity.IntentForResult pick() {
        ImagePicker.pickImage();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());
        return request;
    }

    @Test
    public void pickedImageIsCopiedAndHandedToGame() throws Exception {
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Uri uri = Uri.parse("content://media/external/images/media/1");
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(image));
        // receiveResult delivers the result through the activity, which hands it to ImagePicker as
        // a gallery answer would.
        shadowOf(activity).receiveResult(pick().intent, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        String path = Cocos2dxHelper.getCocos2dxWritablePath() + "/picked_image";
        assertArrayEquals(image, Files.readAllBytes(new File(path).toPath()));
        assertTrue(nativeLines().contains("native nativeOnImagePicked(" + path + ")"));
    }

    @Test
    public void cancelledPickCopiesNothing() {
        // A null data intent is fine here, because ImagePicker returns before touching it when the
        // result is not RESULT_OK.
        shadowOf(activity).receiveResult(pick().intent, Activity.RESULT_CANCELED, null);
        idle();
        assertFalse(new File(Cocos2dxHelper.getCocos2dxWritablePath(), "picked_image").exists());
        assertFalse(nativeLines().contains("nativeOnImagePicked"));
    }
}
