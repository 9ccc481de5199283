/*
 * Stores in FunctionArtisticSignatureActivity.signatureUrl the value of the style at the picked
 * position. The styles list must therefore match the spinner's items one to one, with index 0
 * being a real style.
 */
package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionArtisticSignatureActivity;

import org.angmarch.views.OnSpinnerItemSelectedListener;

import org.angmarch.views.NiceSpinner;

public class SignatureSpinnerListener implements OnSpinnerItemSelectedListener {
	public final FunctionArtisticSignatureActivity activity;

	public SignatureSpinnerListener(final FunctionArtisticSignatureActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
		activity.signatureUrl = activity.styles.get(position).value;
	}
}
