/*
 * Hosts a WebView that loads the URL passed in the launching intent, and lets page script ask for
 * native sharing through a JavaScript bridge registered as "Share". The chrome client drives the
 * progress bar and, when the intent carried no title, copies each page title into the title bar.
 * The bridge parses a JSON message into ShareInfo, checks permissions and that the needed app
 * package is installed, then calls share(), which hands the data to ShareHelper. Every activity
 * result is forwarded to ShareHelper as well. Lifecycle callbacks pause, resume and tear down the
 * WebView, and Back walks the page history before leaving the activity.
 */
package com.miriro.fauten.activity.function;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.ixdevo.um.share.ShareHelper;
import com.ixdevo.utils.GsonUtils;
import com.ixdevo.utils.PackageUtils;
import com.ixdevo.utils.PermissionUtils;
import com.ixdevo.utils.log.LogUtils;
import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.http.model.ShareInfo;
import com.miriro.fauten.type.ShareType;
import com.miriro.fauten.view.TitleBar;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class WebActivitys extends BaseActivity {

    private static final String logTag = "WebActivity";

    private TitleBar titleBar;
    private ProgressBar progressBar;
    private FrameLayout container;
    private WebView webView;
    /**
     * True when the intent had no title extra; set in onCreate before loadUrl, so onReceivedTitle
     * already sees the right value.
     */
    private boolean useReceivedTitle;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed to ShareHelper.onActivityResult2, whatever the request code.
        ShareHelper.onActivityResult2(this, requestCode, resultCode, data);
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        titleBar = findViewById(R.id.title_bar);
        progressBar = findViewById(R.id.pb_load);
        container = findViewById(R.id.fl_container);
        // The WebView is built from the application context rather than this activity and added to
        // the container in code, which is why onDestroy can remove it by reference.
        webView = new WebView(getApplicationContext());
        container.addView(webView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        webView.getSettings().setJavaScriptEnabled(true);
        JsShareBridge jsShareBridge = new JsShareBridge();
        // Page script reaches the bridge as the global object Share, for example
        // Share.postMessage(jsonString).
        webView.addJavascriptInterface(jsShareBridge, "Share");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar shows while progress is below 100 and hides at 100; values under 5 are
                // raised to 5, so progress 2 draws as 5 while 60 draws as 60.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                progressBar.setProgress(newProgress < 5 ? 5 : newProgress);
                LogUtils.info(logTag, String.format("onProgressChanged: %s", String.valueOf(newProgress)));
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LogUtils.info(logTag, String.format("onReceivedTitle: %s", title));
                // Page titles only replace the title bar when no title came with the intent.
                if (useReceivedTitle) {
                    titleBar.setTitle(title);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded in this same WebView, and returning true tells the
                // WebView the app has handled it.
                view.loadUrl(url);
                return true;
            }
        });
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        // A missing or empty title extra switches to using the page's own title.
        useReceivedTitle = TextUtils.isEmpty(title);
        if (!useReceivedTitle) {
            LogUtils.info(logTag, String.format("title: %s\nloadUrl: %s", title, url));
            titleBar.setTitle(title);
            useReceivedTitle = false;
        } else {
            LogUtils.info(logTag, String.format("loadUrl: %s", url));
        }
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // Teardown order: the view is detached from the container, blanked, then destroyed, all
        // before super.onDestroy.
        container.removeView(webView);
        webView.loadUrl("");
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps back through the WebView history; only when there is none does the
        // activity handle the key itself.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onPause() {
        super.onPause();
        // Paired with webView.onResume in onResume, so the page is paused only while the activity
        // is paused.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    private void share(ShareType shareType, ShareInfo shareInfo) {
        // Shares the fixed logo image plus the title, content and URL from ShareInfo to the medium
        // given by shareType; the listener only logs, and only onError also shows a toast.
        ShareHelper.share2(getActivity(), new UMImage(getActivity(), R.drawable.ic_fauten_share_logo),
                shareType.getShareMedia(), shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getUrl(),
                new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        LogUtils.info(logTag, "share onResult: " + platform);
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        LogUtils.info(logTag, t, "share onError: " + platform);
                        showToast(R.string.share_fail);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        LogUtils.info(logTag, "share onCancel: " + platform);
                    }

                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                        LogUtils.info(logTag, "share onStart: " + platform);
                    }
                });
    }

    public class JsShareBridge {

        @JavascriptInterface
        public void postMessage(String jsonStr) {
            LogUtils.error(logTag, String.format("postMessage: %s", jsonStr));
            // A message that parses to null, or whose type is null, is dropped without any
            // feedback to the page.
            ShareInfo shareInfo = GsonUtils.fromJson(jsonStr, ShareInfo.class);
            if (shareInfo == null) {
                return;
            }
            ShareType shareType = shareInfo.getType();
            if (shareType == null) {
                return;
            }
            // If PermissionUtils reports any of these permissions as not held, the share is
            // abandoned.
            if (!PermissionUtils.checkPermissions(getActivity(), new String[]{
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.INTERNET,
                    Manifest.permission.GET_TASKS})) {
                return;
            }
            LogUtils.info(logTag, "share start");
            // PY and WX need the package "com.tencent.mm" installed; otherwise a toast asks for it
            // and nothing is shared.
            if (shareType == ShareType.PY || shareType == ShareType.WX) {
                if (!PackageUtils.isInstalled(getActivity(), "com.tencent.mm")) {
                    showToast(R.string.please_install_wx);
                    return;
                }
                share(shareType, shareInfo);
                return;
            }

            // QQ and KJ need "com.tencent.mobileqq"; any other type reaches the end of the method
            // without sharing.
            if (shareType == ShareType.QQ || shareType == ShareType.KJ) {
                if (!PackageUtils.isInstalled(getActivity(), "com.tencent.mobileqq")) {
                    showToast(R.string.please_install_qq);
                    return;
                }
                share(shareType, shareInfo);
            }
        }
    }
}
