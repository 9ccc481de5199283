package com.app.ui.activity.listener;

import com.zenmelin.simplebox.ui.activity.FunctionTransformationOfSimplifiedAndTraditionalChineseActivity;

/**
 * 繁→简: writes the input in simplified characters into outputEdit (ICU's Hant-Hans transform).
 */
public class TraditionalToSimplifiedClickListener extends SimplifiedToTraditionalClickListener {
    public TraditionalToSimplifiedClickListener(FunctionTransformationOfSimplifiedAndTraditionalChineseActivity activity) {
        super(activity, "Hant-Hans");
    }
}
