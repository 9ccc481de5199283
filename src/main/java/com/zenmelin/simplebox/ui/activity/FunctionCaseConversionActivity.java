/*
 * Wires the case converter's two buttons: each gets a listener built with this activity, which
 * reaches the input and output text through the public inputText and outputText fields.
 */
package com.zenmelin.simplebox.ui.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.zenmelin.simplebox.R;

import app.ui.base.BaseActivity;
import app.ui.listener.LowerCaseClickListener;
import app.ui.listener.UpperCaseClickListener;

/**
 * 大小写转换：把输入的英文转成大写或小写。
 * The views are public fields because the listeners receive this activity.
 */
public class FunctionCaseConversionActivity extends BaseActivity {
    public EditText inputText;
    public EditText outputText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_case_conversion);
        setTitleBar("大小写转换", null);
        inputText = findViewById(R.id.et_input);
        outputText = findViewById(R.id.et_output);

        // Both fields are looked up first, so they are set before either button can be pressed.
        findViewById(R.id.but_upper).setOnClickListener(new UpperCaseClickListener(this));
        findViewById(R.id.but_lower).setOnClickListener(new LowerCaseClickListener(this));
    }
}
