/*
 * Wires the Morse screen: the input field, its layout and the output view go into public fields,
 * and clearErrorOnTyping pairs the field with its layout. The encode, decode and copy views each
 * get a listener built with this activity, through which the listener reaches those fields.
 */
package com.zenmelin.simplebox.ui.activity;

import android.os.Bundle;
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

        clearErrorOnTyping(inputText, inputLayout);

        // Encode and decode are separate listener objects over the same activity, so they see the
        // same inputText and outputView fields.
        findViewById(R.id.but_encode).setOnClickListener(new MorseEncodeListener(this));
        findViewById(R.id.but_decode).setOnClickListener(new MorseDecodeListener(this));
        findViewById(R.id.mcv_copy).setOnClickListener(new MorseCopyListener(this));
    }
}
