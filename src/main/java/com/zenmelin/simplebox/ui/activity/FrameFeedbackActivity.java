package com.zenmelin.simplebox.ui.activity;

import android.os.Bundle;

import app.ui.base.BaseActivity;

/**
 * The feedback screen: its title and the arrow back.
 */
public class FrameFeedbackActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBar("意见反馈", null);
    }
}
