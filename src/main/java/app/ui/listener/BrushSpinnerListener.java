/*
 * Reacts to a category choice on the brush screen by loading that category's goods, but only after
 * BrushFidCallback has set activity.fidResult. Choosing the prompt entry hides every form section.
 * Any other entry requests "brush.tool.list" for the matching fid and stores the parsed reply in
 * activity.toolResult. It then fills the goods spinner and resets the rows that depend on the
 * goods.
 */
package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.BrushActivity;

import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.json.JSONException;
import org.json.JSONObject;

import app.common.helper.AppHelper;
import com.google.gson.Gson;
import app.ui.model.BrushToolResult;
import app.box.ui.base.ApiCallback;
import org.angmarch.views.OnSpinnerItemSelectedListener;

public class BrushSpinnerListener implements OnSpinnerItemSelectedListener {
    public final BrushActivity activity;

    public BrushSpinnerListener(BrushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
        // Choices made before the category list arrives are ignored, because the position could
        // not yet be mapped to a fid.
        if (activity.fidResult == null) {
            return;
        }

        // Entry 0 is the "choose a category first" prompt, so the whole order form is collapsed.
        if (position == 0) {
            activity.layoutOne.setVisibility(View.GONE);
            activity.layoutTwo.setVisibility(View.GONE);
            activity.layoutThree.setVisibility(View.GONE);
            activity.goodsLayout.setVisibility(View.GONE);
            activity.optionOne.setVisibility(View.GONE);
            activity.optionTwo.setVisibility(View.GONE);
            activity.optionThree.setVisibility(View.GONE);
            activity.layoutFour.setVisibility(View.GONE);
            activity.extraView.setVisibility(View.GONE);
            activity.submitButton.setVisibility(View.GONE);

            return;
        }

        AppHelper.request(new ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response == null) {
                    return;
                }

                // 解析数据
                activity.toolResult = new Gson().fromJson(response.toString(), BrushToolResult.class);

                List<String> goodsList = new ArrayList<>();
                goodsList.add("选择商品");
                for (BrushToolResult.Tool tool : activity.toolResult.data) {
                    goodsList.add(tool.name);
                }
                activity.goodsSpinner.attachDataSource(goodsList);
                activity.goodsLayout.setVisibility(View.VISIBLE);
                // The earlier category's tool no longer applies, so selectedTool is cleared before
                // the goods rows are reset.
                activity.selectedTool = null;
                // No goods chosen yet: hide the goods rows as choosing entry 0 does.
                new SpinnerItemSelectedListener(activity).onItemSelected(activity.goodsSpinner, view, 0, 0);
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public JSONObject buildParams(JSONObject params) throws JSONException {
                params.put("type", "brush.tool.list");
                // Entries are offset by the prompt, so position 2 selects fidResult.data index 1.
                return params.put("fid", activity.fidResult.data.get(position - 1).fid);
            }
        });
    }
}
