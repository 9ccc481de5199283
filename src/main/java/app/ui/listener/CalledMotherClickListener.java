package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionRelativesAreCalledCalculationsActivity;

public class CalledMotherClickListener implements View.OnClickListener {

    public final FunctionRelativesAreCalledCalculationsActivity activity;

    public CalledMotherClickListener(FunctionRelativesAreCalledCalculationsActivity activity) {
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
            activity.contentTextView.append("的妈妈");
            // 刷新集合
            FunctionRelativesAreCalledCalculationsActivity.updateRelativeList(activity);
            // 刷新视图文本，更新按钮显示状态
            FunctionRelativesAreCalledCalculationsActivity.updateRelativeView(activity, activity.secondRelativeView);
            // Here the second and fourth views get updateRelativeView, while the brother listener
            // uses the first and fourth.
            FunctionRelativesAreCalledCalculationsActivity.updateRelativeButton(activity, activity.firstRelativeView);
            FunctionRelativesAreCalledCalculationsActivity.updateRelativeButton(activity, activity.thirdRelativeView);
            FunctionRelativesAreCalledCalculationsActivity.updateRelativeView(activity, activity.fourthRelativeView);
            // 更新下一步按钮
            activity.nextButton.setEnabled(true);
            activity.soundPlayer.play("m");
            // 刷新状态
            activity.refreshState();
        }
    }
}
