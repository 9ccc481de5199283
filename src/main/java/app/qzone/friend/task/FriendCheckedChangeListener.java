/*
 * Copies a row checkbox's new state into the matching entry of the adapter's items list. The row's
 * tag must hold an Integer index into that list; a missing or non-Integer tag makes the cast or
 * lookup fail.
 */
package app.qzone.friend.task;

import android.widget.CompoundButton;

public final class FriendCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final FriendSelectAdapter adapter;
    public final FriendSelectAdapter.FriendViewHolder holder;

    public FriendCheckedChangeListener(FriendSelectAdapter adapter, FriendSelectAdapter.FriendViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        adapter.items.get((Integer) holder.itemView.getTag()).checked = checked;
    }
}
