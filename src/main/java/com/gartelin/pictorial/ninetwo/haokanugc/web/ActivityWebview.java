/*
 * Opens a web page inside an in-app WebView. onCreate reads the address with readUrl and closes
 * the screen when there is none. Otherwise it wires the layout's views: page progress drives the
 * progress bar and the page title fills the title text. The on-screen back button and system back
 * both go through onBackPressed, which steps back in the page history first. onDestroy destroys
 * the WebView and clears the field.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.hk.ugc.R;

/**
 * Screen that shows a web page inside the app. The address comes in the "url" extra (or
 * "key_url"); links of the page open in the same view, and back goes back in the page history
 * before it closes the screen. Without an address the screen closes at once.
 */
public class ActivityWebview extends Base92Activity {
    public static final String KEY_URL = "url";
    public static final String KEY_URL_ALT = "key_url";

    public WebView webView;
    public ProgressBar progressBar;
    public TextView titleView;

    /**
     * Falls back to the "key_url" extra only when "url" is missing or empty; a null intent gives
     * null.
     */
    public static String readUrl(Intent intent) {
        if (intent == null) {
            return null;
        }
        String url = intent.getStringExtra(KEY_URL);
        return TextUtils.isEmpty(url) ? intent.getStringExtra(KEY_URL_ALT) : url;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        String url = readUrl(getIntent());
        // Checked before setContentView, so a launch without an address never builds the layout;
        // webView then stays null, which onBackPressed and onDestroy test for.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_webview);
        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.web_progress);
        titleView = findViewById(R.id.web_title);
        findViewById(R.id.web_back).setOnClickListener(v -> onBackPressed());

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing the link
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // At 100 the load is done and the bar hides; a later lower value, such as a new
                // page starting at 10, shows it again.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleView.setText(title);
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
