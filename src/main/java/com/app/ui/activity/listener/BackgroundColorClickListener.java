package com.app.ui.activity.listener;

import com.zenmelin.simplebox.ui.activity.FunctionTextToPictureActivity;

/**
 * The same colour dialog as the text colour's; the confirmed colour becomes the background.
 */
public class BackgroundColorClickListener extends ForegroundColorClickListener {
    public BackgroundColorClickListener(FunctionTextToPictureActivity activity) {
        super(activity);
    }

    @Override
    protected void setColor(int color) {
        activity.backgroundColor = color;
    }
}
