/*
 * Lets the user pick a picture and makes it the wallpaper. The pick button's listener gets this
 * activity, and the picked result comes back through onActivityResult. That method loads the first
 * chosen path and hands the bitmap to WallpaperManager, then reports the outcome in a toast.
 */
package com.zenmelin.simplebox.ui.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.zenmelin.simplebox.R;

import java.io.IOException;
import java.util.List;

import app.common.helper.AppHelper;
import app.ui.base.BaseActivity;
import app.ui.box.util.ActivityNavigator;
import app.ui.listener.GlobalWallpaperClickListener;

/**
 * 全局壁纸：the picked picture becomes the system wallpaper (home and lock screen).
 */
public class FunctionGlobalWallpaperActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_global_wallpaper);
        setTitleBar("全局壁纸", null);
        findViewById(R.id.pick_button).setOnClickListener(new GlobalWallpaperClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A different request code, a result other than RESULT_OK or null data ends here with no
        // toast at all.
        if (requestCode != ActivityNavigator.PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        List<String> paths = data.getStringArrayListExtra("select_result");
        // Only the first path counts. A missing or empty list, or a file that fails to load,
        // leaves bitmap null and leads to the failure toast.
        Bitmap bitmap = paths == null || paths.isEmpty() ? null : AppHelper.loadBitmap(paths.get(0));
        if (bitmap != null) {
            try {
                WallpaperManager.getInstance(this).setBitmap(bitmap);
                AppHelper.showToast("设置成功");
                return;
            } catch (IOException e) {
                // reported below
            }
        }
        // Reached for a null bitmap or when setBitmap throws IOException; success returns before
        // it.
        AppHelper.showToast("设置失败");
    }
}
