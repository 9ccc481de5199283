package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionGlobalWallpaperActivity;

import picker.image.core.ImagePicker;
import app.ui.box.util.ActivityNavigator;

public class GlobalWallpaperClickListener implements View.OnClickListener {

    public final FunctionGlobalWallpaperActivity activity;

    public GlobalWallpaperClickListener(FunctionGlobalWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The shared picker is marked pending and set to type 1 before launch. getInstance() runs
        // before the shared field is read.
        ImagePicker.getInstance().pendingPick = true;
        ImagePicker picker = ImagePicker.shared;
        picker.requestType = 1;
        picker.getPicker()
                .pick(activity, ActivityNavigator.PICK_IMAGE);
    }
}
