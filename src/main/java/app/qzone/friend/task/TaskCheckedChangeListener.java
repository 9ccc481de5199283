package app.qzone.friend.task;

import android.widget.CompoundButton;

import app.common.helper.AppHelper;

/**
 * Saves a row's switch under its item's title in prefs "TencentMissionTask"; the item is the one at
 * the position in the row's tag.
 */
public class TaskCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final TaskAdapter adapter;
    public final TaskAdapter.TaskViewHolder holder;

    public TaskCheckedChangeListener(TaskAdapter adapter, TaskAdapter.TaskViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        String title = adapter.items.get((Integer) holder.itemView.getTag()).title;
        AppHelper.getPrefsEditor("TencentMissionTask").putBoolean(title, checked).apply();
    }
}
