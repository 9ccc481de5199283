package app.box.base;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * The base of the frame's tabs.
 */
public class BaseFragment extends Fragment {
    /**
     * Gives view a background of the given colour ("#RRGGBB") with rounded corners.
     */
    public void setCornerBackground(View view, int radius, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(color));
        drawable.setCornerRadius(radius);
        view.setBackground(drawable);
    }

    /**
     * Takes a view kept from an earlier onCreateView off its old parent, so the pager can attach
     * it again.
     */
    public View reattach(View rootView) {
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public void openActivity(Class<?> screen) {
        startActivity(new Intent(getActivity(), screen));
    }
}
