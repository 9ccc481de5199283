/*
 * Reacts to BrushActivity's goods spinner. Position 0 is a placeholder that hides every order row.
 * Any other position takes toolResult.data at position minus one, sets selectedTool and shows that
 * goods' rows. The rows shown here are the ones PlaceOrderListener requires to be filled. Setting
 * countInput to "1" makes BrushCountTextWatcher price the new goods, since selectedTool is already
 * set by then.
 */
package app.ui.listener;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenmelin.simplebox.ui.activity.BrushActivity;

import org.angmarch.views.OnSpinnerItemSelectedListener;

import org.angmarch.views.NiceSpinner;

import app.ui.model.BrushToolResult;

public class SpinnerItemSelectedListener implements OnSpinnerItemSelectedListener {
	public final BrushActivity activity;

	public SpinnerItemSelectedListener(final BrushActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
		if (position != 0) {
			// The chosen goods: its price, count and input rows are shown, rows without a label stay GONE.
			BrushToolResult.Tool tool = activity.toolResult.data.get(position - 1);
			activity.selectedTool = tool;
			String[] labels = {tool.input2, tool.input3, tool.input4, tool.input5};
			EditText[] inputs = {activity.inputTwo, activity.inputThree, activity.inputFour, activity.inputFive};
			LinearLayout[] layouts = {activity.layoutOne, activity.layoutTwo, activity.layoutThree, activity.layoutFour};
			for (int i = 0; i < 4; i++) {
				// A row is GONE when its label is null or empty. For example, goods with only
				// input2 set show layoutOne alone.
				layouts[i].setVisibility(labels[i] == null || labels[i].isEmpty() ? View.GONE : View.VISIBLE);
				inputs[i].setHint(labels[i]);
			}
			for (View row : new View[]{activity.optionOne, activity.optionTwo, activity.optionThree, activity.submitButton, activity.extraView}) {
				row.setVisibility(View.VISIBLE);
			}
			activity.labelOne.setText(tool.input1);
			activity.extraView.setText(tool.remark);
			activity.countInput.setText("1");
			return;
		}
		// Only visibility changes here, and selectedTool and the field texts keep their last
		// values.
		activity.optionOne.setVisibility(View.GONE);
		activity.optionTwo.setVisibility(View.GONE);
		activity.optionThree.setVisibility(View.GONE);
		activity.layoutOne.setVisibility(View.GONE);
		activity.layoutTwo.setVisibility(View.GONE);
		activity.layoutThree.setVisibility(View.GONE);
		activity.layoutFour.setVisibility(View.GONE);
		activity.submitButton.setVisibility(View.GONE);
		activity.extraView.setVisibility(View.GONE);
	}
}
