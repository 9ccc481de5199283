/*
 * Appends a mother step to the relative-chain expression on each click, as long as the expression
 * is shorter than 22 characters. A copy of the current relativeItem is pushed onto relativeStack
 * first, so the step can be undone. The handler then appends the text, refreshes the relation,
 * sets the button states and enables the delete button. Last, it adds the code "m" to relativeItem
 * and calls updateViews.
 */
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
        // Each step appends three characters; once the expression reaches 22 or more, clicks do
        // nothing at all, not even the undo push.
        if (activity.expression.length() < 22) {
            // 存入撤销栈
            activity.relativeStack.push(new FunctionRelativesAreCalledCalculationsActivity.RelativeItem(activity.relativeItem));
            // 显示在目前已称呼上
            activity.expression.append("的妈妈");
            // 刷新称呼链
            FunctionRelativesAreCalledCalculationsActivity.refreshRelation(activity);
            // 刷新视图文本，更新按钮显示状态
            FunctionRelativesAreCalledCalculationsActivity.setButtonActive(activity, activity.husbandButton);
            // After a mother step, husband and self are shown active while father and wife are
            // dimmed.
            FunctionRelativesAreCalledCalculationsActivity.setButtonInactive(activity, activity.fatherButton);
            FunctionRelativesAreCalledCalculationsActivity.setButtonInactive(activity, activity.wifeButton);
            FunctionRelativesAreCalledCalculationsActivity.setButtonActive(activity, activity.selfButton);
            // 启用撤销按钮
            activity.deleteButton.setEnabled(true);
            // The code is added after the push above, so the stacked copy holds the chain as it
            // was before this step.
            activity.relativeItem.add("m");
            // 刷新状态
            activity.updateViews();
        }
    }
}
