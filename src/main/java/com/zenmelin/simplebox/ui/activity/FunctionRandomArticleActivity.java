/*
 * Shows the random-article layout and title, and wires the tv_back view to a listener built with
 * this activity; nothing else is loaded or set here.
 */
package com.zenmelin.simplebox.ui.activity;

import android.os.Bundle;

import com.zenmelin.simplebox.R;

import app.ui.base.BaseActivity;
import app.ui.listener.BackClickListener;

/**
 * 随机文章: only the back view; the code names no article source.
 */
public class FunctionRandomArticleActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_random_article);
        setTitleBar("随机文章", null);

        findViewById(R.id.tv_back).setOnClickListener(new BackClickListener(this));
    }
}
