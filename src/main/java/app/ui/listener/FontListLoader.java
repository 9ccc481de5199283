package app.ui.listener;

import com.zenmelin.simplebox.ui.activity.FunctionArtisticSignatureActivity;

import app.box.core.bean.FontItem;
import app.box.core.util.AppUtils;
import app.box.core.util.HttpHelper;
import u6e6u6d6u6e2.u6e6u6d6u6e8.u6e6u6d6u6ec.u6e6u6d6u6e1_2;

public class FontListLoader implements Runnable {

    public final FunctionArtisticSignatureActivity activity;
    public final u6e6u6d6u6e1_2 dialog;

    public FontListLoader(FunctionArtisticSignatureActivity activity, u6e6u6d6u6e1_2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // 获取所有字体的链接
        String string = HttpHelper.get("http://www.yishuzi.com/b/m13.htm");
        String contents = AppUtils.extract(string, "选择艺术字体<select id=\"id1\" name=\"id1\" style=\"width:15.7em\" onChange=\"pic(options[selectedIndex].value);\">", "</option></select>");
        if (contents == null) {
            AppUtils.showToast("获取字体失败");
            activity.finish();
        } else {
            String[] itemCs = contents.split("</option><option");
            for (String itemC : itemCs) {
                String url = AppUtils.extract(itemC, "value=\"", "\"");
                String name = AppUtils.extract(itemC, ">", null);
                activity.fontNames.add(name);
                activity.fontItems.add(new FontItem(name, url));
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.fontAdapter.setData(activity.fontNames);
                    dialog.dismiss();
                }
            });
        }
    }
}
