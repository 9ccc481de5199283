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
        if (activity.fidResult == null) {
            return;
        }

        if (position == 0) {
            activity.categoryLayout.setVisibility(View.GONE);
            activity.fidLayout.setVisibility(View.GONE);
            activity.typeLayout.setVisibility(View.GONE);
            activity.goodsLayout.setVisibility(View.GONE);
            activity.priceLayout.setVisibility(View.GONE);
            activity.countLayout.setVisibility(View.GONE);
            activity.urlLayout.setVisibility(View.GONE);
            activity.remarkLayout.setVisibility(View.GONE);
            activity.extraLayout.setVisibility(View.GONE);
            activity.submitLayout.setVisibility(View.GONE);

            return;
        }

        AppHelper.request(new ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response == null) {
                    return;
                }

                // 解析数据
                Gson jsonHelper = new Gson();
                activity.toolResult = jsonHelper.fromJson(response.toString(), BrushToolResult.class);

                List<String> goodsList = new ArrayList<>();
                goodsList.add("选择商品");
                throw new NullPointerException();
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public JSONObject buildParams(JSONObject params) throws JSONException {
                params.put("type", "brush.tool.list");
                throw new NullPointerException();
            }
        });
    }
}
