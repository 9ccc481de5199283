package app.ui.listener;

import android.widget.CompoundButton;

import com.zenmelin.simplebox.ui.activity.FunctionPureToneTestActivity;

/**
 * @description: 功能-纯音测试-选项框选项监听
 */
public class PureToneCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final FunctionPureToneTestActivity activity;

    public PureToneCheckedListener(FunctionPureToneTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        String hz = activity.hzInput.getText().toString();
        // 必须播放中并有输入Hz才调用播放方法
        if (activity.playButton.getText().toString().equals("停止播放") && !hz.equals("")) {
            // 按当前选择的声道重新播放声音
            FunctionPureToneTestActivity.startTone(activity, activity.leftCheck.isChecked(), activity.rightCheck.isChecked(), Integer.parseInt(hz));
        }
    }

}
