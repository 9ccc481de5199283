/*
 * Wires the mini-English screen: the input field, its layout and the output view go into public
 * fields, clearErrorOnTyping pairs the field with its layout, and the generate and copy views each
 * get a listener built with this activity.
 */
package com.zenmelin.simplebox.ui.activity;

import android.os.Bundle;
import android.widget.AutoCompleteTextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.zenmelin.simplebox.R;

import app.ui.base.BaseActivity;
import app.ui.listener.CopyClickListener;
import app.ui.listener.UppercaseStylizeListener;

/**
 * 迷你英文生成：把英文字母换成小型大写字母，结果可复制。
 * The views are public fields because the listeners receive this activity.
 */
public class FunctionMiniEnglishGenerationActivity extends BaseActivity {
    public TextInputEditText inputText;
    public TextInputLayout inputLayout;
    public AutoCompleteTextView outputView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_mini_english_generation);
        setTitleBar("迷你英文生成", null);
        inputText = findViewById(R.id.tie_input);
        inputLayout = findViewById(R.id.til_input);
        outputView = findViewById(R.id.ac_output);

        clearErrorOnTyping(inputText, inputLayout);

        findViewById(R.id.but_generate).setOnClickListener(new UppercaseStylizeListener(this));
        // The copy target is the mcv_copy view rather than a Button; its listener also receives
        // this activity and so sees outputView.
        findViewById(R.id.mcv_copy).setOnClickListener(new CopyClickListener(this));
    }
}
