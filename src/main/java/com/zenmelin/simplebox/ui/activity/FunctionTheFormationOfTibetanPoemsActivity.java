/*
 * Collects options for making acrostic poems from the phrase in the input box: five or seven
 * characters per line, one of three styles, and one to three stanzas. All eight radio buttons feed
 * the one onCheckedChanged, which copies each checked choice into the public fields charsPerLine,
 * styleIndex and stanzaCount. The generate view's listener receives this activity, so it can read
 * those fields and the input box when it is clicked.
 */
package com.zenmelin.simplebox.ui.activity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import app.ui.base.BaseActivity;
import com.app.ui.activity.listener.GenerateClickListener;
import com.zenmelin.simplebox.R;

public class FunctionTheFormationOfTibetanPoemsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    public RadioButton lineRadio5; // 五言单选按钮
    public RadioButton lineRadio7; // 七言单选按钮
    public RadioButton styleRadio1; // 类型单选按钮 1
    public RadioButton styleRadio2; // 类型单选按钮 2
    public RadioButton styleRadio3; // 类型单选按钮 3
    public RadioButton stanzaRadio1; // 首数单选按钮 1
    public RadioButton stanzaRadio2; // 首数单选按钮 2
    public RadioButton stanzaRadio3; // 首数单选按钮 3
    public TextView generateView; // 生成按钮
    public TextView resultView; // 生成结果文本
    public EditText inputText; // 输入文本框
    /**
     * These fields change only in onCheckedChanged, and nothing checks their ranges. They stay at
     * 5 or 7, 1 to 3 and 1 to 3 only because the buttons offer no other values.
     */
    public int charsPerLine = 5; // 默认每行5个字
    public int styleIndex = 1; // 默认类型 1
    public int stanzaCount = 1; // 默认一首

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.function_the_formation_of_tibetan_poems);

        setTitleBar("藏头诗生成", null);

        lineRadio5 = findViewById(R.id.line_radio_5);
        lineRadio7 = findViewById(R.id.line_radio_7);
        styleRadio1 = findViewById(R.id.style_radio_1);
        styleRadio2 = findViewById(R.id.style_radio_2);
        styleRadio3 = findViewById(R.id.style_radio_3);
        stanzaRadio1 = findViewById(R.id.stanza_radio_1);
        stanzaRadio2 = findViewById(R.id.stanza_radio_2);
        stanzaRadio3 = findViewById(R.id.stanza_radio_3);
        generateView = findViewById(R.id.generate_view);
        inputText = findViewById(R.id.input_edit);
        resultView = findViewById(R.id.result_view);

        // The defaults are checked before the listeners are attached, so no callback fires here.
        // The field initializers already hold the matching values 5, 1 and 1.
        lineRadio5.setChecked(true);
        styleRadio1.setChecked(true);
        stanzaRadio1.setChecked(true);

        lineRadio5.setOnCheckedChangeListener(this);
        lineRadio7.setOnCheckedChangeListener(this);
        styleRadio1.setOnCheckedChangeListener(this);
        styleRadio2.setOnCheckedChangeListener(this);
        styleRadio3.setOnCheckedChangeListener(this);
        stanzaRadio1.setOnCheckedChangeListener(this);
        stanzaRadio2.setOnCheckedChangeListener(this);
        stanzaRadio3.setOnCheckedChangeListener(this);

        generateView.setOnClickListener(new GenerateClickListener(this));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Callbacks also arrive when a button is unchecked, and ignoring those keeps each field at
        // the value of the button most recently checked. For example, checking line_radio_7 sets
        // charsPerLine to 7, while an uncheck event for line_radio_5 changes nothing.
        if (isChecked) {
            int id = buttonView.getId();
            if (id == R.id.line_radio_5) {
                charsPerLine = 5;
            } else if (id == R.id.line_radio_7) {
                charsPerLine = 7;
            } else if (id == R.id.style_radio_1) {
                styleIndex = 1;
            } else if (id == R.id.style_radio_2) {
                styleIndex = 2;
            } else if (id == R.id.style_radio_3) {
                styleIndex = 3;
            } else if (id == R.id.stanza_radio_1) {
                stanzaCount = 1;
            } else if (id == R.id.stanza_radio_2) {
                stanzaCount = 2;
            } else if (id == R.id.stanza_radio_3) {
                stanzaCount = 3;
            }
        }
    }
}
