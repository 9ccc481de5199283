package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionRelativesAreCalledCalculationsActivity;

public class HusbandButtonListener implements View.OnClickListener {
    public final FunctionRelativesAreCalledCalculationsActivity activity;

    public HusbandButtonListener(FunctionRelativesAreCalledCalculationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Expression starts as "我" (1 char) and each step adds 3, so 1 + 3×7 = 22 stops further
        // steps after seven.
        if (activity.expression.length() < 22) {
            // Push the state from before this step so the undo in UndoRelationListener can pop
            // it back.
            activity.relativeStack.push(new FunctionRelativesAreCalledCalculationsActivity.RelativeItem(activity.relativeItem));
            activity.expression.append("的丈夫");
            FunctionRelativesAreCalledCalculationsActivity.refreshRelation(activity);
            // After a husband step, father and self stay available while husband and wife are
            // dimmed.
            FunctionRelativesAreCalledCalculationsActivity.setButtonActive(activity, activity.fatherButton);
            FunctionRelativesAreCalledCalculationsActivity.setButtonInactive(activity, activity.husbandButton);
            FunctionRelativesAreCalledCalculationsActivity.setButtonInactive(activity, activity.wifeButton);
            FunctionRelativesAreCalledCalculationsActivity.setButtonActive(activity, activity.selfButton);
            activity.deleteButton.setEnabled(true);
            activity.relativeItem.add("h");
            activity.updateViews();
        }
    }
}
