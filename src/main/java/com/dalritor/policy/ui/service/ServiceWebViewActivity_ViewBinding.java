/*
 * Connects ServiceWebViewActivity's six annotated fields to views in the inflated layout and fails
 * if any of them is missing. Clicks on the close view call the no-argument onViewClicked. unbind
 * nulls the fields, removes the click listener and throws if it is called twice.
 */
package com.dalritor.policy.ui.service;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritor.policy.R;

public class ServiceWebViewActivity_ViewBinding implements Unbinder {
    private ServiceWebViewActivity target;

    /**
     * Only the close view has a listener, so it is the only view kept for unbind.
     */
    private View viewClose;

    @UiThread
    public ServiceWebViewActivity_ViewBinding(final ServiceWebViewActivity target, View source) {
        this.target = target;

        View view;
        target.publicRhtTitle = Utils.findRequiredViewAsType(source, R.id.public_rht_title, "field 'publicRhtTitle'", TextView.class);
        target.loadFailureOnclick = Utils.findRequiredViewAsType(source, R.id.load_failure_onclick, "field 'loadFailureOnclick'", LinearLayout.class);
        target.loadFailureError = Utils.findRequiredViewAsType(source, R.id.load_failure_error, "field 'loadFailureError'", LinearLayout.class);
        target.startedGif = Utils.findRequiredViewAsType(source, R.id.started_gif, "field 'startedGif'", ImageView.class);
        target.webStarted = Utils.findRequiredViewAsType(source, R.id.web_started, "field 'webStarted'", LinearLayout.class);
        target.wvContentWeb = Utils.findRequiredViewAsType(source, R.id.wv_content_web, "field 'wvContentWeb'", WebView.class);
        view = Utils.findRequiredView(source, R.id.public_rht_close, "method 'onViewClicked'");
        viewClose = view;
        // A debouncing listener, so quick repeated taps on close reach onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ServiceWebViewActivity target = this.target;
        // target is cleared before the fields, so a repeated unbind throws instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.publicRhtTitle = null;
        target.loadFailureOnclick = null;
        target.loadFailureError = null;
        target.startedGif = null;
        target.webStarted = null;
        target.wvContentWeb = null;

        viewClose.setOnClickListener(null);
        viewClose = null;


    }


}
