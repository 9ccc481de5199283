package app.account.ui;

import android.view.View;
import android.widget.CheckBox;

import com.google.android.material.chip.Chip;
import com.zenmelin.simplebox.R;

import java.util.List;

import app.box.core.adapter.BaseListAdapter;
import com.box.app.bean.FunctionItem;
import app.common.helper.AppHelper;

/**
 * Builds one chip per entry of functions; taps and labels both read that list by position.
 */
public class FunctionMenuAdapter extends BaseListAdapter {
    public final MenuFragment fragment;
    public final List functions;

    public FunctionMenuAdapter(MenuFragment fragment, List list, List functions) {
        super(list);
        this.fragment = fragment;
        this.functions = functions;
    }

    @Override
    public View getView(final int position) {
        View inflate = fragment.inflater.inflate(R.layout.list_item_3, null);
        // The view tv_1 in the function layout must be a Chip, since the cast is to Chip.
        CheckBox tv_1 = (Chip) inflate.findViewById(R.id.listItem3Chip);
        tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read when the chip is tapped, so it comes from whatever sits at this
                // position in functions at that moment.
                int id = ((FunctionItem) functions.get(position)).id;
                AppHelper.openFunction(id,  fragment.context, fragment.handler);
            }
        });
        tv_1.setText(((FunctionItem) functions.get(position)).name);
        return inflate;
    }
}
