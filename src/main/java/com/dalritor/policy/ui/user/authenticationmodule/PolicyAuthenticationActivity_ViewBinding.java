/*
 * Binds PolicyAuthenticationActivity's five annotated views into its fields and routes clicks on
 * five views to its one onViewClicked handler. The insurer text view is both a field and a click
 * target, so it is looked up once and then cast. The other four click targets are kept only as
 * View references. Every lookup is required, so a layout missing any of these ids fails in the
 * constructor. unbind may be called once; it nulls the fields and removes all five listeners.
 */
package com.dalritor.policy.ui.user.authenticationmodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritor.policy.R;

public class PolicyAuthenticationActivity_ViewBinding implements Unbinder {
  private PolicyAuthenticationActivity target;

  /**
   * Each of these View fields exists only so unbind can remove the listener set on it.
   */
  private View viewPublicRhtClose;

  private View viewEtPolicyCompanyText;

  private View viewEtPolicyCompanyRight;

  private View viewRlRhtPolicyBack;

  private View viewBtnClickSubmit;

  @UiThread
  public PolicyAuthenticationActivity_ViewBinding(final PolicyAuthenticationActivity target,
      View source) {
    this.target = target;

    View view;
    target.publicRhtTitle = Utils.findRequiredViewAsType(source, R.id.public_rht_title, "field 'publicRhtTitle'", TextView.class);
    // One lookup serves both the field and the listener, and the description names both uses, so a
    // missing-view error mentions each.
    view = Utils.findRequiredView(source, R.id.et_policy_company_text, "field 'etPolicyCompanyText' and method 'onViewClicked'");
    // castView fails with that description if the view found under this id is not a TextView.
    target.etPolicyCompanyText = Utils.castView(view, R.id.et_policy_company_text, "field 'etPolicyCompanyText'", TextView.class);
    viewEtPolicyCompanyText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These three views are fields only and get no click listener.
    target.etPolicyNo = Utils.findRequiredViewAsType(source, R.id.et_policy_no, "field 'etPolicyNo'", TextView.class);
    target.ivPolicyAdd = Utils.findRequiredViewAsType(source, R.id.iv_policy_add, "field 'ivPolicyAdd'", ImageView.class);
    target.tvPolicyText = Utils.findRequiredViewAsType(source, R.id.tv_policy_text, "field 'tvPolicyText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.public_rht_close, "method 'onViewClicked'");
    viewPublicRhtClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_policy_company_right, "method 'onViewClicked'");
    viewEtPolicyCompanyRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This row opens the bottom photo menu in the activity.
    view = Utils.findRequiredView(source, R.id.rl_rht_policy_back, "method 'onViewClicked'");
    viewRlRhtPolicyBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Submit uses the same debouncing wrapper, so a second click that arrives before the first is
    // dispatched does not start a second upload.
    view = Utils.findRequiredView(source, R.id.btn_click_submit, "method 'onViewClicked'");
    viewBtnClickSubmit = view;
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
    PolicyAuthenticationActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicRhtTitle = null;
    target.etPolicyCompanyText = null;
    target.etPolicyNo = null;
    target.ivPolicyAdd = null;
    target.tvPolicyText = null;

    // Each listener is removed and its reference dropped, so the views no longer hold the activity
    // through the anonymous listeners.
    viewEtPolicyCompanyText.setOnClickListener(null);
    viewEtPolicyCompanyText = null;
    viewPublicRhtClose.setOnClickListener(null);
    viewPublicRhtClose = null;
    viewEtPolicyCompanyRight.setOnClickListener(null);
    viewEtPolicyCompanyRight = null;
    viewRlRhtPolicyBack.setOnClickListener(null);
    viewRlRhtPolicyBack = null;
    viewBtnClickSubmit.setOnClickListener(null);
    viewBtnClickSubmit = null;
  }
}
