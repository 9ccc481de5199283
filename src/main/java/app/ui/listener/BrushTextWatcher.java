/*
 * Shows the activity's idLayout only while the watched text equals "作品ID" exactly, and hides it
 * for any other text, including partial input or added spaces; the before and after callbacks do
 * nothing.
 */
package app.ui.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zenmelin.simplebox.ui.activity.BrushActivity;

public class BrushTextWatcher implements TextWatcher {
    public final BrushActivity activity;

    public BrushTextWatcher(BrushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().equals("作品ID")) {
            activity.idLayout.setVisibility(View.VISIBLE);
        } else {
            activity.idLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
