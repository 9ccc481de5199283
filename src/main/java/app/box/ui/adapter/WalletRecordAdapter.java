/*
 * Shows a wallet reply's payment records, inflating item_wallet_record with the activity as
 * context and filling four text views per record.
 */
package app.box.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenmelin.simplebox.R;
import com.zenmelin.simplebox.ui.activity.FrameWalletActivity;

import java.util.List;

import app.box.ui.model.WalletInfo;

/**
 * The wallet's payment records, one row each: title, amount, time and status. A null list
 * (a refused request) shows no rows.
 */
public class WalletRecordAdapter extends RecyclerView.Adapter<WalletRecordAdapter.Holder> {
    public final FrameWalletActivity activity;
    /**
     * May be null when the request was refused; getItemCount guards it.
     */
    public final List<WalletInfo.Record> list;

    public WalletRecordAdapter(FrameWalletActivity activity, List<WalletInfo.Record> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_wallet_record, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        WalletInfo.Record record = list.get(position);
        holder.title.setText(record.title);
        // The amount is a double joined to the unit, so 10 shows as "10.0元".
        holder.money.setText(record.money + "元");
        holder.time.setText(record.time);
        holder.status.setText(record.status);
    }

    @Override
    public int getItemCount() {
        // Reporting 0 rows for a null list means RecyclerView never asks onBindViewHolder for a
        // position, so list.get is only reached with a real list.
        return list == null ? 0 : list.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView title, money, time, status;

        public Holder(View view) {
            super(view);
            title = view.findViewById(R.id.record_title);
            money = view.findViewById(R.id.record_money);
            time = view.findViewById(R.id.record_time);
            status = view.findViewById(R.id.record_status);
        }
    }
}
