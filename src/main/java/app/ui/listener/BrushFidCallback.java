/*
 * Loads the category list from the backend and puts it into the activity's category spinner.
 * buildParams tags the request with type "brush.fid.list". onSuccess parses the reply with Gson
 * into activity.fidResult, which other listeners read later, and then lists each category name.
 */
package app.ui.listener;

import com.zenmelin.simplebox.ui.activity.BrushActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;
import app.ui.model.BrushFidResult;
import app.box.ui.base.ApiCallback;

public class BrushFidCallback implements ApiCallback {
    public final BrushActivity activity;

    public BrushFidCallback(BrushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // 解析数据
        activity.fidResult = new Gson().fromJson(response.toString(), BrushFidResult.class);

        List<String> categoryList = new ArrayList<>();
        // A prompt takes position 0, so spinner position n maps to fidResult.data index n-1, as
        // BrushSpinnerListener expects.
        categoryList.add("请先选择分类");
        for (BrushFidResult.Fid fid : activity.fidResult.data) {
            categoryList.add(fid.name);
        }
        activity.categorySpinner.attachDataSource(categoryList);
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public JSONObject buildParams(JSONObject params) throws JSONException {
        params.put("type", "brush.fid.list");

        return params;
    }
}
