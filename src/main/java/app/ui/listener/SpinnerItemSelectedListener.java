package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.BrushActivity;

import org.angmarch.views.OnSpinnerItemSelectedListener;

import org.angmarch.views.NiceSpinner;

/**
 * Resets the brush form when the spinner selection changes.
 */
public class SpinnerItemSelectedListener implements OnSpinnerItemSelectedListener {
	public final BrushActivity activity;

	public SpinnerItemSelectedListener(final BrushActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
		if (position != 0) {
			// Any entry but the first ends in a NullPointerException.
			throw new NullPointerException();
		}
		// Every option, input row, progress and extra view is hidden. With all rows GONE,
		// PlaceOrderListener checks only input1.
		activity.optionOne.setVisibility(View.GONE);
		activity.optionTwo.setVisibility(View.GONE);
		activity.optionThree.setVisibility(View.GONE);
		activity.layoutOne.setVisibility(View.GONE);
		activity.layoutTwo.setVisibility(View.GONE);
		activity.layoutThree.setVisibility(View.GONE);
		activity.layoutFour.setVisibility(View.GONE);
		activity.progressView.setVisibility(View.GONE);
		activity.extraView.setVisibility(View.GONE);
	}
}
