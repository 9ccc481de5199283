package picker.image.core;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the picture picker; the picked file's path comes back to the caller's onActivityResult
 * as the first entry of the "select_result" list.
 */
public class ImagePicker {
    public static ImagePicker shared;
    /** Set by every caller before a pick. */
    public boolean pendingPick;
    /** 1: one picture. */
    public int requestType;

    public static ImagePicker getInstance() {
        if (shared == null) {
            shared = new ImagePicker();
        }
        return shared;
    }

    public ImagePicker getPicker() {
        return this;
    }

    public void pick(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class), requestCode);
    }
}
