/*
 * Screen that strips repeated lines: onCreate binds the input and output boxes to public fields,
 * then gives the whole activity to the remove button's listener, so that listener reaches both
 * boxes through these fields rather than holding views of its own.
 */
package com.zenmelin.simplebox.ui.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.zenmelin.simplebox.R;

import app.ui.base.BaseActivity;
import app.ui.listener.RemoveDuplicateLinesClickListener;

/**
 * 去除重复行: the pasted text and the text without its repeated lines.
 */
public class FunctionRemoveduplicateTextActivity extends BaseActivity {
    public EditText inputEditText;
    public EditText outputEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_removeduplicate_text);
        setTitleBar("去除重复行", null);

        inputEditText = findViewById(R.id.et_input);
        outputEditText = findViewById(R.id.et_output);
        findViewById(R.id.but_remove).setOnClickListener(new RemoveDuplicateLinesClickListener(this));
    }
}
