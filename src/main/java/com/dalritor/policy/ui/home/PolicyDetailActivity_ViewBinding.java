/*
 * Connects PolicyDetailActivity's annotated fields and its click handler to views found under a
 * given root view, following the Butter Knife binding pattern. The constructor looks up each
 * required id, casts it to the field's type, and stores the three clickable views. unbind then
 * clears every field and listener, and it works only once.
 */
package com.dalritor.policy.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritor.policy.R;
import com.dalritor.policy.widget.BaseTitle;
import com.dalritor.policy.widget.CircleProgress;
import com.dalritor.policy.widget.SpannableTextView;

public class PolicyDetailActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind. Null afterwards marks the bindings as cleared.
     */
    private PolicyDetailActivity target;

    /**
     * These three are kept only so unbind can detach their click listeners.
     */
    private View tvConfirmView;
    private View llContractTemplateView;
    private View relativeView;

    @UiThread
    public PolicyDetailActivity_ViewBinding(final PolicyDetailActivity target, View source) {
        this.target = target;

        View view;
        target.cpvFinance = Utils.findRequiredViewAsType(source, R.id.cpv_finance, "field 'cpvFinance'", CircleProgress.class);
        target.cbChected = Utils.findRequiredViewAsType(source, R.id.cb_chected, "field 'cbChected'", CheckBox.class);
        target.stText = Utils.findRequiredViewAsType(source, R.id.st_text, "field 'stText'", SpannableTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        tvConfirmView = view;
        // All three views share onViewClicked, which tells them apart by id. The debouncing
        // listener ignores further clicks on bound views until the main thread re-enables them, so
        // a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tvRightText'", EditText.class);
        target.tvLease = Utils.findRequiredViewAsType(source, R.id.tv_lease, "field 'tvLease'", TextView.class);
        target.tvPoundage = Utils.findRequiredViewAsType(source, R.id.tv_poundage, "field 'tvPoundage'", TextView.class);
        target.tvRightPoundage = Utils.findRequiredViewAsType(source, R.id.tv_right_poundage, "field 'tvRightPoundage'", TextView.class);
        target.tvInterest = Utils.findRequiredViewAsType(source, R.id.tv_interest, "field 'tvInterest'", TextView.class);
        target.tvRightInterest = Utils.findRequiredViewAsType(source, R.id.tv_right_interest, "field 'tvRightInterest'", TextView.class);
        target.tvRightInterestAmount = Utils.findRequiredViewAsType(source, R.id.tv_right_interest_amount, "field 'tvRightInterestAmount'", TextView.class);
        target.btTitle = Utils.findRequiredViewAsType(source, R.id.bt_title, "field 'btTitle'", BaseTitle.class);
        view = Utils.findRequiredView(source, R.id.ll_contract_template, "field 'llContractTemplate' and method 'onViewClicked'");
        target.llContractTemplate = Utils.castView(view, R.id.ll_contract_template, "field 'llContractTemplate'", LinearLayout.class);
        llContractTemplateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.relative, "field 'relative' and method 'onViewClicked'");
        target.relative = Utils.castView(view, R.id.relative, "field 'relative'", RelativeLayout.class);
        relativeView = view;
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
        // A second call throws because target was set to null by the first call.
        PolicyDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cpvFinance = null;
        target.cbChected = null;
        target.stText = null;
        target.tvConfirm = null;
        target.tvRightText = null;
        target.tvLease = null;
        target.tvPoundage = null;
        target.tvRightPoundage = null;
        target.tvInterest = null;
        target.tvRightInterest = null;
        target.tvRightInterestAmount = null;
        target.btTitle = null;
        target.llContractTemplate = null;
        target.relative = null;

        // Removing the listeners stops the views from keeping a reference to the activity after
        // unbinding.
        tvConfirmView.setOnClickListener(null);
        tvConfirmView = null;
        llContractTemplateView.setOnClickListener(null);
        llContractTemplateView = null;
        relativeView.setOnClickListener(null);
        relativeView = null;
    }
}
