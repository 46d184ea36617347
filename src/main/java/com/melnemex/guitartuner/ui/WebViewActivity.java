package com.melnemex.guitartuner.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnemex.guitartuner.R;
import com.melnemex.guitartuner.base.BaseActivity;

/**
 * Shows a web page (terms, privacy) under a title bar with a back button.
 */
public class WebViewActivity extends BaseActivity {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_view);
        TextView tvTitle = findViewById(R.id.tv_title);
        ImageView back = findViewById(R.id.back);
        WebView webView = findViewById(R.id.web_view);
        tvTitle.setText(getIntent().getStringExtra(EXTRA_TITLE));
        back.setOnClickListener(v -> finish());
        // Links open in this view instead of leaving the app for a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    public static Intent getIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }
}
