/*
 * Fragment that inflates the oil-price screen once and starts two independent loads from
 * onCreateView: epidemic figures bound by EpidemicStatsBinder on a new thread, and a location
 * lookup whose CityOilPriceCallback goes on to fetch fuel prices. Both receive the views they
 * fill, found here by id. Later calls reuse the root view without starting new requests.
 */
package app.account.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelin.simplebox.R;

import app.box.base.BaseFragment;
import app.box.base.net.HttpRequest;
import app.box.base.net.RequestTask;

public class OilPriceFragment extends BaseFragment {
    public static final int CODE = 0;
    public View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused root has to be detached from its old parent before it is returned, otherwise
        // adding it to the new container fails because the view already has a parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.oilprice, container, false);
            TextView tv_update_1 = rootView.findViewById(R.id.tv_update_1);
            TextView tv_u_1 = rootView.findViewById(R.id.tv_u_1);
            TextView tv_u_2 = rootView.findViewById(R.id.tv_u_2);
            TextView tv_u_3 = rootView.findViewById(R.id.tv_u_3);
            TextView tv_u_4 = rootView.findViewById(R.id.tv_u_4);
            TextView tv_u_5 = rootView.findViewById(R.id.tv_u_5);
            TextView tv_u_6 = rootView.findViewById(R.id.tv_u_6);
            TextView tv_u_7 = rootView.findViewById(R.id.tv_u_7);
            TextView tv_u_8 = rootView.findViewById(R.id.tv_u_8);
            LinearLayout ll_u_1 = rootView.findViewById(R.id.ll_u_1);
            LinearLayout ll_u_2 = rootView.findViewById(R.id.ll_u_2);
            LinearLayout ll_u_3 = rootView.findViewById(R.id.ll_u_3);
            LinearLayout ll_u_4 = rootView.findViewById(R.id.ll_u_4);
            /**1.获取肺炎个数数据开始**/
            new Thread(new RequestTask(new HttpRequest("https://api.inews.qq.com/newsqa/v1/query/inner/publish/modules/list?modules=diseaseh5Shelf"), new Handler(), new EpidemicStatsBinder(this, tv_update_1, tv_u_2, tv_u_4, tv_u_6, tv_u_8, tv_u_1, tv_u_3, tv_u_5, tv_u_7, ll_u_1, ll_u_2, ll_u_3, ll_u_4))).start();
            TextView tv_city = rootView.findViewById(R.id.tv_city);
            TextView price1 = rootView.findViewById(R.id.price1);
            TextView price2 = rootView.findViewById(R.id.price2);
            TextView price3 = rootView.findViewById(R.id.price3);
            TextView price4 = rootView.findViewById(R.id.price4);
            TextView price5 = rootView.findViewById(R.id.price5);
            LinearLayout ll_p_1 = rootView.findViewById(R.id.ll_p_1);
            LinearLayout ll_p_2 = rootView.findViewById(R.id.ll_p_2);
            LinearLayout ll_p_3 = rootView.findViewById(R.id.ll_p_3);
            LinearLayout ll_p_4 = rootView.findViewById(R.id.ll_p_4);
            LinearLayout ll_p_5 = rootView.findViewById(R.id.ll_p_5);
            // Sent through HttpRequest.send rather than a RequestTask thread; the callback
            // receives the views and this fragment for styling the price rows.
            new HttpRequest("http://whois.pconline.com.cn/ipJson.jsp?callback=testJson")
                    .send(new CityOilPriceCallback(this,tv_city,price1,price2,price3,price4,price5,ll_p_1,ll_p_2,ll_p_3,ll_p_4,ll_p_5));
        }
        return rootView;
    }
}
