/*
 * Binds the activity's view fields to views found by id under a root view, and clears them on
 * unbind. The constructor looks up each of the fifteen views as a required view of the field's
 * type; unbind sets them all back to null.
 */
package com.dalritor.policy.ui.user.ordermodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalritor.policy.R;
import com.dalritor.policy.widget.BaseTitle;
import com.dalritor.policy.widget.RoundImageView;

public class AdvancePayRentActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; null means the bindings were already cleared.
   */
  private AdvancePayRentActivity target;

  @UiThread
  public AdvancePayRentActivity_ViewBinding(AdvancePayRentActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a missing view or one of the wrong type fails here, and the
    // description names the field in the error.
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvPrincipal = Utils.findRequiredViewAsType(source, R.id.tv_principal, "field 'tvPrincipal'", TextView.class);
    target.tvInterest = Utils.findRequiredViewAsType(source, R.id.tv_interest, "field 'tvInterest'", TextView.class);
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
    target.tvProudutName = Utils.findRequiredViewAsType(source, R.id.tv_proudut_name, "field 'tvProudutName'", TextView.class);
    target.tvBuybackPeriod = Utils.findRequiredViewAsType(source, R.id.tv_buyback_period, "field 'tvBuybackPeriod'", TextView.class);
    target.tvSelectAgreement = Utils.findRequiredViewAsType(source, R.id.tv_select_agreement, "field 'tvSelectAgreement'", TextView.class);
    target.tvInsuranceApply = Utils.findRequiredViewAsType(source, R.id.tv_insurance_apply, "field 'tvInsuranceApply'", TextView.class);
    target.ivBankBg = Utils.findRequiredViewAsType(source, R.id.iv_bank_bg, "field 'ivBankBg'", RoundImageView.class);
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", BaseTitle.class);
    target.tvPoundage = Utils.findRequiredViewAsType(source, R.id.tv_poundage, "field 'tvPoundage'", TextView.class);
    target.relative = Utils.findRequiredViewAsType(source, R.id.relative, "field 'relative'", RelativeLayout.class);
    target.coupAmount = Utils.findRequiredViewAsType(source, R.id.coup_amount, "field 'coupAmount'", TextView.class);
    target.tvNper = Utils.findRequiredViewAsType(source, R.id.tv_nper, "field 'tvNper'", TextView.class);
    target.tvDiscountCouponNumber = Utils.findRequiredViewAsType(source, R.id.tv_discount_coupon_number, "field 'tvDiscountCouponNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvancePayRentActivity target = this.target;
    // A second call to unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so this binding keeps no hold on the activity.
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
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
    target.tvPoundage = null;
    target.relative = null;
    target.coupAmount = null;
    target.tvNper = null;
    target.tvDiscountCouponNumber = null;
  }
}
