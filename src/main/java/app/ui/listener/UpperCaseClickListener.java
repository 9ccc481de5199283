/*
 * Converts inputText to upper case and writes it to outputText when clicked, or shows a toast if
 * the input is empty.
 */
package app.ui.listener;

import android.view.View;

import app.ui.feature.util.AppUtils;

import com.zenmelin.simplebox.ui.activity.FunctionCaseConversionActivity;

/**
 * 大写转换按钮点击监听器
 * 处理输入校验并输出大写文本
 */
public class UpperCaseClickListener implements View.OnClickListener{

    /**持有大小写转换页面引用*/
    public final FunctionCaseConversionActivity activity;

    /**
     * 构造方法
     * @param activity 大小写转换页面实例
     */
    public UpperCaseClickListener(FunctionCaseConversionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String text = activity.inputText.getText().toString();
        // Only a truly empty string is rejected, so whitespace-only input is converted as is.
        if (text.equals("")) {
            AppUtils.showToast("请输入内容");
            return;
        }
        // toUpperCase() without a locale uses the device default, so results can differ by locale,
        // as with "i" under Turkish.
        activity.outputText.setText(text.toUpperCase());
    }
}
