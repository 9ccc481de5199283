package app.account.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmelin.simplebox.R;

import app.box.base.BaseFragment;
import app.qzone.friend.task.TaskAdapter;

/**
 * The 任务 tab: QQ's daily sign-in tasks, each switched on or off, and the start view that runs
 * the ones switched on.
 */
public class PetPanel extends BaseFragment {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public View rootView;
    /** The start view, hidden while a run goes on. */
    public View view;
    public TaskAdapter taskAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            return reattach(rootView);
        }
        rootView = inflater.inflate(R.layout.fragment_tasks, container, false);
        taskAdapter = new TaskAdapter(getActivity());
        RecyclerView list = rootView.findViewById(R.id.task_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(taskAdapter);
        view = rootView.findViewById(R.id.task_start);
        view.setOnClickListener(new TaskRunClickListener(this));
        return rootView;
    }
}
