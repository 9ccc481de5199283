/*
 * Builds each digit view for the time screen's ViewSwitcher: a single-line, centered TextView at
 * text size 80 that fills its parent. The switcher calls makeView whenever it needs a child, so
 * the theme flag is read once per view and views already made keep their colour.
 */
package app.ui.listener;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zenmelin.simplebox.ui.activity.FunctionTimeScreenActivity;

public final class LargeTimeViewFactory implements ViewSwitcher.ViewFactory {
    public final FunctionTimeScreenActivity activity;

    @Override
    public final View makeView() {
        TextView digitView = new TextView(activity);
        digitView.setSingleLine();
        digitView.setTextSize(80);
        // Dark theme gets white text, light theme black.
        if (!activity.isLightTheme) {
            digitView.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            digitView.setTextColor(Color.parseColor("#000000"));
        }
        digitView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        digitView.setSingleLine();
        digitView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        digitView.setLayoutParams(params);
        // Padding of 25 pixels on each side keeps wide text off the edges; text that still
        // overflows is cut in the middle by the ellipsize set above.
        digitView.setPadding(25, 0, 25, 0);

        return digitView;
    }

    public LargeTimeViewFactory(FunctionTimeScreenActivity activity) {
        this.activity = activity;
    }
}
