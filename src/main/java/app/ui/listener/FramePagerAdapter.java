/*
 * Pages come straight from the activity's itemList, read anew on each call, so the count and the
 * page at a position follow that list's current contents.
 */
package app.ui.listener;

import com.zenmelin.simplebox.ui.activity.FrameActivity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class FramePagerAdapter extends FragmentPagerAdapter {
    public final FrameActivity activity;

    /**
     * behavior is handed unchanged to FragmentPagerAdapter.
     */
    public FramePagerAdapter(FrameActivity activity, FragmentManager fragmentManager, int behavior) {
        super(fragmentManager, behavior);

        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.itemList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return activity.itemList.get(position);
    }
}
