/*
 * Special-text screen: onCreate binds the input with its layout, the style box and the result box,
 * then gives this activity to the generate and copy listeners, which work through these public
 * fields.
 */
package com.zenmelin.simplebox.ui.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import com.zenmelin.simplebox.R;

import app.ui.base.BaseActivity;
import app.ui.listener.CopySpecialTextClickListener;
import app.ui.listener.SpecialTextGenerateClickListener;

/**
 * 特殊文字生成: the input, the style box the generate listener reads, and the result.
 */
public class FunctionSpecialTextGenerationActivity extends BaseActivity {
    public EditText inputEdit;
    public TextInputLayout inputLayout;
    public EditText styleEdit;
    public EditText outputEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_special_text_generation);
        setTitleBar("特殊文字生成", null);

        inputEdit = findViewById(R.id.tie_input);
        inputLayout = findViewById(R.id.til_input);
        styleEdit = findViewById(R.id.tie_style);
        outputEdit = findViewById(R.id.tie_output);

        // Set up before the listeners through the base-class helper, which gets the input box
        // together with the layout that can show an error for it.
        clearErrorOnTyping(inputEdit, inputLayout);

        findViewById(R.id.but_generate).setOnClickListener(new SpecialTextGenerateClickListener(this));
        findViewById(R.id.but_copy).setOnClickListener(new CopySpecialTextClickListener(this));
    }
}
