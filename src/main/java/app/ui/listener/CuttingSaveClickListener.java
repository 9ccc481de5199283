/*
 * Click handler that writes every tile bitmap held by the activity's adapter to storage, one file
 * per tile. It returns silently when there is no adapter or no tiles.
 */
package app.ui.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionImageCuttingActivity;

import java.util.List;

import app.common.helper.AppHelper;
import app.common.util.text.StringUtils;
import app.ui.feature.util.AppUtils;

public class CuttingSaveClickListener implements View.OnClickListener {

    public final FunctionImageCuttingActivity activity;

    public CuttingSaveClickListener(FunctionImageCuttingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.adapter == null) {
            return;
        }
        List<Bitmap> list = activity.adapter.list;
        if (list == null || list.size() == 0) {
            return;
        }
        // The timestamp is read once, so all tiles from one save share a prefix and differ only by
        // list index, for example ImageCutting_<millis>_0, _1 and _2.
        String name = StringUtils.newBuilder("ImageCutting_")
                .append(System.currentTimeMillis()).toString();
        for (int i = 0; i < list.size(); i++) {
            AppHelper.saveBitmap(StringUtils.appendPath(new StringBuilder(), "/ImageCutting/ImageCutting/"),
                    name + "_" + i, list.get(i));
        }
        AppUtils.showToast("保存成功");
    }
}
