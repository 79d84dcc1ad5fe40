/*
 * Displays a web page whose URL and title arrive as intent extras. initData titles the bar with
 * the given title, or "协议" when it is empty, loads the page, and keeps every later navigation
 * inside the same WebView. onDestroy tears the WebView down after the activity's own cleanup.
 */
package com.dalritor.policy.ui.home;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalritor.policy.R;
import com.dalritor.policy.base.BaseActivity;
import com.dalritor.policy.widget.BaseTitle;

/**
 * 轮播图详情
 */

public class BannerDetailActivity extends BaseActivity {

    private BaseTitle baseTitle;
    private WebView webView;
    private String webUrl = "";
    private String title = "";

    @Override
    protected int getLayoutId() {
        return R.layout.banner_detail_activity;
    }

    @Override
    protected void initView() {
        webView = findViewById(R.id.webview);
        baseTitle = findViewById(R.id.base_title);
    }

    @Override
    protected void initData() {
        webUrl = getIntent().getExtras().getString("webUrl");
        title = getIntent().getExtras().getString("title");
        baseTitle.setTitle(TextUtils.isEmpty(title) ? "协议" : title);
        webView.loadUrl(webUrl);
        WebSettings websetting = webView.getSettings();
        // DOM storage and JavaScript are enabled for pages that rely on them; the wide viewport
        // together with overview mode scales the page to fit the screen width.
        websetting.setDomStorageEnabled(true);
        websetting.setJavaScriptEnabled(true);
        websetting.setUseWideViewPort(true);
        websetting.setLoadWithOverviewMode(true);
        websetting.setSupportZoom(false);
        websetting.setBuiltInZoomControls(true);
        // Loading the request's URL here and returning true means links open in this WebView
        // instead of another app; this overload needs API 21.
        webView.setWebViewClient(new WebViewClient() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                webView.loadUrl(request.getUrl().toString());
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed only if initView assigned it.
        if (webView != null) {
            webView.destroy();
        }
    }

}
