package com.app.ui.activity.listener;

import android.icu.text.Transliterator;
import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionTransformationOfSimplifiedAndTraditionalChineseActivity;

import app.common.util.text.StringUtils;
import app.ui.feature.util.AppUtils;

/**
 * 简→繁: writes the input in traditional characters into outputEdit (ICU's Hans-Hant transform).
 */
public class SimplifiedToTraditionalClickListener implements View.OnClickListener {
    public final FunctionTransformationOfSimplifiedAndTraditionalChineseActivity activity;
    /** The ICU transform applied. */
    private final String transform;

    public SimplifiedToTraditionalClickListener(FunctionTransformationOfSimplifiedAndTraditionalChineseActivity activity) {
        this(activity, "Hans-Hant");
    }

    protected SimplifiedToTraditionalClickListener(FunctionTransformationOfSimplifiedAndTraditionalChineseActivity activity, String transform) {
        this.activity = activity;
        this.transform = transform;
    }

    @Override
    public void onClick(View v) {
        if (StringUtils.isEmpty(activity.inputEdit)) {
            AppUtils.showToast("请输入内容");
            return;
        }
        activity.outputEdit.setText(Transliterator.getInstance(transform).transliterate(activity.inputEdit.getText().toString()));
    }
}
