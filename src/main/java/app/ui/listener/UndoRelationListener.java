/*
 * Undoes the last relation step, sharing the activity's state with the step buttons that push
 * snapshots. It restores the previous relation state, trims the last step from the expression and
 * refreshes the chain and views. It then sets the father and husband buttons from the restored
 * state's last step.
 */
package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionRelativesAreCalledCalculationsActivity;

public class UndoRelationListener implements View.OnClickListener {
    public final FunctionRelativesAreCalledCalculationsActivity activity;

    public UndoRelationListener(FunctionRelativesAreCalledCalculationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deleteButton.setEnabled(true);
        // Restore the earlier state only when a snapshot exists and the chain is non-empty;
        // otherwise drop all state.
        if (activity.relativeItem.get(0).length() != 0 && !activity.relativeStack.isEmpty()) {
            activity.relativeItem = activity.relativeStack.pop();
        } else {
            activity.relativeItem.clear();
        }
        // Each relation step appends three characters; remove the last one
        if (activity.expression.length() > 1) {
            // Each step appends three characters to the one-character base, so a length of 7
            // becomes 4, and the bare base is left alone.
            activity.expression.delete(activity.expression.length() - 3, activity.expression.length());
        }
        activity.chainView.setText(activity.expression);
        activity.updateViews();
        if (activity.relativeItem.count != 0) {
            String target = activity.relativeItem.get(0);
            // Keeps the text after the last comma, so a,b,c gives c; with no comma the whole
            // string is used.
            target = target.indexOf(',') != -1 ? target.substring(target.lastIndexOf(',') + 1, target.length()) : target;
            activity.lastStep = target;
            if (activity.isLastStepMale()) {
                FunctionRelativesAreCalledCalculationsActivity.setButtonInactive(activity, activity.husbandButton);
                FunctionRelativesAreCalledCalculationsActivity.setButtonActive(activity, activity.fatherButton);
            } else {
                FunctionRelativesAreCalledCalculationsActivity.setButtonInactive(activity, activity.fatherButton);
                FunctionRelativesAreCalledCalculationsActivity.setButtonActive(activity, activity.husbandButton);
            }
        }
    }
}
