/*
 * Starts BrushOrderActivity from BrushActivity when the attached view is clicked, using an Intent
 * with no extras, so nothing from this screen is passed along.
 */
package app.ui.listener;

import android.content.Intent;
import android.view.View;

import com.zenmelin.simplebox.ui.activity.BrushActivity;
import com.zenmelin.simplebox.ui.activity.BrushOrderActivity;

public class OpenOrderListener implements View.OnClickListener {
	public final BrushActivity activity;

	public OpenOrderListener(final BrushActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, BrushOrderActivity.class));
	}
}
