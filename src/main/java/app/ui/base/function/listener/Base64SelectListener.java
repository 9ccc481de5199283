package app.ui.base.function.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionPictureToBase64Activity;

import app.ui.box.util.ActivityNavigator;

/**
 * 选择图片：the screen encodes the picked file when the code-23 result comes back.
 */
public class Base64SelectListener implements View.OnClickListener {
    public final FunctionPictureToBase64Activity activity;

    public Base64SelectListener(FunctionPictureToBase64Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ActivityNavigator.navigateTo(activity, activity);
    }
}
