package com.zenmelin.simplebox.ui.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenmelin.simplebox.R;

import app.ui.base.BaseActivity;

/**
 * Shows the page of the extra "URL"; the title bar shows the extra "TIITLE", or the page's own
 * title when there is none.
 */
public class WebActivity extends BaseActivity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        final String title = getIntent().getStringExtra("TIITLE");
        setTitleBar(title, null);
        webView = findViewById(R.id.wv_page);
        // Links the page opens stay in this screen.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (title == null) {
                    setTitleBar(pageTitle, null);
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }
}
