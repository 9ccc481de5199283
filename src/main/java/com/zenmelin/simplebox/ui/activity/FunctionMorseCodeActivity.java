package com.zenmelin.simplebox.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AutoCompleteTextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.zenmelin.simplebox.R;

import app.ui.base.BaseActivity;
import app.ui.listener.MorseCopyListener;
import app.ui.listener.MorseDecodeListener;
import app.ui.listener.MorseEncodeListener;

/**
 * 摩斯电码：文字与摩斯电码互转，结果可复制。
 * The views are public fields because the listeners receive this activity.
 */
public class FunctionMorseCodeActivity extends BaseActivity {
    public TextInputEditText inputText;
    public TextInputLayout inputLayout;
    public AutoCompleteTextView outputView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_morse_code);
        setTitleBar("摩斯电码", null);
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

        findViewById(R.id.but_encode).setOnClickListener(new MorseEncodeListener(this));
        findViewById(R.id.but_decode).setOnClickListener(new MorseDecodeListener(this));
        findViewById(R.id.mcv_copy).setOnClickListener(new MorseCopyListener(this));
    }
}
