/*
 * Fetches a notice for the brush screen, sending type "app.getInfo.vaule" and title "BrushAlert".
 * On success the reply's "data" string is rendered as HTML into the activity's htmlView. On error
 * the message is logged and shown as a toast.
 */
package app.ui.listener;

import android.text.Html;
import android.util.Log;

import com.zenmelin.simplebox.ui.activity.BrushActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.box.ui.base.ApiCallback;
import app.ui.feature.util.AppUtils;

public class BrushHtmlCallback implements ApiCallback {
    public final BrushActivity activity;

    public BrushHtmlCallback(BrushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        Log.e("TAG", "onBackendRequest: " + response);

        // getString throws JSONException when "data" is missing, and onSuccess passes that
        // exception on to its caller.
        final String data = response.getString("data");

        activity.htmlView.setText(Html.fromHtml(data));
    }

    @Override
    public void onError(String error) {
        Log.e("TAG", "onBackendRequestError: " + error);

        AppUtils.showToast(error);
    }

    @Override
    public JSONObject buildParams(JSONObject params) throws JSONException {
        params.put("type", "app.getInfo.vaule");
        params.put("title", "BrushAlert");

        return params;
    }
}
