/*
 * Adapter that turns each FunctionItem into a chip whose text is the item's name and whose click
 * opens the function by id through AppHelper, using the owning MenuFragment's context and handler.
 */
package app.account.ui;

import android.view.View;

import com.google.android.material.chip.Chip;
import com.zenmelin.simplebox.R;

import java.util.List;

import app.box.core.adapter.BaseListAdapter;
import com.box.app.bean.FunctionItem;
import app.common.helper.AppHelper;

public class FunctionMenuAdapter extends BaseListAdapter<FunctionItem> {
    public final MenuFragment fragment;
    public final List<FunctionItem> functions;

    /**
     * getView reads from functions, not from list, so both must hold the same items in the same
     * order; MenuFragment passes one list for both.
     */
    public FunctionMenuAdapter(MenuFragment fragment, List<FunctionItem> list, List<FunctionItem> functions) {
        super(list);
        this.fragment = fragment;
        this.functions = functions;
    }

    @Override
    public View getView(final int position) {
        View view = fragment.inflater.inflate(R.layout.list_item_3, null);
        Chip chip = view.findViewById(R.id.listItem3Chip);
        chip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = functions.get(position).id;
                AppHelper.openFunction(id,  fragment.context, fragment.handler);
            }
        });
        chip.setText(functions.get(position).name);
        return view;
    }
}
