/*
 * Opens the gallery for an image. On a successful result it copies the chosen content into the
 * game's writable path and calls native code with that path on the GL thread. init must run first,
 * and the activity must forward onActivityResult here. Every pick writes the same file name, so a
 * new pick overwrites the last copy.
 */
package utils.common;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

import java.io.IOException;

/**
 * Lets the player pick an image from the gallery and hands a copy of it to the game.
 */
public class ImagePicker {
    private static final String TAG = "ImagePicker";
    /**
     * Tells this picker's result apart from any other startActivityForResult request the activity
     * receives.
     */
    private static final int REQUEST_PICK_IMAGE = 0x1001;
    private static final ImagePicker _instance = new ImagePicker();
    private Activity mActivity;

    public static ImagePicker getInstance() {
        return _instance;
    }

    public void init(Activity activity) {
        mActivity = activity;
    }

    /** Called by the game; the gallery's answer comes back through onActivityResult. */
    public static void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        _instance.mActivity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * A picked image is copied into the writable path, and the game gets that path on the GL
     * thread. Other requests and a cancelled pick do nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK) {
            return;
        }
        final String path = Cocos2dxHelper.getCocos2dxWritablePath() + "/picked_image";
        try {
            FileUtils.copy(mActivity.getContentResolver().openInputStream(data.getData()), path);
        } catch (IOException e) {
            Log.e(TAG, "copy picked image fail", e);
            return;
        }
        ((Cocos2dxActivity) mActivity).runOnGLThread(new Runnable() {
            public void run() {
                nativeOnImagePicked(path);
            }
        });
    }

    private static native void nativeOnImagePicked(String path);
}
