/*
 * Compiles the regex typed into regexInput and shows the first part of the source text it matches
 * in resultView. Empty fields and bad syntax stop with a toast before anything is shown.
 */
package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionTextManipulationActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import app.ui.feature.util.AppUtils;

/**
 * @description: 功能-文本操作-正则匹配监听
 */
public class TextRegexMatchListener implements View.OnClickListener {

    public final FunctionTextManipulationActivity activity;

    public TextRegexMatchListener(FunctionTextManipulationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 取出信息
        String source = activity.sourceInput.getText().toString();
        if (source.equals("")) {
            AppUtils.showToast("请输入待操作文本");
            return;
        }
        String regex = activity.regexInput.getText().toString();
        // Only emptiness is checked here. Invalid syntax makes Pattern.compile throw
        // PatternSyntaxException, which is shown as a toast below.
        if (regex.equals("")) {
            AppUtils.showToast("请输入正则语句");
            return;
        }
        // 获取匹配文本
        Pattern p;
        try {
            p = Pattern.compile(regex);
        } catch (PatternSyntaxException e) {
            AppUtils.showToast("正则语句有误");
            return;
        }
        Matcher m = p.matcher(source);
        String result;
        // find() stops at the first match and group() returns all of it, so source a12b345 with
        // regex \d+ shows 12. A regex that can match nothing, such as x* on abc, matches the empty
        // string at the start and shows an empty result.
        if (m.find()) {
            result = m.group();
        } else {
            result = "未匹配到内容";
        }
        activity.resultView.setText(result);
    }
}
