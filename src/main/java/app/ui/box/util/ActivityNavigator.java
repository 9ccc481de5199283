package app.ui.box.util;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import picker.image.core.ImagePicker;

/**
 * Opens the picture picker for a screen and reads the path it answers with.
 */
public class ActivityNavigator {
    public static final int PICK_IMAGE = 23;

    public static void navigateTo(Activity context, Activity host) {
        ImagePicker.getInstance().pendingPick = true;
        ImagePicker.shared.requestType = 1;
        ImagePicker.shared.getPicker().pick(host, PICK_IMAGE);
    }

    /**
     * The picked path, or null when the result is not a successful pick of this navigator.
     */
    public static String getResultPath(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        List<String> paths = data.getStringArrayListExtra("select_result");
        return paths == null || paths.isEmpty() ? null : paths.get(0);
    }
}
