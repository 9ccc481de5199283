/*
 * Makes the whole row a tap target: toggle() flips the switch, which fires its checked-change
 * listener just as a direct tap would.
 */
package app.qzone.friend.task;

import android.view.View;

/**
 * A tap on a task row flips its switch.
 */
public class TaskItemClickListener implements View.OnClickListener {
    public final TaskAdapter adapter;
    public final TaskAdapter.TaskViewHolder holder;

    public TaskItemClickListener(TaskAdapter adapter, TaskAdapter.TaskViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.toggle.toggle();
    }
}
