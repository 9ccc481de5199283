package app.ui.listener;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zenmelin.simplebox.ui.activity.FunctionTimeScreenActivity;

public final class SmallTimeViewFactory implements ViewSwitcher.ViewFactory {
    public final FunctionTimeScreenActivity activity;

    @Override
    public final View makeView() {
        TextView t = new TextView(activity);
        t.setSingleLine();
        t.setTextSize(24);
        if (!activity.isLightTheme) {
            t.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            t.setTextColor(Color.parseColor("#000000"));
        }
        t.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        t.setSingleLine();
        t.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        param.gravity = Gravity.CENTER;
        t.setLayoutParams(param);
        t.setPadding(25, 0, 25, 0);

        return t;
    }

    public SmallTimeViewFactory(FunctionTimeScreenActivity activity) {
        this.activity = activity;
    }
}
