/*
 * Click handler that splits the activity's chosen image into a rows-by-columns grid of tiles and
 * shows them in its RecyclerView. Input is checked and the column count applied on the UI thread.
 * A new thread then decodes and cuts the image and posts a fresh ImageCuttingAdapter back to the
 * UI thread, which replaces activity.adapter.
 */
package app.ui.listener;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import app.qzone.friend.task.ImageCuttingAdapter;
import app.ui.feature.util.AppUtils;

import com.zenmelin.simplebox.ui.activity.FunctionImageCuttingActivity;

import java.util.ArrayList;
import java.util.List;

public class ImageCuttingClickListener implements View.OnClickListener {

    public final FunctionImageCuttingActivity activity;

    public ImageCuttingClickListener(FunctionImageCuttingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String rowsStr = activity.rowsInput.getText().toString();
        String columnsStr = activity.columnsInput.getText().toString();
        if (rowsStr.equals("") || columnsStr.equals("")) {
            AppUtils.showToast("输入不能为空");
            return;
        }
        // Compared as numbers, so "00" counts as zero too.
        if (Integer.parseInt(rowsStr) == 0 || Integer.parseInt(columnsStr) == 0) {
            AppUtils.showToast("数量不能为0");
            return;
        }
        // This is only a warning: with both inputs "1" the method goes on and produces a single
        // tile the size of the whole image.
        if (rowsStr.equals("1") && columnsStr.equals("1")) {
            AppUtils.showToast("都是1你准备切啥？");
        }
        if (activity.imagePath == null) {
            AppUtils.showToast("请先选择图片");
            return;
        }
        // The layout is set before the worker starts, so the grid already has one column per tile
        // in a row when the adapter arrives.
        activity.recyclerView.setLayoutManager(new GridLayoutManager(activity, Integer.parseInt(columnsStr)));
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeFile(activity.imagePath);
                // A file that is not a picture decodes to null and is not cut.
                if (bitmap == null) {
                    AppUtils.showToast("图片加载失败");
                    return;
                }
                int columns = Integer.parseInt(columnsStr);
                int rows = Integer.parseInt(rowsStr);
                List<Bitmap> list = new ArrayList<>();
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // Integer division drops the remainder: a 1000-pixel width in 3 columns gives
                // 333-pixel tiles at x 0, 333 and 666, and the last pixel column is left out.
                int widthSplit = width / columns;
                int heightSplit = height / rows;
                for (int i = 0; i < rows; i++) {
                    for (int j = 0; j < columns; j++) {
                        // Tiles are added row by row, so the tile in row i, column j sits at index
                        // i * columns + j, which matches the grid's left-to-right order.
                        list.add(Bitmap.createBitmap(bitmap, j * widthSplit, i * heightSplit, widthSplit, heightSplit));
                    }
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.adapter = new ImageCuttingAdapter(activity, list);
                        activity.recyclerView.setAdapter(activity.adapter);
                    }
                });
            }
        }).start();
    }
}
