/*
 * Launches MainActivity once and prints the title and message of the latest dialog. It checks
 * nothing, and fails only if launch throws or that dialog is not a ProgressDialog.
 */
package com.peldenia.ddtank;

import android.app.ProgressDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/**
 * Starts the app under Robolectric as Android's launcher would and prints what its first screen
 * shows. Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the posted startup work, so the dialog has been shown before it is read.
        shadowMainLooper().idle();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        System.out.println("title: " + shadowOf(dialog).getTitle());
        System.out.println("message: " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
    }
}
