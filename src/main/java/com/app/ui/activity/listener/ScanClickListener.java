package com.app.ui.activity.listener;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionTwoDimensionalCodeRecognitionActivity;

/**
 * Asks the system's picture picker for the QR code picture; the answer comes back with code 1.
 */
public class ScanClickListener implements View.OnClickListener {
    public final FunctionTwoDimensionalCodeRecognitionActivity activity;

    public ScanClickListener(FunctionTwoDimensionalCodeRecognitionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
    }
}
