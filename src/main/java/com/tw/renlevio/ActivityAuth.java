/*
 * Shows a login/authorization page in a WebView. The URL and two source codes come from the
 * launching intent's extras. When there is no URL, the screen finishes with RESULT_CANCELED. The
 * source code decides the WebView settings, and an AuthWebViewClient built with this activity
 * receives the page events.
 */
package com.tw.renlevio;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 处理登录授权页面
 */
public class ActivityAuth extends Activity {
    private WebView webView;
    ProgressBar progressBar;
    /**
     * Stay at -1 only when no extras bundle arrived. When a bundle exists but a key is missing,
     * getInt returns 0.
     */
    int from = -1;
    int fromDetail = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.item_webauth);
        webView = (WebView) findViewById(R.id.wvAuth);
        progressBar = (ProgressBar) findViewById(R.id.pbPageLoading);
        webView.setHorizontalScrollBarEnabled(true);

        String url = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("AuthUrl");
            from = bundle.getInt("From");
            fromDetail = bundle.getInt("FromDetail");
        }

        if (url != null && url.length() > 0) {
            webView.loadUrl(url);
        } else {
            // finish does not end onCreate, so the settings and client below are still applied.
            setResult(Activity.RESULT_CANCELED);
            finish();
        }

        WebSettings settings = webView.getSettings();
        // Codes 4 and 5 enable JavaScript, and code 2 turns off saving form data. Every other code
        // keeps the WebView defaults.
        if (from == 5 || from == 4) {
            settings.setJavaScriptEnabled(true);
        } else if (from == 2) {
            settings.setSaveFormData(false);
        }

        webView.setWebViewClient(new AuthWebViewClient(this));
        super.onCreate(savedInstanceState);
    }
}
