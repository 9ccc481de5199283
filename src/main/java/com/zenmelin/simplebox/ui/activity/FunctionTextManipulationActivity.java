/*
 * Text tool screen with three actions over one source box and one result view: replace, first
 * regex match, and wrapping each line. Each button's listener gets this whole activity and reads
 * the fields it needs.
 */
package com.zenmelin.simplebox.ui.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmelin.simplebox.R;

import app.ui.base.BaseActivity;
import app.ui.listener.TextRegexMatchListener;
import app.ui.listener.TextReplaceListener;
import app.ui.listener.WrapLinesClickListener;

/**
 * 文本处理: replace, first regex match, and text added before and after each line, all on
 * one source text and into one result.
 */
public class FunctionTextManipulationActivity extends BaseActivity {
    public EditText sourceInput;
    /**
     * The replace action's pair, per the class comment: what to find in the source and what to put
     * in its place.
     */
    public EditText targetInput;
    public EditText replacementInput;
    /**
     * The pattern for the match action, whose first match goes to resultView.
     */
    public EditText regexInput;
    /**
     * Text added before and after each line by the wrap action.
     */
    public EditText beforeEditText;
    public EditText afterEditText;
    public TextView resultView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_text_manipulation);
        setTitleBar("文本处理", null);

        sourceInput = findViewById(R.id.et_source);
        targetInput = findViewById(R.id.et_target);
        replacementInput = findViewById(R.id.et_replacement);
        regexInput = findViewById(R.id.et_regex);
        beforeEditText = findViewById(R.id.et_before);
        afterEditText = findViewById(R.id.et_after);
        resultView = findViewById(R.id.tv_result);

        findViewById(R.id.but_replace).setOnClickListener(new TextReplaceListener(this));
        findViewById(R.id.but_match).setOnClickListener(new TextRegexMatchListener(this));
        findViewById(R.id.but_add).setOnClickListener(new WrapLinesClickListener(this));
    }
}
