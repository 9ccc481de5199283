package app.ui.listener;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zenmelin.simplebox.ui.activity.FunctionTimeScreenActivity;

public final class LargeTimeViewFactory implements ViewSwitcher.ViewFactory {
    public final FunctionTimeScreenActivity activity;

    @Override
    public final View makeView() {
        TextView t = new TextView(activity);
        t.setSingleLine();
        t.setTextSize(80);
        if (!activity.isLightTheme) {
            t.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            t.setTextColor(Color.parseColor("#000000"));
        }
        t.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        t.setSingleLine();
        t.setGravity(17);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(-1, -1);
        param.gravity = 17;
        t.setLayoutParams(param);
        t.setPadding(25, 0, 25, 0);

        return t;
    }

    public LargeTimeViewFactory(FunctionTimeScreenActivity activity) {
        this.activity = activity;
    }
}
