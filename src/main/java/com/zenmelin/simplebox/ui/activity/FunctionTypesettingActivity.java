/*
 * Typesetting screen: onCreate binds the input with its layout and the output box, then gives this
 * activity to the start and copy listeners, which work through its public fields.
 */
package com.zenmelin.simplebox.ui.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import com.zenmelin.simplebox.R;

import app.ui.base.BaseActivity;
import app.ui.listener.CopyTypesettingClickListener;
import app.ui.listener.TypesettingClickListener;

/**
 * 文字排版: the input, the typeset result and the thread that last typeset.
 */
public class FunctionTypesettingActivity extends BaseActivity {
    public EditText inputText;
    public TextInputLayout inputLayout;
    public EditText outputEdit;
    /**
     * Per the class comment, the thread that last typeset; nothing in this class assigns, starts
     * or stops it, so it is null until a listener stores one.
     */
    public Thread worker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_typesetting);
        setTitleBar("文字排版", null);

        inputText = findViewById(R.id.tie_input);
        inputLayout = findViewById(R.id.til_input);
        outputEdit = findViewById(R.id.tie_output);

        clearErrorOnTyping(inputText, inputLayout);

        findViewById(R.id.but_start).setOnClickListener(new TypesettingClickListener(this));
        findViewById(R.id.but_copy).setOnClickListener(new CopyTypesettingClickListener(this));
    }
}
