package app.qzone.friend.task;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A QZone friend picker: only the friends and the row holder FriendCheckedChangeListener writes through.
 */
public class FriendSelectAdapter {
    public final List<Friend> items = new ArrayList<>();

    public static class Friend {
        public boolean checked;
    }

    public static class FriendViewHolder extends RecyclerView.ViewHolder {
        public FriendViewHolder(View view) {
            super(view);
        }
    }
}
