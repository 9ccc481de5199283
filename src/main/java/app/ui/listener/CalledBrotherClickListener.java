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
        if (activity.expression.length() < 22) {
            // 放入适配器
            activity.relativeStack.push(new FunctionRelativesAreCalledCalculationsActivity.RelativeItem(activity.relativeItem));
            // 显示在目前已称呼上
            activity.expression.append("的哥哥");
            // 刷新集合
            FunctionRelativesAreCalledCalculationsActivity.refreshRelation(activity);
            // 刷新视图文本，更新按钮显示状态
            FunctionRelativesAreCalledCalculationsActivity.setButtonActive(activity, activity.fatherButton);
            // Here the first and fourth views get updateRelativeView, while the mother listener
            // uses the second and fourth.
            FunctionRelativesAreCalledCalculationsActivity.setButtonInactive(activity, activity.husbandButton);
            FunctionRelativesAreCalledCalculationsActivity.setButtonInactive(activity, activity.wifeButton);
            FunctionRelativesAreCalledCalculationsActivity.setButtonActive(activity, activity.selfButton);
            //更新下一步按钮
            activity.deleteButton.setEnabled(true);
            activity.relativeItem.add("ob");
            // 刷新状态
            activity.updateViews();
        }
    }
}
