/*
 * ApiCallback that reports one visit to a numbered app function. buildParams adds the addVisit
 * request type, the app version name and the function id; onSuccess and onError are empty, so the
 * reply is ignored.
 */
package app.kg.sign;

import org.json.JSONException;
import org.json.JSONObject;

import app.box.ui.base.ApiCallback;
import app.common.helper.AppHelper;
import com.zenmelin.simplebox.MyApplication;

public final class VisitEvent implements ApiCallback {

    public final int functionId;

    public VisitEvent(int functionId) {
        this.functionId = functionId;
    }


    @Override
    public JSONObject buildParams(JSONObject params) throws JSONException {
        params.put("type", "app.function.addVisit");
        params.put("verName", AppHelper.getVersionName(MyApplication.context));
        // The caller's params object is filled in place and returned, with functionId sent
        // unchanged under FunctionID.
        params.put("FunctionID", functionId);

        return params;

    }

    @Override
    public void onSuccess(JSONObject response) {

    }

    @Override
    public void onError(String error) {

    }
}
