/*
 * Requests the signed-in user's order list and shows it in the activity's RecyclerView.
 * buildParams reads the stored email and password from the "SimpleBoxUserInfo" preferences.
 * onSuccess parses the reply with Gson and gives result.data to a new BrushOrderAdapter, which
 * replaces any adapter set earlier.
 */
package app.ui.listener;

import android.content.SharedPreferences;

import com.zenmelin.simplebox.ui.activity.BrushOrderActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.helper.AppHelper;
import com.google.gson.Gson;
import app.ui.adapter.BrushOrderAdapter;
import app.ui.model.BrushOrderResult;
import app.box.ui.base.ApiCallback;

public class BrushOrderCallback implements ApiCallback {
    public final BrushOrderActivity activity;

    public BrushOrderCallback(BrushOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // 解析数据
        BrushOrderResult result = new Gson().fromJson(response.toString(), BrushOrderResult.class);

        activity.recyclerView.setAdapter(new BrushOrderAdapter(activity, result.data));
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public JSONObject buildParams(JSONObject params) throws JSONException {
        SharedPreferences prefs = AppHelper.getPrefs("SimpleBoxUserInfo");
        String email = prefs.getString("Email", "");
        String password = prefs.getString("password", "");

        params.put("type", "brush.order.list");
        // The stored "Email" value gets a fixed mail domain appended, so an empty stored value
        // still sends the domain suffix alone.
        params.put("email", email + "@qq.com");
        params.put("password", password);

        return params;
    }
}
