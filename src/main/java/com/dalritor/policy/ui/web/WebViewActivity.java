/*
 * Shows a web page, taking its title and URL from the intent extras "title" and "url". A loading
 * GIF is shown until the WebView client's onPageFinished hides the loading area and reveals the
 * WebView. If configuring or loading the WebView throws, showLoadFailure swaps both for the error
 * panel. The close button finishes the activity.
 */
package com.dalritor.policy.ui.web;

import android.view.View;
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

public class WebViewActivity extends BaseActivity {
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
    /**
     * Read from the "url" extra, and when it is null nothing is loaded.
     */
    private String url;

    /**
     * The catch in initData is the only caller, so a page that merely fails over the network does
     * not reach this panel.
     */
    private void showLoadFailure() {
        loadFailureError.setVisibility(View.VISIBLE);
        wvContentWeb.setVisibility(View.GONE);
        webStarted.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        // Glide 3 style call that animates the loading_circle resource as a GIF.
        Glide.with(this).load(R.mipmap.loading_circle).asGif().into(startedGif);
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            publicRhtTitle.setText(title);
        } else {
            // Fallback title used when no "title" extra was passed.
            publicRhtTitle.setText("协议");
        }

    }

    @Override
    protected void initData() {

        try {
            wvContentWeb.setHorizontalScrollBarEnabled(false);
            wvContentWeb.setVerticalScrollBarEnabled(false);
            //设置webView属性
            WebSettings settings = wvContentWeb.getSettings();
            configureWebSettings(settings);
            url = getIntent().getStringExtra("url");
            // The null check keeps the literal text "null" from being loaded as a URL.
            if (url != null) wvContentWeb.loadUrl("" + url);
            wvContentWeb.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Runs after every page load, redirects included, and each run only repeats
                    // the same visibility switch.
                    webStarted.setVisibility(View.GONE);
                    wvContentWeb.setVisibility(View.VISIBLE);
                }

                // Returning false lets the WebView itself follow the links and redirects of the page.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }
            });
        } catch (Exception e) {
            showLoadFailure();
        }
    }

    @OnClick(R.id.public_rht_close)
    public void onViewClicked() {
        finish();

    }
}
