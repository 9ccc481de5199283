/*
 * Ping screen: binds a host address field, a result field and a button. The button's listener
 * receives this activity, and the public fields give it access to the address and result views.
 */
package com.zenmelin.simplebox.ui.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.zenmelin.simplebox.R;

import app.ui.listener.PingClickListener;
import app.ui.base.BaseActivity;

/**
 * Ping
 */
public class FunctionPingActivity extends BaseActivity {
    // 主机地址
    public EditText addressEdit;
    // 结果
    public EditText resultEdit;
    // Ping
    public Button pingButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_ping);
        setTitleBar("Ping", null);
        // 绑定视图
        addressEdit = findViewById(R.id.ActivityFunction_Ping_Address);
        pingButton = findViewById(R.id.ActivityFunction_Ping_Ping);
        resultEdit = findViewById(R.id.ActivityFunction_Ping_Result);
        // 设置点击
        pingButton.setOnClickListener(new PingClickListener(this));
    }
}
