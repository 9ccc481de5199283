package app.ui.base.function.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionPictureToBase64Activity;

import picker.image.core.ImagePicker;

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
        ImagePicker.getInstance().pendingPick = true;
        ImagePicker.shared.requestType = 1;
        ImagePicker.shared.getPicker().pick(activity, 23);
    }
}
