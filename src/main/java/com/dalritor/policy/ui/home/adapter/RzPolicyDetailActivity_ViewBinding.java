/*
 * Connects RzPolicyDetailActivity's annotated fields to views found under a source view and routes
 * clicks on three of them to onViewClicked. The constructor looks up each view by id and casts it
 * to the field's type, keeping the three clickable views so unbind can detach their listeners.
 * unbind clears every field and listener and may run once; a second call throws
 * IllegalStateException.
 */
package com.dalritor.policy.ui.home.adapter;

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

public class RzPolicyDetailActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind, where nulling it marks the binding as cleared.
     */
    private RzPolicyDetailActivity target;

    /**
     * These are kept only so unbind can remove their click listeners.
     */
    private View confirmView;
    private View contractTemplateView;
    private View relativeView;

    @UiThread
    public RzPolicyDetailActivity_ViewBinding(final RzPolicyDetailActivity target, View source) {
        this.target = target;

        View view;
        // When the id is missing or the view has another type, findRequiredViewAsType throws
        // IllegalStateException naming the field, so a layout mismatch fails at bind time rather
        // than on first use.
        target.cpvFinance = Utils.findRequiredViewAsType(source, R.id.cpv_finance, "field 'cpvFinance'", CircleProgress.class);
        target.cbChected = Utils.findRequiredViewAsType(source, R.id.cb_chected, "field 'cbChected'", CheckBox.class);
        target.stText = Utils.findRequiredViewAsType(source, R.id.st_text, "field 'stText'", SpannableTextView.class);
        // One view serves as both field and click source, so it is found once and then cast.
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        confirmView = view;
        // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
        // been handled, which keeps a double tap on tv_confirm from posting twice.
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
        target.baseTiele = Utils.findRequiredViewAsType(source, R.id.bt_title, "field 'baseTiele'", BaseTitle.class);
        view = Utils.findRequiredView(source, R.id.ll_contract_template, "field 'llContractTemplate' and method 'onViewClicked'");
        target.llContractTemplate = Utils.castView(view, R.id.ll_contract_template, "field 'llContractTemplate'", LinearLayout.class);
        contractTemplateView = view;
        // onViewClicked tells the three views apart by their ids.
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
        RzPolicyDetailActivity target = this.target;
        // Clearing target first makes a second unbind fail immediately instead of touching fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references into the view tree.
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
        target.baseTiele = null;
        target.llContractTemplate = null;
        target.relative = null;

        // Removing the listeners means the views no longer hold callbacks into the activity.
        confirmView.setOnClickListener(null);
        confirmView = null;
        contractTemplateView.setOnClickListener(null);
        contractTemplateView = null;
        relativeView.setOnClickListener(null);
        relativeView = null;
    }
}
