/*
 * Routes a click to the activity's onBackPressed, so this button acts like the system back key,
 * including any back handling the activity overrides.
 */
package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionRandomArticleActivity;

/**
 * 返回点击监听器，实际调用Activity的onBackPressed方法
 */
public final class BackClickListener implements View.OnClickListener {
    public final FunctionRandomArticleActivity activity;

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }

    public BackClickListener(FunctionRandomArticleActivity activity) {
        this.activity = activity;
    }
}
