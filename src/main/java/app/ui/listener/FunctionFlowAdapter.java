/*
 * Builds one chip per position whose label and click target come from items, not from the data
 * list given to the base adapter. A click opens the function with that item's id through
 * AppHelper, using the activity and its handler.
 */
package app.ui.listener;

import android.view.View;

import com.google.android.material.chip.Chip;
import com.zenmelin.simplebox.R;
import com.zenmelin.simplebox.ui.activity.FunctionActivity;

import java.util.List;

import app.box.core.adapter.BaseListAdapter;
import com.box.app.bean.FunctionItem;
import app.common.helper.AppHelper;

public class FunctionFlowAdapter extends BaseListAdapter<FunctionItem> {

    public final FunctionActivity activity;
    public final List<FunctionItem> items;

    public FunctionFlowAdapter(FunctionActivity activity, List<FunctionItem> data, List<FunctionItem> items) {
        super(data);
        this.activity = activity;
        this.items = items;
    }


    @Override
    public View getView(final int position) {
        // A fresh view is inflated on every call, with no parent.
        View view = activity.inflater.inflate(R.layout.list_item_3, null);
        Chip chip = view.findViewById(R.id.listItem3Chip);
        // 响应点击事件
        chip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is read when the chip is clicked, from whatever items holds at that
                // position then.
                int id = items.get(position).id;
                AppHelper.openFunction(id, activity, activity.handler);
            }
        });
        chip.setText(items.get(position).name);
        return view;
    }
}
