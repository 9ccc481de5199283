/*
 * Relay screen: it opens the system picture picker, turns the returned data into a file path
 * through AppUtils.resolveImagePath, answers its caller with a one-entry "select_result" list or
 * RESULT_CANCELED, and finishes.
 */
package picker.image.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;

import app.ui.feature.util.AppUtils;

/**
 * Hands the pick to the system's picture picker and answers with the picked file's path.
 */
public class ImagePickerActivity extends Activity {
    private static final int SYSTEM_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; after a recreation the system pick is already under way, so it
        // is not started twice.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), SYSTEM_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A failed or empty pick and a path that cannot be resolved all end as a cancel.
        String path = resultCode == RESULT_OK && data != null ? AppUtils.resolveImagePath(this, data) : null;
        if (path == null) {
            setResult(RESULT_CANCELED);
        } else {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(path);
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        }
        finish();
    }
}
