package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionGlobalWallpaperActivity;

import selection.config.core.WallpaperConfig;

public class GlobalWallpaperClickListener implements View.OnClickListener {

    public final FunctionGlobalWallpaperActivity activity;

    public GlobalWallpaperClickListener(FunctionGlobalWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The shared config is enabled and switched to mode 1 before launch. getInstance() runs
        // before the instance field is read.
        WallpaperConfig.getInstance().enabled = true;
        WallpaperConfig config = WallpaperConfig.instance;
        config.mode = 1;
        config.getLauncher()
                .launch(activity, 23);
    }
}
