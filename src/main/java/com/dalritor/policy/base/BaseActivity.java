/*
 * Common screen scaffolding: onCreate runs the layout, view binding, initView and initData in a
 * fixed order, so subclasses can use bound views in both init hooks. The remaining helpers wrap
 * toasts, activity starts and WebView settings.
 */
package com.dalritor.policy.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.widget.Toast;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: sets the layout from getLayoutId(), binds the views with ButterKnife,
 * then runs initView() and initData().
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding must follow setContentView, because the views it looks up exist only once the
        // layout has been inflated.
        ButterKnife.bind(this);
        // initView runs before initData, so data loading can rely on the views already being set
        // up.
        initView();
        initData();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToastRes(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts the target by class with no extras; use startIntent when the target needs extras or
     * flags.
     */
    public void startActivityClass(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startIntent(Intent intent) {
        startActivity(intent);
    }

    /**
     * The result comes back to this activity's onActivityResult with the same requestCode.
     */
    public void startIntentForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /** JavaScript on (the pages talk to a JS bridge), DOM storage on, pages fitted to the screen. */
    protected void configureWebSettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Together these two settings make a page honour its viewport meta tag and start zoomed
        // out to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
