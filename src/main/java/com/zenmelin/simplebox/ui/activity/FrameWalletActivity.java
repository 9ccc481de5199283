/*
 * Shows the wallet screen: it binds the top-up, back and balance views and sets up a vertical
 * list. Only when a stored email and password are both present does it start a wallet request,
 * whose callback receives this activity and those credentials. Back and top-up clicks go to
 * separate listener objects built with this activity.
 */
package com.zenmelin.simplebox.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmelin.simplebox.R;

import app.ui.listener.WalletRequestCallback;
import app.ui.listener.WalletBackClickListener;
import app.ui.base.frame.listener.TopUpClickListener;
import app.ui.base.BaseActivity;
import app.common.helper.AppHelper;

public class FrameWalletActivity extends BaseActivity {

    public static final int DEFAULT_STATE = 0x00;
    public TextView topUpText,balanceText;
    public ImageView backButton;
    public RecyclerView walletList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_activity_wallet_frame);
        topUpText = findViewById(R.id.action_text02);
        backButton =  findViewById(R.id.back_button02);
        balanceText = findViewById(R.id.balance_text);

        // 设置列表的线性布局
        walletList = findViewById(R.id.wallet_list);
        // A RecyclerView lays out nothing without a layout manager, so one is set here before any
        // request is started.
        walletList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        SharedPreferences sharedPreferences = AppHelper.getPrefs("SimpleBoxUserInfo");
        String userMail = sharedPreferences.getString("Email","");
        String password = sharedPreferences.getString("password","");
        // Missing keys read as the empty default, so if either value was never saved, no request
        // is sent.
        if(!userMail.equals("")&&!password.equals("")) {
            AppHelper.request(new WalletRequestCallback(this,userMail,password));
        }


        backButton.setOnClickListener(new WalletBackClickListener(this));
        topUpText.setOnClickListener(new TopUpClickListener(this));
    }
}
