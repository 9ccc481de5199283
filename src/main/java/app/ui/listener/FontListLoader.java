/*
 * Fetches a web page listing artistic fonts and fills the signature activity's style lists with
 * each font's name and link. It runs on a worker thread, and the spinner update and dialog
 * dismissal are posted back to the UI thread. If the font list can't be found in the page, it
 * shows a toast, closes the loading dialog and finishes the activity.
 */
package app.ui.listener;

import com.zenmelin.simplebox.ui.activity.FunctionArtisticSignatureActivity;

import com.box.app.bean.SignatureStyle;
import app.ui.feature.util.AppUtils;
import app.util.HttpHelper;
import widget.dialog.loading.LoadingDialog;

public class FontListLoader implements Runnable {

    public final FunctionArtisticSignatureActivity activity;
    public final LoadingDialog dialog;

    public FontListLoader(FunctionArtisticSignatureActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // 获取所有字体的链接
        String page = HttpHelper.get("http://www.yishuzi.com/b/m13.htm");
        // The two markers enclose the option list of the font select element, and the result is
        // null when they are not found.
        String contents = AppUtils.substringBetween(page, "选择艺术字体<select id=\"id1\" name=\"id1\" style=\"width:15.7em\" onChange=\"pic(options[selectedIndex].value);\">", "</option></select>");
        if (contents == null) {
            AppUtils.showToast("获取字体失败");
            // Closed before the screen finishes, so its window does not leak (dismiss may be called
            // from this thread).
            dialog.dismiss();
            activity.finish();
        } else {
            // Splitting on the boundary between options gives one piece per font, for example
            // `value="x">Name`, with the last closing tag already cut off by the end marker.
            String[] items = contents.split("</option><option");
            for (String item : items) {
                String url = AppUtils.substringBetween(item, "value=\"", "\"");
                // The name is taken after the first ">", which follows the value attribute.
                String name = AppUtils.substringBetween(item, ">", null);
                // Names and styles are appended in the same order, so spinner position i matches
                // styles entry i.
                activity.styleNames.add(name);
                activity.styles.add(new SignatureStyle(name, url));
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The spinner is only given its data after the loop has filled the lists on
                    // this thread.
                    activity.styleSpinner.attachDataSource(activity.styleNames);
                    dialog.dismiss();
                }
            });
        }
    }
}
