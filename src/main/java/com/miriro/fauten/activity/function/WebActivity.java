package com.miriro.fauten.activity.function;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.ixdevo.utils.log.LogUtils;
import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.view.TitleBar;

/**
 * Shows a web page in a WebView. Opened through the "web_activity" route or directly, with the
 * extras "url" (the page) and "title" (optional; without it the page's own title is shown).
 */
public class WebActivity extends BaseActivity {

    private static final String TAG = "WebActivity";

    private TitleBar titleBar;
    private ProgressBar progressBar;
    private FrameLayout container;
    private WebView webView;
    private boolean useReceivedTitle;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        titleBar = findViewById(R.id.title_bar);
        progressBar = findViewById(R.id.pb_load);
        container = findViewById(R.id.fl_container);

        // Created with the application context and added by hand, so the page does not keep this
        // activity alive after it is destroyed.
        webView = new WebView(getApplicationContext());
        container.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                progressBar.setProgress(Math.max(5, newProgress));
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (useReceivedTitle) {
                    titleBar.setTitle(title);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) {
                    return false;
                }
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return true;
                }
                // tel:, mailto:, app schemes and the like go to whatever app handles them.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    LogUtils.info(TAG, "no app for " + url);
                }
                return true;
            }
        });

        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        useReceivedTitle = TextUtils.isEmpty(title);
        if (!useReceivedTitle) {
            titleBar.setTitle(title);
        }
        if (TextUtils.isEmpty(url)) {
            showToast(R.string.web_url_empty);
            finish();
            return;
        }
        LogUtils.info(TAG, "loadUrl: " + url);
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            container.removeView(webView);
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
