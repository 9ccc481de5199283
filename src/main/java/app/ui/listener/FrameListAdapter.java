package app.ui.listener;

import com.zenmelin.simplebox.ui.activity.FrameActivity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class FrameListAdapter extends FragmentPagerAdapter {
    public final FrameActivity activity;

    public FrameListAdapter(FrameActivity activity, FragmentManager frameData, int defaultPosition) {
        super(frameData, defaultPosition);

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
