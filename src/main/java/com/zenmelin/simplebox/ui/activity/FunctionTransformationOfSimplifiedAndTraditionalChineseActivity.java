/*
 * Sets up a Chinese text conversion screen with an input box, an output box and two buttons, one
 * for each direction. Both listeners receive this activity and reach the boxes through its public
 * fields.
 */
package com.zenmelin.simplebox.ui.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import app.ui.base.BaseActivity;
import com.app.ui.activity.listener.SimplifiedToTraditionalClickListener;
import com.app.ui.activity.listener.TraditionalToSimplifiedClickListener;
import com.zenmelin.simplebox.R;

public class FunctionTransformationOfSimplifiedAndTraditionalChineseActivity extends BaseActivity {
    public Button firstButton;
    public Button secondButton;
    public EditText inputEdit;
    public EditText outputEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.function_transformation_of_simplified_and_traditional_chinese);

        inputEdit = findViewById(R.id.input_edit);
        firstButton = findViewById(R.id.first_button);
        secondButton = findViewById(R.id.second_button);
        outputEdit = findViewById(R.id.output_edit);

        setTitleBar("简繁体转换", null);

        // The listener type attached here decides which direction each button converts, not the
        // generic ids first_button and second_button.
        firstButton.setOnClickListener(new SimplifiedToTraditionalClickListener(this));
        secondButton.setOnClickListener(new TraditionalToSimplifiedClickListener(this));
    }
}
