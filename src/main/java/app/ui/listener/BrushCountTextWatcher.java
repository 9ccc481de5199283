/*
 * Keeps BrushActivity's quantity field a positive number without leading zeros and, once goods are
 * chosen, shows the total price and amount in priceText. Each fix is made through
 * countInput.setText, which calls onTextChanged again with the new text.
 */
package app.ui.listener;

import android.text.Editable;
import android.text.TextWatcher;

import app.common.util.text.StringUtils;

import com.zenmelin.simplebox.ui.activity.BrushActivity;

import java.math.BigDecimal;

public class BrushCountTextWatcher implements TextWatcher {
	public final BrushActivity activity;

	public BrushCountTextWatcher(final BrushActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String text = s.toString();

		if (text.equals("")) {
			return;
		}

		if (text.equals("0")) {
			activity.countInput.setText("1");
			return;
		}

		// A leading zero is dropped one pass at a time, so "007" becomes "07" and then "7" before
		// it is priced.
		if (text.startsWith("0")) {			
			activity.countInput.setText(text.substring(1));
			return;
		}

		// No goods chosen yet (the text restored with the screen, say): there is no price to show.
		if (activity.selectedTool == null) {
			return;
		}

		BigDecimal price = BigDecimal.valueOf(activity.selectedTool.price);
		long quantity = Long.parseLong(text);
		String money = "￥" + price.multiply(BigDecimal.valueOf(quantity)) + "元";
		// With price 0.5, value 100 and text "3", the line reads "￥1.5元 ➠ 300个".
		String result = StringUtils.newBuilder(money, " ➠ ").append(Long.parseLong(text) * activity.selectedTool.value).append("个").toString();

		activity.priceText.setText(result);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
