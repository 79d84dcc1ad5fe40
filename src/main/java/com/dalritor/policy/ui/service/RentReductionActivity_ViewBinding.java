/*
 * Connects RentReductionActivity's annotated fields to their views and sends clicks on the close
 * and submit views to onViewClicked(View), which tells them apart by id. The constructor looks up
 * every view and fails if one is missing. unbind clears the fields and listeners, and a second
 * call throws.
 */
package com.dalritor.policy.ui.service;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritor.policy.R;

public class RentReductionActivity_ViewBinding implements Unbinder {
    private RentReductionActivity target;

    /**
     * The clickable views are kept here so that unbind can remove their listeners.
     */
    private View viewClose;
    private View viewSubmit;

    @UiThread
    public RentReductionActivity_ViewBinding(final RentReductionActivity target, View source) {
        this.target = target;

        View view;
        target.publicRhtTitle = Utils.findRequiredViewAsType(source, R.id.public_rht_title, "field 'publicRhtTitle'", TextView.class);
        target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_lsit, "field 'lvList'", ListView.class);
        target.spannableTextView = Utils.findRequiredViewAsType(source, R.id.et_policy_no, "field 'spannableTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.public_rht_close, "method 'onViewClicked'");
        viewClose = view;
        // A debouncing listener, so one rapid double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_comment_submit, "method 'onViewClicked'");
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RentReductionActivity target = this.target;
        // Nulling target first makes a second unbind call throw instead of clearing things twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the view references lets the activity's views be collected after unbinding.
        target.publicRhtTitle = null;
        target.lvList = null;
        target.spannableTextView = null;

        viewClose.setOnClickListener(null);
        viewClose = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;


    }


}
