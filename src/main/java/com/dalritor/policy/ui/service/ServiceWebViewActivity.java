/*
 * Shows the page whose URL comes in the "url" extra inside a WebView. A loading animation covers
 * the page until the first page finishes loading. The page can call shareBtn on the JavaScript
 * object "obj" to open ShareDialogActivity with content it supplies. If setup throws, a failure
 * panel replaces both the web view and the loader.
 */
package com.dalritor.policy.ui.service;

import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalritor.policy.R;
import com.dalritor.policy.base.BaseActivity;

public class ServiceWebViewActivity extends BaseActivity {


    @BindView(R.id.public_rht_title)
    TextView publicRhtTitle;
    @BindView(R.id.load_failure_onclick)
    LinearLayout loadFailureOnclick;
    @BindView(R.id.load_failure_error)
    LinearLayout loadFailureError;
    @BindView(R.id.started_gif)
    ImageView startedGif;
    @BindView(R.id.web_started)
    LinearLayout webStarted;
    @BindView(R.id.wv_content_web)
    WebView wvContentWeb;


    private String url;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }


    @Override
    protected void initView() {
        // Plays the loading animation inside webStarted, which stays visible until onPageFinished
        // hides it.
        Glide.with(this).load(R.mipmap.loading_circle).asGif().into(startedGif);
        publicRhtTitle.setText("限时活动");
        //没有滚动条
        wvContentWeb.setHorizontalScrollBarEnabled(false);
        wvContentWeb.setVerticalScrollBarEnabled(false);
        // 获得WebView设置并进行配置
        WebSettings ws = wvContentWeb.getSettings();
        configureWebSettings(ws);
        //添加js交互
        wvContentWeb.addJavascriptInterface(new ShareJsInterface(), "obj");
    }

    @Override
    protected void initData() {
        try {
            url = getIntent().getStringExtra("url");
            // The page starts loading before the client is set. onPageFinished then hides the
            // loader and shows the web view.
            wvContentWeb.loadUrl(url);
            wvContentWeb.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {

                    super.onPageFinished(view, url);
                    webStarted.setVisibility(View.GONE);
                    wvContentWeb.setVisibility(View.VISIBLE);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // Returning false keeps link navigation inside this WebView instead of passing
                    // it to another app.
                    return false;
                }
            });
        } catch (Exception e) {
            // Any exception during setup shows the error panel and hides both the loader and the
            // web view.
            showLoadFailure();
        }
    }

    private void showLoadFailure() {
        loadFailureError.setVisibility(View.VISIBLE);
        wvContentWeb.setVisibility(View.GONE);
        webStarted.setVisibility(View.GONE);

    }


    @OnClick(R.id.public_rht_close)
    public void onViewClicked() {
        finish();
    }



    public class ShareJsInterface {
        //js会调用该方法
        @JavascriptInterface
        public void shareBtn(String shareContent) {

            // Forwards the raw string from the page to ShareDialogActivity under "sharecontent".
            // That activity parses it as JSON after removing "data:".
            Intent intent = new Intent(ServiceWebViewActivity.this, ShareDialogActivity.class);
            intent.putExtra("sharecontent", shareContent);
            startActivity(intent);

        }
    }


}
