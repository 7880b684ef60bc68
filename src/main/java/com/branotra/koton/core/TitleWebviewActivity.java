/*
 * Opens a page in a WebView under a toolbar whose title, optional icon and URL come from the
 * launching Intent that newIntent builds. JavaScript stays off unless the five-argument newIntent
 * asks for it, and the back arrow goes the same way as the system back key.
 */
package com.branotra.koton.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.branotra.koton.R;
import com.squareup.picasso.Picasso;

/**
 * A web page under a title bar (back arrow, icon, title).
 */
public class TitleWebviewActivity extends BaseActivity {

    private static final String INTENT_KEY_TITLE = "INTENT_KEY_TITLE";
    private static final String INTENT_KEY_ICON = "INTENT_KEY_ICON";
    private static final String INTENT_KEY_URL = "INTENT_KEY_URL";
    private static final String INTENT_KEY_JAVASCRIPT = "INTENT_KEY_JAVASCRIPT";

    /**
     * Four-argument form: the same extras with JavaScript disabled.
     */
    public static Intent newIntent(Context context, String title, String icon, String url) {
        return newIntent(context, title, icon, url, false);
    }

    /**
     * javaScriptEnabled is for pages of other sites (e.g. shipment tracking) that need it.
     */
    public static Intent newIntent(Context context, String title, String icon, String url, boolean javaScriptEnabled) {
        return new Intent(context, TitleWebviewActivity.class)
                .putExtra(INTENT_KEY_TITLE, title)
                .putExtra(INTENT_KEY_ICON, icon)
                .putExtra(INTENT_KEY_URL, url)
                .putExtra(INTENT_KEY_JAVASCRIPT, javaScriptEnabled);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_title_webview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(getIntent().getStringExtra(INTENT_KEY_TITLE));
        String icon = getIntent().getStringExtra(INTENT_KEY_ICON);
        // A null or empty icon extra skips Picasso, so the icon view keeps whatever the layout
        // gives it.
        if (!TextUtils.isEmpty(icon)) {
            Picasso.with(this).load(icon).into((ImageView) findViewById(R.id.iv_toolbar_icon));
        }
        findViewById(R.id.iv_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going through onBackPressed makes the arrow and the system back key behave
                // alike.
                onBackPressed();
            }
        });
        WebView webView = findViewById(R.id.webView);
        // With a WebViewClient set, links load inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // The default of false covers Intents built without this extra.
        webView.getSettings().setJavaScriptEnabled(getIntent().getBooleanExtra(INTENT_KEY_JAVASCRIPT, false));
        webView.loadUrl(getIntent().getStringExtra(INTENT_KEY_URL));
    }
}
