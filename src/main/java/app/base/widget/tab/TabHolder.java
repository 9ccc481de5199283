package app.base.widget.tab;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * Shows one tab's value in the view it wraps: a page index in a pager, anything else as text.
 */
public class TabHolder {
    public final View view;

    public TabHolder(View view) {
        this.view = view;
    }

    public void setData(Object data) {
        if (view instanceof ViewPager) {
            ((ViewPager) view).setCurrentItem((Integer) data);
        } else {
            ((TextView) view).setText(String.valueOf(data));
        }
    }
}
