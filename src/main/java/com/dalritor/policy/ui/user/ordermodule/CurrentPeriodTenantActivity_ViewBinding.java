/*
 * Binds the nine @BindView fields of CurrentPeriodTenantActivity to views inside the source view,
 * and releases them on unbind. The ids and field names here mirror the annotations on the
 * activity, one line each, in both the constructor and unbind. Construction happens once per
 * target, and unbind may run only once afterwards.
 */
package com.dalritor.policy.ui.user.ordermodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalritor.policy.R;
import com.dalritor.policy.widget.RoundImageView;

public class CurrentPeriodTenantActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and set back to null by the first unbind.
   */
  private CurrentPeriodTenantActivity target;

  @UiThread
  public CurrentPeriodTenantActivity_ViewBinding(CurrentPeriodTenantActivity target, View source) {
    this.target = target;

    // Every lookup is required, so a layout missing any of these ids stops construction with the
    // library's error for that field.
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvPrincipal = Utils.findRequiredViewAsType(source, R.id.tv_principal, "field 'tvPrincipal'", TextView.class);
    target.tvInterest = Utils.findRequiredViewAsType(source, R.id.tv_interest, "field 'tvInterest'", TextView.class);
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
    target.tvProudutName = Utils.findRequiredViewAsType(source, R.id.tv_proudut_name, "field 'tvProudutName'", TextView.class);
    target.tvBuybackPeriod = Utils.findRequiredViewAsType(source, R.id.tv_buyback_period, "field 'tvBuybackPeriod'", TextView.class);
    target.tvSelectAgreement = Utils.findRequiredViewAsType(source, R.id.tv_select_agreement, "field 'tvSelectAgreement'", TextView.class);
    target.tvInsuranceApply = Utils.findRequiredViewAsType(source, R.id.tv_insurance_apply, "field 'tvInsuranceApply'", TextView.class);
    // ivBankBg is checked as a RoundImageView rather than a TextView, so the layout must use that
    // widget under iv_bank_bg.
    target.ivBankBg = Utils.findRequiredViewAsType(source, R.id.iv_bank_bg, "field 'ivBankBg'", RoundImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CurrentPeriodTenantActivity target = this.target;
    // A repeated call throws here instead of nulling fields of a target that is no longer tracked.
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
  }
}
