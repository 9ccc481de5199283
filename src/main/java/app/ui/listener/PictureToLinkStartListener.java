package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionPictureToLinkActivity;

import picker.image.core.ImagePicker;
import app.ui.box.util.ActivityNavigator;

/**
 * @description: 功能-图片转链-开始制作监听
 */
public class PictureToLinkStartListener implements View.OnClickListener {

    public final FunctionPictureToLinkActivity activity;


    public PictureToLinkStartListener(FunctionPictureToLinkActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        // 收集参数,设置进ImagePicker中
        ImagePicker.getInstance().pendingPick = true;
        // Both flags are set before launch, so the picker started below sees pendingPick and
        // requestType 1.
        ImagePicker.shared.requestType = 1;

        // 调用图片选择器
        ImagePicker.shared.getPicker().pick(activity, ActivityNavigator.PICK_IMAGE);
    }
}
