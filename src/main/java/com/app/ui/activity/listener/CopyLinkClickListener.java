package com.app.ui.activity.listener;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionTiktokExtractionActivity;

import app.common.util.text.StringUtils;
import app.ui.feature.util.AppUtils;

/**
 * 复制链接: copies the extracted video link shown in resultView.
 */
public class CopyLinkClickListener implements View.OnClickListener {
    public final FunctionTiktokExtractionActivity activity;

    public CopyLinkClickListener(FunctionTiktokExtractionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (StringUtils.isEmpty(activity.resultView)) {
            AppUtils.showToast("请先提取视频链接");
            return;
        }
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("Label", activity.resultView.getText()));
        AppUtils.showToast("成功复制到剪切板");
    }
}
