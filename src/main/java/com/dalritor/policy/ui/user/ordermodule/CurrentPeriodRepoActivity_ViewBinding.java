/*
 * Connects the view fields of CurrentPeriodRepoActivity to views in an inflated layout, and later
 * clears them. The constructor looks up each field by its resource id inside the given source view
 * and stores it on the target. unbind then drops every one of those references. The expected use
 * is one construction followed by at most one unbind.
 */
package com.dalritor.policy.ui.user.ordermodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalritor.policy.R;
import com.dalritor.policy.widget.BaseTitle;
import com.dalritor.policy.widget.RoundImageView;

public class CurrentPeriodRepoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind. Null means the bindings were already
   * cleared.
   */
  private CurrentPeriodRepoActivity target;

  @UiThread
  public CurrentPeriodRepoActivity_ViewBinding(CurrentPeriodRepoActivity target, View source) {
    this.target = target;

    // Each lookup requires a view under that id with the named type. The quoted text names the
    // field in the library's error when the lookup fails.
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvPrincipal = Utils.findRequiredViewAsType(source, R.id.tv_principal, "field 'tvPrincipal'", TextView.class);
    target.tvInterest = Utils.findRequiredViewAsType(source, R.id.tv_interest, "field 'tvInterest'", TextView.class);
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
    target.tvProudutName = Utils.findRequiredViewAsType(source, R.id.tv_proudut_name, "field 'tvProudutName'", TextView.class);
    target.tvBuybackPeriod = Utils.findRequiredViewAsType(source, R.id.tv_buyback_period, "field 'tvBuybackPeriod'", TextView.class);
    target.tvSelectAgreement = Utils.findRequiredViewAsType(source, R.id.tv_select_agreement, "field 'tvSelectAgreement'", TextView.class);
    target.tvInsuranceApply = Utils.findRequiredViewAsType(source, R.id.tv_insurance_apply, "field 'tvInsuranceApply'", TextView.class);
    // ivBankBg and baseTitle are looked up as RoundImageView and BaseTitle, so the layout must use
    // those widgets under iv_bank_bg and base_title.
    target.ivBankBg = Utils.findRequiredViewAsType(source, R.id.iv_bank_bg, "field 'ivBankBg'", RoundImageView.class);
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", BaseTitle.class);
    target.tvRmb = Utils.findRequiredViewAsType(source, R.id.tv_rmb, "field 'tvRmb'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CurrentPeriodRepoActivity target = this.target;
    // A repeated unbind reaches this throw, because the reference is cleared just below, before
    // the view fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAmount = null;
    target.tvPrincipal = null;
    target.tvInterest = null;
    target.tvOrderNumber = null;
    target.tvProudutName = null;
    target.tvBuybackPeriod = null;
    target.tvSelectAgreement = null;
    target.tvInsuranceApply = null;
    target.ivBankBg = null;
    target.baseTitle = null;
    target.tvRmb = null;
  }
}
