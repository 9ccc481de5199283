/*
 * Handles BrushActivity's order button. It checks that goods are chosen, that the first input is
 * filled and that every visible extra input is filled. It then hides the submit button and sends a
 * brush.place.order request through AppHelper.request. The anonymous ApiCallback builds the
 * parameters from the captured field texts and the stored user info. A reply with code 1 is shown
 * as an order summary in a bottom sheet. Both the success path and onError show the submit button
 * again, so it stays hidden only while a request is pending.
 */
package app.ui.listener;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.helper.AppHelper;
import com.google.gson.Gson;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.main.core.model.order.OrderResult;
import app.box.ui.base.ApiCallback;
import app.ui.feature.util.AppUtils;

import com.zenmelin.simplebox.R;
import com.zenmelin.simplebox.ui.activity.BrushActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaceOrderListener implements View.OnClickListener {
	public final BrushActivity activity;

	public PlaceOrderListener(final BrushActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Nothing is sent until an item has been picked and selectedTool is set.
		if (activity.selectedTool == null) {
			AppUtils.showToast("请先选择商品");
			return;
		}

		// layouts[i] holds the field read into inputs[i], so layoutOne goes with inputTwo, which
		// is the same pairing SpinnerItemSelectedListener uses when it hides rows.
		LinearLayout[] layouts = {activity.layoutOne, activity.layoutTwo, activity.layoutThree, activity.layoutFour};
		// The texts are read once into finals so the anonymous callback below can use them.
		final String input1 = activity.inputOne.getText().toString();
		final String input2 = activity.inputTwo.getText().toString();
		final String input3 = activity.inputThree.getText().toString();
		final String input4 = activity.inputFour.getText().toString();
		final String input5 = activity.inputFive.getText().toString();
		final String count = activity.countInput.getText().toString();
		String[] inputs = {input2, input3, input4, input5};

		if (input1.equals("")) {
			AppUtils.showToast("请输入完整信息");
			return;
		}

		// A GONE row belongs to a label the chosen goods lacks, so an empty field there is
		// allowed, while any shown row must be filled.
		for (int i = 0; i < 4; i ++) {
			if (layouts[i].getVisibility() != View.GONE) {
				if (inputs[i].equals("")) {
					AppUtils.showToast("请输入完整信息");
					return;
				}
			}
		}

		// Hiding the button keeps a second tap from sending another order while this one is
		// pending.
		activity.submitButton.setVisibility(View.GONE);

		AppHelper.request(new ApiCallback() {
			@Override
			public void onSuccess(JSONObject object) throws JSONException {
				// Any code other than 1 counts as failure, with msg as the message, and is routed
				// through onError so the button comes back here too.
				if (object.getInt("code") != 1) {
					onError(object.getString("msg"));
					return;
				}
				OrderResult order = new Gson().fromJson(object.getJSONObject("data").toString(), OrderResult.class);
				final BottomSheetDialog dialog = new BottomSheetDialog(activity, 0);
				View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_order, null);
				ImageView closeView = contentView.findViewById(R.id.close_view);
				closeView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				TextView orderIdView = contentView.findViewById(R.id.order_id_view);
				TextView nameView = contentView.findViewById(R.id.name_view);
				TextView phoneView = contentView.findViewById(R.id.phone_view);
				TextView provinceView = contentView.findViewById(R.id.select_province);
				TextView cityView = contentView.findViewById(R.id.select_city);
				TextView countyView = contentView.findViewById(R.id.select_county);
				TextView addressView = contentView.findViewById(R.id.selected_address);
				TextView countView = contentView.findViewById(R.id.count_view);
				TextView priceView = contentView.findViewById(R.id.product_price_view);
				TextView productCountView = contentView.findViewById(R.id.product_count_view);
				TextView statusView = contentView.findViewById(R.id.status_view);
				LinearLayout layoutOne = contentView.findViewById(R.id.layout_one);
				LinearLayout layoutTwo = contentView.findViewById(R.id.layout_two);
				LinearLayout layoutThree = contentView.findViewById(R.id.layout_three);
				LinearLayout layoutFour = contentView.findViewById(R.id.layout_four);

				orderIdView.setText(String.valueOf(order.id));
				nameView.setText(order.name);
				phoneView.setText(order.input1);
				countView.setText(String.valueOf(order.mun));
				priceView.setText(String.valueOf(order.money));
				productCountView.setText(String.valueOf(order.count));
				statusView.setText(order.status);

				dialog.setContentView(contentView);
				dialog.show();

				activity.submitButton.setVisibility(View.VISIBLE);
			}

			@Override
			public void onError(String message) {
				AppUtils.showToast(message);
				activity.submitButton.setVisibility(View.VISIBLE);
			}

			@Override
			public JSONObject buildParams(JSONObject params) throws JSONException {
				params.put("type", "brush.place.order");
				// tid identifies the goods chosen in the spinner, read from selectedTool when the
				// parameters are built.
				params.put("tid", activity.selectedTool.tid);
				params.put("input1", input1);
				params.put("input2", input2);
				params.put("input3", input3);
				params.put("input4", input4);
				params.put("input5", input5);

				// Credentials come from the SimpleBoxUserInfo preferences under the keys Email and
				// password. Missing keys give empty strings, which still get "@qq.com" appended.
				SharedPreferences preference = AppHelper.getPrefs("SimpleBoxUserInfo");
				String email = preference.getString("Email", "");
				String password = preference.getString("password", "");
				params.put("email", email + "@qq.com");
				params.put("password", password);
				// mun carries the quantity as typed, and the returned order's mun is what the
				// summary shows in countView.
				params.put("mun", count);
				return params;
			}
		});
	}
}
