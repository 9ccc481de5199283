/*
 * Resets the relation calculator on click. The button highlights return to the start layout, the
 * expression and chain text go back to the single starting word, the title is blanked and the
 * current relation state is emptied.
 */
package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionRelativesAreCalledCalculationsActivity;

public class ClearRelationListener implements View.OnClickListener {
    public final FunctionRelativesAreCalledCalculationsActivity activity;

    public ClearRelationListener(FunctionRelativesAreCalledCalculationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FunctionRelativesAreCalledCalculationsActivity.setButtonInactive(activity, activity.husbandButton);
        FunctionRelativesAreCalledCalculationsActivity.setButtonInactive(activity, activity.fatherButton);
        FunctionRelativesAreCalledCalculationsActivity.setButtonInactive(activity, activity.wifeButton);
        FunctionRelativesAreCalledCalculationsActivity.setButtonActive(activity, activity.selfButton);
        activity.deleteButton.setEnabled(true);
        // The expression is emptied before appending so that it holds exactly the one-character
        // base, which the step buttons and undo measure against.
        activity.expression.delete(0, activity.expression.length());
        activity.expression.append("我");
        activity.chainView.setText("我");
        activity.titleView.setText("");
        activity.relativeItem.clear();
    }
}
