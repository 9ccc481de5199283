/*
 * Wraps one notifyItemChanged so it can be posted as a Runnable; only the row at that index is
 * rebound.
 */
package app.qzone.friend.task;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Refreshes the row at position, showing its new result.
 */
public class RowRefreshTask implements Runnable {
    public final RecyclerView.Adapter<?> adapter;
    /**
     * Fixed when built, so it names whatever row sits at that index when run() fires.
     */
    public final int position;

    public RowRefreshTask(RecyclerView.Adapter<?> adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void run() {
        adapter.notifyItemChanged(position);
    }
}
