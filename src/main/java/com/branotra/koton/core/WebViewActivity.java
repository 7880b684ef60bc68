/*
 * Renders the 3-D Secure form HTML carried in the Intent and watches every navigation. Pages
 * outside the callback URL load normally, and the first URL under it ends the screen with a
 * result.
 */
package com.branotra.koton.core;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.branotra.koton.R;
import com.branotra.koton.model.ThreedsFormModel;

/**
 * Shows the bank's 3-D Secure form of a placed order. When the page goes to the merchant callback
 * URL it finishes: 1002 with INTENT_KEY_ORDER_ID (the callback's orderId) when paid, else 1003.
 */
public class WebViewActivity extends BaseActivity {

    public static final String INTENT_KEY_3D_FORM = "INTENT_KEY_3D_FORM";
    public static final String INTENT_KEY_ORDER_ID = "INTENT_KEY_ORDER_ID";
    public static final int RESULT_3D_SUCCESS = 1002;
    public static final int RESULT_3D_FAILED = 1003;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The form and the callback URL are both read from this model below.
        final ThreedsFormModel threedsForm = (ThreedsFormModel) getIntent().getSerializableExtra(INTENT_KEY_3D_FORM);
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Prefix match: with a callback of <callback>, a URL of <callback>?orderId=42 is
                // caught; any other URL returns false and loads as usual.
                if (!url.startsWith(threedsForm.getMerchantCallbackUrl())) {
                    return false;
                }
                String orderId = Uri.parse(url).getQueryParameter("orderId");
                // Example: <callback>?orderId=42 gives RESULT_3D_SUCCESS with 42 as the extra;
                // <callback>?status=x has no orderId, so RESULT_3D_FAILED with a null extra.
                setResult(orderId == null ? RESULT_3D_FAILED : RESULT_3D_SUCCESS, new Intent().putExtra(INTENT_KEY_ORDER_ID, orderId));
                finish();
                return true;
            }
        });
        // Using the callback URL as the base URL makes relative links in the form resolve against
        // it.
        webView.loadDataWithBaseURL(threedsForm.getMerchantCallbackUrl(), threedsForm.getForm(), "text/html", "UTF-8", null);
    }
}
