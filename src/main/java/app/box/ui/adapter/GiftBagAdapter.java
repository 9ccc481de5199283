/*
 * Binds each GiftBagItem to one inflated item_gift_bag row, and a holder caches that row's three
 * text views so rebinding during scrolling skips the lookups.
 */
package app.box.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenmelin.simplebox.R;

import java.util.List;

import app.box.core.model.GiftBagItem;

/**
 * The gift screen's rows: the gift's name, its platform tag in the platform's colour and the
 * message of its claim.
 */
public class GiftBagAdapter extends RecyclerView.Adapter<GiftBagAdapter.Holder> {
    /**
     * Held by reference and read live, so the owner must notify the adapter after changing it.
     */
    public final List<GiftBagItem> list;

    public GiftBagAdapter(List<GiftBagItem> list) {
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_bag, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        GiftBagItem item = list.get(position);
        holder.name.setText(item.name);
        holder.platform.setText(item.platformName);
        // Color.parseColor throws IllegalArgumentException on a string it cannot read, so every
        // item's colour must be a form like "#RRGGBB".
        holder.platform.setBackgroundColor(Color.parseColor(item.colour));
        // msg stays null until a claim sets it, and a null here shows as empty text.
        holder.msg.setText(item.msg);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView name, platform, msg;

        public Holder(View view) {
            super(view);
            name = view.findViewById(R.id.gift_name);
            platform = view.findViewById(R.id.gift_platform);
            msg = view.findViewById(R.id.gift_msg);
        }
    }
}
