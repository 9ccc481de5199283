/*
 * URL encode and decode screen in UTF-8: the encode and decode listeners take this activity, read
 * the input box and show the result in resultView, and the copy card's listener copies that
 * result. onCreate only binds the views and wires these three listeners.
 */
package com.zenmelin.simplebox.ui.activity;

import android.os.Bundle;
import android.widget.AutoCompleteTextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.zenmelin.simplebox.R;

import app.ui.base.BaseActivity;
import app.ui.listener.CopyUrlResultClickListener;
import app.ui.listener.UrlDecodeClickListener;
import app.ui.listener.UrlEncodeClickListener;

/**
 * UTF-8转码：URL 编码与解码（UTF-8），结果可复制。
 * The views are public fields because the listeners receive this activity.
 */
public class FunctionUTF8TranscodingActivity extends BaseActivity {
    public TextInputEditText inputEdit;
    public TextInputLayout inputLayout;
    /**
     * Holds the result that the copy card takes.
     */
    public AutoCompleteTextView resultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_utf8_transcoding);
        setTitleBar("UTF-8转码", null);
        inputEdit = findViewById(R.id.tie_input);
        inputLayout = findViewById(R.id.til_input);
        resultView = findViewById(R.id.ac_output);

        // Set up before the listeners through the base-class helper, with the input box and its
        // layout together.
        clearErrorOnTyping(inputEdit, inputLayout);

        findViewById(R.id.but_encode).setOnClickListener(new UrlEncodeClickListener(this));
        findViewById(R.id.but_decode).setOnClickListener(new UrlDecodeClickListener(this));
        findViewById(R.id.mcv_copy).setOnClickListener(new CopyUrlResultClickListener(this));
    }
}
