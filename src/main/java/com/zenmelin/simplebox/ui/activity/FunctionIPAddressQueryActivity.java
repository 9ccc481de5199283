/*
 * Wires the query screen: the query button's listener gets this activity and reaches the entered
 * address and the result view through the public ipInput and resultText fields.
 */
package com.zenmelin.simplebox.ui.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmelin.simplebox.R;

import app.ui.base.BaseActivity;
import app.ui.listener.IpQueryClickListener;

/**
 * IP地址查询：查询一个IP地址的归属地，留空查询本机。
 * The views are public fields because the listener receives this activity.
 */
public class FunctionIPAddressQueryActivity extends BaseActivity {
    public EditText ipInput;
    public TextView resultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_ip_address_query);
        setTitleBar("IP地址查询", null);
        ipInput = findViewById(R.id.et_ip);
        resultText = findViewById(R.id.tv_result);
        // Both fields are looked up before the listener is attached.
        findViewById(R.id.bt_query).setOnClickListener(new IpQueryClickListener(this));
    }
}
