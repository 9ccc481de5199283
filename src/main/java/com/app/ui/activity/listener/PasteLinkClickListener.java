package com.app.ui.activity.listener;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionTiktokExtractionActivity;

/**
 * 粘贴: puts the clipboard's text into linkEdit.
 */
public class PasteLinkClickListener implements View.OnClickListener {
    public final FunctionTiktokExtractionActivity activity;

    public PasteLinkClickListener(FunctionTiktokExtractionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ClipData clip = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            activity.linkEdit.setText(clip.getItemAt(0).coerceToText(activity));
        }
    }
}
