package com.app.ui.activity.listener;

import android.icu.text.Transliterator;
import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionTransformationOfSimplifiedAndTraditionalChineseActivity;

import app.common.util.text.StringUtils;
import app.ui.feature.util.AppUtils;

/**
 * 繁→简: writes the input in simplified characters into outputEdit (ICU's Hant-Hans transform).
 */
public class SecondConvertClickListener implements View.OnClickListener {
    public final FunctionTransformationOfSimplifiedAndTraditionalChineseActivity activity;

    public SecondConvertClickListener(FunctionTransformationOfSimplifiedAndTraditionalChineseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (StringUtils.isEmpty(activity.inputEdit)) {
            AppUtils.showToast("请输入内容");
            return;
        }
        activity.outputEdit.setText(Transliterator.getInstance("Hant-Hans").transliterate(activity.inputEdit.getText().toString()));
    }
}
