/*
 * Shows a vertical list of orders: the RecyclerView gets a top-to-bottom layout manager, then one
 * request starts whose callback receives this activity and reaches the list through the public
 * recyclerView field.
 */
package com.zenmelin.simplebox.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmelin.simplebox.R;

import app.common.helper.AppHelper;
import app.ui.base.BaseActivity;
import app.ui.listener.BrushOrderCallback;

/**
 * 我的订单: the signed-in user's brush orders.
 */
public class BrushOrderActivity extends BaseActivity {
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brush_order);
        setTitleBar("我的订单", null);
        recyclerView = findViewById(R.id.recycler_view);
        // false means not reversed, so the first item sits at the top.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        AppHelper.request(new BrushOrderCallback(this));
    }
}
