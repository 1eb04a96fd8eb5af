package com.wk.hemacar.h5;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;

/**
 * H5页面 (AllPublic.linkH5): shows extra "title" in the title bar and extra "url" in a WebView.
 * Some callers pass the text itself instead of an address (an announcement, a news body), so
 * anything that is not an http(s) address is shown as HTML.
 */
public class H5Activity extends BaseActivity {

    private TextView tv_title;
    private ProgressBar mProgressBar;
    private WebView webView;

    private String title = "";
    private String url = "";

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_h5);
        Intent intent = getIntent();
        title = intent.getStringExtra("title") == null ? "" : intent.getStringExtra("title");
        // Trimmed, so a leading space does not turn an address into HTML text.
        url = intent.getStringExtra("url") == null ? "" : intent.getStringExtra("url").trim();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        mProgressBar = (ProgressBar) findViewById(R.id.mProgressBar);
        webView = (WebView) findViewById(R.id.webView);

        WebSettings settings = webView.getSettings();
        // Pages that need scripts and localStorage work only with these two on.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The page is laid out at its own viewport width and then zoomed out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    @Override
    protected void initData() {
        tv_title.setText(title);
        if (url.startsWith("http://") || url.startsWith("https://")) {
            webView.loadUrl(url);
        } else {
            // A null base URL leaves the text at about:blank, so relative links and images in it
            // do not resolve.
            webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        }
    }

    @Override
    protected void initClick() {
        // Links open inside this page rather than in the browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // true means this view handled the link, so no other app is asked to open it.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar hides at 100 and shows again when the next page starts loading.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Back steps through the page history first, then closes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Loading stops and the WebView is released before the screen goes. The null check
            // covers an onDestroy that comes before initView.
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }
}
