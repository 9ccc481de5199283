/*
 * Reuses the order dialog's layout for list rows: each row is inflated, its close view hidden, and
 * the holder caches seven text views that onBindViewHolder fills from one OrderResult. A null list
 * gives no rows.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenmelin.simplebox.R;
import com.zenmelin.simplebox.ui.activity.BrushOrderActivity;

import java.util.List;

import app.main.core.model.order.OrderResult;

/**
 * The brush orders, one row each in the order dialog's layout (without its close view). A null
 * list (a refused request) shows no rows.
 */
public class BrushOrderAdapter extends RecyclerView.Adapter<BrushOrderAdapter.Holder> {
    public final BrushOrderActivity activity;
    public final List<OrderResult> list;

    public BrushOrderAdapter(BrushOrderActivity activity, List<OrderResult> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_order, parent, false);
        // layout_order must contain close_view, or findViewById returns null and this line throws;
        // GONE also frees the space the view took.
        view.findViewById(R.id.close_view).setVisibility(View.GONE);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        OrderResult order = list.get(position);
        // Numbers are turned into strings first, since an int passed to setText would be read as a
        // string resource id.
        holder.id.setText(String.valueOf(order.id));
        holder.name.setText(order.name);
        holder.input.setText(order.input1);
        holder.mun.setText(String.valueOf(order.mun));
        // money is a double, so a price of 10 shows as "10.0".
        holder.money.setText(String.valueOf(order.money));
        holder.count.setText(String.valueOf(order.count));
        holder.status.setText(order.status);
    }

    @Override
    public int getItemCount() {
        // Rows are only bound for positions below this count, so a null list is never indexed.
        return list == null ? 0 : list.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView id, name, input, mun, money, count, status;

        public Holder(View view) {
            super(view);
            id = view.findViewById(R.id.order_id_view);
            name = view.findViewById(R.id.name_view);
            // The field names differ from the layout's ids: input1 goes to the phone view, mun to
            // the count view, and count to the product count view.
            input = view.findViewById(R.id.phone_view);
            mun = view.findViewById(R.id.count_view);
            money = view.findViewById(R.id.product_price_view);
            count = view.findViewById(R.id.product_count_view);
            status = view.findViewById(R.id.status_view);
        }
    }
}
