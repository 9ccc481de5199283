package app.ui.listener;

import com.google.gson.Gson;
import app.main.core.model.AilpayMoneyResult;
import app.box.ui.base.ApiCallback;
import app.ui.feature.util.AppUtils;

import com.zenmelin.simplebox.ui.activity.BrushActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request callback for the brush screen's money figure. The email and password are fixed when it
 * is constructed.
 */
public class AilpayMoneyCallback implements ApiCallback {
	public final BrushActivity activity;
	public final String email;
	public final String password;

	public AilpayMoneyCallback(final BrushActivity activity, final String email, final String password) {
		super();
		this.activity = activity;
		this.email = email;
		this.password = password;
	}

	@Override
	public void onSuccess(JSONObject object) {
		AilpayMoneyResult result = new Gson().fromJson(object.toString(), AilpayMoneyResult.class);
		activity.balanceText.setText("￥" + result.money + "元");
	}

	@Override
	public void onError(String message) {
		// On failure only the message is shown, and balanceText keeps its old text.
		AppUtils.showToast(message);
	}

	@Override
	public JSONObject buildParams(JSONObject param) throws JSONException {
		// Credentials are sent as in the place-order request, with "@qq.com" appended to the name
		// and the password as encryptPassword made it at login.
		param.put("type", "app.get.ailpay.money.brush");
		param.put("email", email + "@qq.com");
		param.put("password", password);
		return param;
	}
}
