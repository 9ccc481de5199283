/*
 * Keeps a title holder and a content holder in step with the selected tab. On each selection the
 * tab's position indexes both activity.tabTitles and activity.tabViews, so both arrays need an
 * entry for every tab position. The unselect and reselect callbacks do nothing, so reselecting the
 * current tab does not refresh either holder.
 */
package app.ui.listener;

import com.google.android.material.tabs.TabLayout;
import com.zenmelin.simplebox.ui.activity.FrameActivity;

import app.base.widget.tab.TabHolder;

public class TabSelectListener implements TabLayout.OnTabSelectedListener {
    public final FrameActivity activity;
    public final TabHolder titleHolder;
    public final TabHolder contentHolder;

    public TabSelectListener(FrameActivity activity, TabHolder titleHolder, TabHolder contentHolder) {
        this.activity = activity;
        this.titleHolder = titleHolder;
        this.contentHolder = contentHolder;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        titleHolder.setData(activity.tabTitles[tab.getPosition()]);
        contentHolder.setData(activity.tabViews[tab.getPosition()]);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
