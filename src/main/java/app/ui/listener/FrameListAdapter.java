package app.ui.listener;

import com.zenmelin.simplebox.ui.activity.FrameActivity;

import support.frame.adapter.BaseFrameAdapter;
import support.frame.adapter.FrameData;

public class FrameListAdapter extends BaseFrameAdapter {
    public final FrameActivity activity;

    public FrameListAdapter(FrameActivity activity, FrameData frameData, int defaultPosition) {
        super(frameData, defaultPosition);

        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return activity.itemList.size();
    }
}
