/*
 * Drives one screen that switches between a login form and a longer registration form, and tints
 * each input's underline while that input has focus. onCreate binds every view to a public field
 * and wires the listeners. The activity itself handles the back button, both tabs and focus
 * changes. Separate listener objects, each given this activity, handle the birthday row, the
 * send-code text and the submit text, and can reach the views through those public fields. Tab
 * clicks change only captions, colors and row visibility, so text already typed stays in the same
 * fields when the user switches forms.
 */
package com.zenmelin.simplebox.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenmelin.simplebox.R;

import app.ui.listener.SendCodeClickListener;
import app.ui.listener.LoginRegisterClickListener;
import app.ui.base.frame.listener.BirthdayClickListener;
import app.ui.base.BaseActivity;

public class FrameLoginActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    public static final int DEFAULT_STATE = 0x00;

    public ImageView backButton;
    public EditText emailEdit, passwordEdit, codeEdit, nickEdit;
    public View emailLine, passwordLine, codeLine, nickLine;
    public LinearLayout registerRow1, loginRow, registerRow2, birthdayRow, registerRow3;
    public TextView registerTab, loginTab,submitText,birthdayText,sendCodeText;
    public RadioButton maleCheck;
    public String birthday;

    /**
     * Back closes the activity. The login tab hides the three register rows and leaves only
     * loginRow shown, while the register tab shows all four rows. Each tab branch also sets the
     * submit caption and paints its own tab black and the other tab light grey, so after a tab
     * click the two tabs show opposite states. Clicks on any other view do nothing.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.login_tab:
                submitText.setText("登录");
                loginTab.setTextColor(Color.BLACK);
                registerTab.setTextColor(Color.parseColor("#C8CCD7"));
                registerRow1.setVisibility(View.GONE);
                loginRow.setVisibility(View.VISIBLE);
                registerRow2.setVisibility(View.GONE);
                registerRow3.setVisibility(View.GONE);
                break;
            case R.id.register_tab:
                submitText.setText("注册");
                registerTab.setTextColor(Color.BLACK);
                loginTab.setTextColor(Color.parseColor("#C8CCD7"));
                registerRow1.setVisibility(View.VISIBLE);
                loginRow.setVisibility(View.VISIBLE);
                registerRow3.setVisibility(View.VISIBLE);
                registerRow2.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below depends on this layout being set first. Field names do not
        // always match their ids: nickEdit is bound to confirm_edit, birthdayRow to mode_switch
        // and maleCheck to agree_check.
        setContentView(R.layout.z_activity_login_register_frame);

        emailEdit = findViewById(R.id.email_edit);
        passwordEdit = findViewById(R.id.password_edit);
        codeEdit = findViewById(R.id.code_edit);
        nickEdit = findViewById(R.id.confirm_edit);
        emailLine = findViewById(R.id.email_line);
        passwordLine = findViewById(R.id.password_line);
        codeLine = findViewById(R.id.code_line);
        nickLine = findViewById(R.id.confirm_line);

        registerRow1 = findViewById(R.id.register_row_01);
        loginRow = findViewById(R.id.login_row);
        registerRow2 = findViewById(R.id.register_row_02);
        loginTab = findViewById(R.id.login_tab);
        registerTab = findViewById(R.id.register_tab);
        submitText = findViewById(R.id.title);
        // Gives the submit text a corner background of radius 20, in the same blue that marks a
        // focused underline.
        setCornerBackground(submitText,20,"#3d64ff");
        backButton = findViewById(R.id.back_button);
        sendCodeText = findViewById(R.id.send_code_text);
        birthdayRow = findViewById(R.id.mode_switch);
        birthdayText = findViewById(R.id.forgot_text);
        registerRow3 = findViewById(R.id.register_row_03);
        maleCheck = findViewById(R.id.agree_check);
        // The radio button starts checked each time the screen is created.
        maleCheck.setChecked(true);

        birthdayRow.setOnClickListener(new BirthdayClickListener(this));
        backButton.setOnClickListener(this);
        registerTab.setOnClickListener(this);
        loginTab.setOnClickListener(this);
        emailEdit.setOnFocusChangeListener(this);
        passwordEdit.setOnFocusChangeListener(this);
        codeEdit.setOnFocusChangeListener(this);
        nickEdit.setOnFocusChangeListener(this);
        // Both listeners receive this activity, so they can read the bound inputs and views
        // through its public fields.
        sendCodeText.setOnClickListener(new SendCodeClickListener(this));
        submitText.setOnClickListener(new LoginRegisterClickListener(this));

    }

    /**
     * Maps each of the four inputs to its own underline view. Focus changes on any other view are
     * ignored.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.email_edit:
                setFocusBackground(emailLine, hasFocus);
                break;
            case R.id.password_edit:
                setFocusBackground(passwordLine, hasFocus);
                break;
            case R.id.code_edit:
                setFocusBackground(codeLine, hasFocus);
                break;
            case R.id.confirm_edit:
                setFocusBackground(nickLine, hasFocus);
                break;
        }
    }

    /**
     * Paints the underline blue while its input has focus and light grey otherwise. The line must
     * be non-null, because it is used without a check.
     */
    public final void setFocusBackground(View line, boolean hasFocus) {
        line.setBackgroundColor(Color.parseColor(hasFocus ? "#3d64ff" : "#F4F4F4"));
    }

}
