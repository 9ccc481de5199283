package app.box.ui.base;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request to the app's backend: buildParams fills the body (its "type" selects the action),
 * then either onSuccess gets the reply object or onError gets the reason.
 */
public interface ApiCallback {
    void onSuccess(JSONObject reply) throws JSONException;

    void onError(String message);

    JSONObject buildParams(JSONObject params) throws JSONException;
}
