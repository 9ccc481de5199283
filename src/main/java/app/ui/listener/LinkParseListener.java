/*
 * Pulls a URL out of the text in linkEdit and writes it into inputOne, or shows a toast asking for
 * a link when the field is empty.
 */
package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.BrushActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.ui.feature.util.AppUtils;

public class LinkParseListener implements View.OnClickListener {
    public final BrushActivity activity;

    public LinkParseListener(BrushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String link = activity.linkEdit.getText().toString();
        if (link.equals("")) {
            AppUtils.showToast("请输入链接");

            return;
        }

        // 链接提取
        String regex = "(https?|http)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(link);
        // Each match overwrites inputOne, so when the text holds several links the last one wins,
        // and with no match inputOne is left unchanged.
        while (matcher.find()) {
            activity.inputOne.setText(matcher.group());
        }
    }
}
