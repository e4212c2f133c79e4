/*
 * Sets the action bar title, enables JavaScript and loads the given page in a WebView.
 */
package econnection.patient.xk.main.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import econnection.patient.xk.R;
import econnection.patient.xk.main.base.BaseActivity;

/**
 * Shows the page of extra "web_url" under the title of extra "web_title".
 */
public class WebActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSupportActionBar returns null when the theme has no action bar, so this line assumes
        // the theme has one.
        getSupportActionBar().setTitle(getIntent().getStringExtra("web_title"));
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("web_url"));
    }
}
