package app.box.core.adapter;

import android.view.View;

import com.zenmelin.simplebox.view.AutoFlowLayout;

import java.util.List;

/**
 * Gives AutoFlowLayout one view per item of its list.
 */
public abstract class BaseListAdapter<T> {
    public List<T> data;
    AutoFlowLayout layout;

    public BaseListAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(int position);

    /**
     * Replaces the list; the layout this adapter is set on rebuilds its children.
     */
    public void setData(List<T> data) {
        this.data = data;
        if (layout != null) {
            layout.setAdapter(this);
        }
    }

    public void attach(AutoFlowLayout layout) {
        this.layout = layout;
    }
}
