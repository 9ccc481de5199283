package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionRelativesAreCalledCalculationsActivity;

public class CalledBrotherClickListener implements View.OnClickListener {

    public final FunctionRelativesAreCalledCalculationsActivity activity;

    public CalledBrotherClickListener(FunctionRelativesAreCalledCalculationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A step is added only while the chain text is under 22 characters. Each step appends
        // three.
        if (activity.contentTextView.length() < 22) {
            // 放入适配器
            activity.relativeAdapter.add(new FunctionRelativesAreCalledCalculationsActivity.RelativeItem(activity.soundPlayer));
            // 显示在目前已称呼上
            activity.contentTextView.append("的哥哥");
            // 刷新集合
            FunctionRelativesAreCalledCalculationsActivity.updateRelativeList(activity);
            // 刷新视图文本，更新按钮显示状态
            FunctionRelativesAreCalledCalculationsActivity.updateRelativeView(activity, activity.firstRelativeView);
            // Here the first and fourth views get updateRelativeView, while the mother listener
            // uses the second and fourth.
            FunctionRelativesAreCalledCalculationsActivity.updateRelativeButton(activity, activity.secondRelativeView);
            FunctionRelativesAreCalledCalculationsActivity.updateRelativeButton(activity, activity.thirdRelativeView);
            FunctionRelativesAreCalledCalculationsActivity.updateRelativeView(activity, activity.fourthRelativeView);
            //更新下一步按钮
            activity.nextButton.setEnabled(true);
            activity.soundPlayer.play("ob");
            // 刷新状态
            activity.refreshState();
        }
    }
}
