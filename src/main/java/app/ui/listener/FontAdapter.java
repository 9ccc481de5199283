package app.ui.listener;

import android.view.View;

import com.google.android.material.chip.Chip;
import com.zenmelin.simplebox.R;
import com.zenmelin.simplebox.ui.activity.FunctionActivity;

import java.util.List;

import app.box.core.adapter.BaseListAdapter;
import app.box.core.bean.MenuItem2;
import app.tools.common.ToolUtils;

public class FontAdapter extends BaseListAdapter<String> {

    public final FunctionActivity activity;
    public final List<MenuItem2> items;

    public FontAdapter(FunctionActivity activity, List<String> data, List<MenuItem2> items) {
        super(data);
        this.activity = activity;
        this.items = items;
    }


    @Override
    public View getView(final int position) {
        View view = activity.inflater.inflate(R.layout.list_item_3, null);
        Chip fontChip = view.findViewById(R.id.listItem3Chip);
        // 响应点击事件
        fontChip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = items.get(position).id;
                ToolUtils.selectFont(id, activity, activity.fileName);
            }
        });
        fontChip.setText(items.get(position).name);
        return view;
    }
}
