/*
 * Fills the oil-price card in two chained HTTP steps. onSuccess receives a location reply wrapped
 * in a testJson(...) call, takes its city and shows it in tv_city. It then posts a JSON body with
 * that region to the price endpoint on a new thread. The nested callback writes five fuel prices
 * into price1–price5 and styles ll_p_1–ll_p_5 through the owning fragment. Errors at either step,
 * and an empty location reply, end up as text in tv_city.
 */
package app.account.ui;

import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.feature.util.AppUtils;
import app.box.base.net.HttpRequest;
import app.box.base.net.RequestTask;
import app.common.util.text.StringUtils;

public class CityOilPriceCallback implements HttpRequest.HttpCallback {
    public final OilPriceFragment fragment;
    /**
     * Serves as both header and error display: both steps and the empty-reply branch write here,
     * so a later error replaces the city header.
     */
    public final TextView tv_city;
    public final TextView price1;
    public final TextView price2;
    public final TextView price3;
    public final TextView price4;
    public final TextView price5;
    public final LinearLayout ll_p_1;
    public final LinearLayout ll_p_2;
    public final LinearLayout ll_p_3;
    public final LinearLayout ll_p_4;
    public final LinearLayout ll_p_5;

    public CityOilPriceCallback(OilPriceFragment fragment, TextView tv_city, TextView price1, TextView price2, TextView price3, TextView price4, TextView price5, LinearLayout ll_p_1, LinearLayout ll_p_2, LinearLayout ll_p_3, LinearLayout ll_p_4, LinearLayout ll_p_5) {
        this.fragment = fragment;
        this.tv_city = tv_city;
        this.price1 = price1;
        this.price2 = price2;
        this.price3 = price3;
        this.price4 = price4;
        this.price5 = price5;
        this.ll_p_1 = ll_p_1;
        this.ll_p_2 = ll_p_2;
        this.ll_p_3 = ll_p_3;
        this.ll_p_4 = ll_p_4;
        this.ll_p_5 = ll_p_5;
    }

    @Override
    public void onError(String err) {
        tv_city.setText(err);
    }

    @Override
    public void onSuccess(String resp) throws JSONException {
        // Strips the JSONP wrapper so the remainder parses as plain JSON; the check below sends a
        // null or empty result to the error text.
        resp = AppUtils.substringBetween(resp, "testJson(", ");");
        if (resp != null && !resp.equals("")) {
            JSONObject location = new JSONObject(resp);
            String city = location.getString("city");
            // Drops the 市 suffix for the region field, e.g. 杭州市 becomes 杭州, while the header keeps
            // the full name.
            String region = city.replace("市", "");
            tv_city.setText(StringUtils.concat(city, "今日油价仅供参考[元/升](数据来源：mys4s.cn)"));
            // Millisecond timestamp, sent as the t field of the body.
            long time = System.currentTimeMillis();
            // the region is quoted so that the city name cannot break the JSON body
            String body = StringUtils.newBuilder("{\"md5\":\"YOUR_MD5_KEY\",\"t\":\"")
                    .append(time)
                    .append("\"," +
                            "\"access_token\":\"\"," +
                            "\"source\":\"h5\"," +
                            "\"xfrom\":\"h5_mini_oil_price\"," +
                            "\"region\":")
                    .append(JSONObject.quote(region))
                    .append("}")
                    .toString();
            HttpRequest request = new HttpRequest("https://mys4s.cn/v3/oil/price");
            request.body.append(body);
            request.setHeaders("content-type: application/json||accept: application/json||user-agent: Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/100.0.4896.75 Mobile Safari/537.36 Edg/100.0.1185.39");
            // The Handler is built on the thread running this callback and handed to RequestTask
            // together with the nested callback; the task itself runs on the new thread.
            new Thread(new RequestTask(request, new Handler(), new HttpRequest.HttpCallback() {
                @Override
                public void onError(String err) {
                    tv_city.setText(err);
                }

                @Override
                public void onSuccess(String resp) throws JSONException {
                    // A missing data object or price key throws JSONException out of this method,
                    // leaving rows already filled as they are.
                    JSONObject data = new JSONObject(resp).getJSONObject("data");
                    String[] keys = {"Oil89", "Oil92", "Oil95", "Oil98", "Oil0"};
                    TextView[] textViews = {price1, price2, price3, price4, price5};
                    LinearLayout[] layouts = {ll_p_1, ll_p_2, ll_p_3, ll_p_4, ll_p_5};
                    // The three arrays share the index: i = 1 reads Oil92 into price2 and styles
                    // ll_p_2.
                    for (int i = 0; i < 5; i++) {
                        double price = data.getDouble(keys[i]);
                        // The double is appended as-is, so 7.5 shows as 7.5元.
                        textViews[i].setText(price + "元");
                        fragment.setCornerBackground(layouts[i], 10, "#FCF4F2");
                    }
                }
            })).start();
        } else {
            tv_city.setText("网络错误");
        }
    }
}
