package com.zenmelin.simplebox.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

        // Typing clears the error shown by an empty-field check.
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                inputLayout.setErrorEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        findViewById(R.id.but_generate).setOnClickListener(new UppercaseStylizeListener(this));
        findViewById(R.id.mcv_copy).setOnClickListener(new CopyClickListener(this));
    }
}
