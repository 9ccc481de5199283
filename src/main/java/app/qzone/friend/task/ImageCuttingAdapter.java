/*
 * Shows the bitmaps a cut produced, one ImageView cell per bitmap in list order. The adapter keeps
 * the caller's list, and a cell shows whatever bitmap is at its position when it is bound.
 */
package app.qzone.friend.task;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenmelin.simplebox.R;
import com.zenmelin.simplebox.ui.activity.FunctionImageCuttingActivity;

import java.util.List;

/**
 * The tiles of a cut picture, one picture a cell, in the order the cut made them.
 */
public class ImageCuttingAdapter extends RecyclerView.Adapter<ImageCuttingAdapter.TileHolder> {
    public final FunctionImageCuttingActivity activity;
    public final List<Bitmap> list;

    public static class TileHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        /**
         * The row view is the ImageView itself, so there is no child to find.
         */
        public TileHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }

    public ImageCuttingAdapter(FunctionImageCuttingActivity activity, List<Bitmap> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires item_image_cutting's root to be an ImageView; any other root throws
        // ClassCastException here.
        return new TileHolder((ImageView) LayoutInflater.from(activity).inflate(R.layout.item_image_cutting, parent, false));
    }

    @Override
    public void onBindViewHolder(TileHolder holder, int position) {
        // A recycled cell's earlier tile is replaced on every bind.
        holder.imageView.setImageBitmap(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
