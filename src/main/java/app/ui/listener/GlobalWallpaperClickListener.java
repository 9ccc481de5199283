package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionGlobalWallpaperActivity;

import picker.image.core.ImagePicker;

public class GlobalWallpaperClickListener implements View.OnClickListener {

    public final FunctionGlobalWallpaperActivity activity;

    public GlobalWallpaperClickListener(FunctionGlobalWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The shared config is enabled and switched to mode 1 before launch. getInstance() runs
        // before the instance field is read.
        ImagePicker.getInstance().pendingPick = true;
        ImagePicker config = ImagePicker.shared;
        config.requestType = 1;
        config.getPicker()
                .pick(activity, 23);
    }
}
