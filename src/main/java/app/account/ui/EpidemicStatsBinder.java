/*
 * HttpCallback that parses the epidemic reply and fills four rows; the constructor gathers the
 * views into arrays indexed in the same order as KEYS and COLORS, so index i always means the same
 * statistic.
 */
package app.account.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import app.box.base.net.HttpRequest;

/**
 * Fills the epidemic rows from the diseaseh5Shelf reply: the update time, then per row the total
 * (tv_u_2, 4, 6, 8) and the change since the day before (tv_u_1, 3, 5, 7).
 */
public class EpidemicStatsBinder implements HttpRequest.HttpCallback {
    /** The chinaTotal / chinaAdd key of each row, in row order. */
    private static final String[] KEYS = {"nowConfirm", "confirm", "heal", "dead"};
    /**
     * Background of each row, in the same order as KEYS.
     */
    private static final String[] COLORS = {"#FDF1F1", "#FCF4F2", "#F1F8F4", "#F3F3F3"};
    public final OilPriceFragment fragment;
    public final TextView tv_update_1;
    public final TextView[] totals;
    public final TextView[] changes;
    public final LinearLayout[] rows;

    public EpidemicStatsBinder(OilPriceFragment fragment, TextView tv_update_1, TextView tv_u_2, TextView tv_u_4, TextView tv_u_6, TextView tv_u_8, TextView tv_u_1, TextView tv_u_3, TextView tv_u_5, TextView tv_u_7, LinearLayout ll_u_1, LinearLayout ll_u_2, LinearLayout ll_u_3, LinearLayout ll_u_4) {
        this.fragment = fragment;
        this.tv_update_1 = tv_update_1;
        this.totals = new TextView[] {tv_u_2, tv_u_4, tv_u_6, tv_u_8};
        this.changes = new TextView[] {tv_u_1, tv_u_3, tv_u_5, tv_u_7};
        this.rows = new LinearLayout[] {ll_u_1, ll_u_2, ll_u_3, ll_u_4};
    }

    @Override
    public void onError(String err) {
        // A failure message replaces the update-time text.
        tv_update_1.setText(err);
    }

    @Override
    public void onSuccess(String resp) throws JSONException {
        // A missing key throws JSONException out to the caller, leaving the views as they were
        // before.
        JSONObject shelf = new JSONObject(resp).getJSONObject("data").getJSONObject("diseaseh5Shelf");
        JSONObject total = shelf.getJSONObject("chinaTotal");
        JSONObject add = shelf.getJSONObject("chinaAdd");
        tv_update_1.setText("更新时间：" + shelf.getString("lastUpdateTime"));
        for (int i = 0; i < 4; i++) {
            totals[i].setText(String.valueOf(total.getLong(KEYS[i])));
            // %+d always prints the sign: 12 gives "较昨日+12", -3 gives "较昨日-3" and 0 gives "较昨日+0".
            changes[i].setText(String.format("较昨日%+d", add.getLong(KEYS[i])));
            fragment.setCornerBackground(rows[i], 10, COLORS[i]);
        }
    }
}
