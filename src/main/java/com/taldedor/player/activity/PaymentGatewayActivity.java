package com.taldedor.player.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Pays through a gateway. With "html_text" the gateway's page (a form that goes on to the bank)
 * is shown; reaching "success_url" ends the activity with RESULT_OK. Without a
 * page the payment would run through the store's in-app billing, which has no purchase to return
 * here, so the activity ends unpaid (RESULT_CANCELED). Going back also leaves it unpaid.
 */
public class PaymentGatewayActivity extends AvaaActivity {
    private String successUrl;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String html = getIntent().getStringExtra("html_text");
        successUrl = getIntent().getStringExtra("success_url");
        if (html == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return checkSuccess(request.getUrl().toString());
            }

            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                checkSuccess(url);
            }
        });
        setContentView(webView);
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    private boolean checkSuccess(String url) {
        if (successUrl == null || successUrl.isEmpty() || url == null || !url.startsWith(successUrl))
            return false;
        if (!isFinishing()) {
            setResult(RESULT_OK);
            finish();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
