/*
 * Connects each view field of OverdueReditusAlbiActivity to the view with the matching id under a
 * given root, and later releases those references. The constructor fills every field in one pass,
 * and unbind clears them and may run only once per binding.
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

/**
 * Holds the activity whose fields were filled, so unbind can clear them and can detect a repeated
 * call.
 */
public class OverdueReditusAlbiActivity_ViewBinding implements Unbinder {
  private OverdueReditusAlbiActivity target;

  /**
   * Each lookup searches source for the id and casts the view to the field's type. If the view is
   * missing or has another type, the call fails with a message naming the quoted field, so a
   * layout mismatch shows up at bind time rather than at first use.
   */
  @UiThread
  public OverdueReditusAlbiActivity_ViewBinding(OverdueReditusAlbiActivity target, View source) {
    this.target = target;

    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvPrincipal = Utils.findRequiredViewAsType(source, R.id.tv_principal, "field 'tvPrincipal'", TextView.class);
    target.tvInterest = Utils.findRequiredViewAsType(source, R.id.tv_interest, "field 'tvInterest'", TextView.class);
    target.tvPoundage = Utils.findRequiredViewAsType(source, R.id.tv_poundage, "field 'tvPoundage'", TextView.class);
    target.tvOverdueMoney = Utils.findRequiredViewAsType(source, R.id.tv_overdue_money, "field 'tvOverdueMoney'", TextView.class);
    target.tvOverdueSum = Utils.findRequiredViewAsType(source, R.id.tv_overdue_sum, "field 'tvOverdueSum'", TextView.class);
    target.tvDiscountCoupon = Utils.findRequiredViewAsType(source, R.id.tv_discount_coupon, "field 'tvDiscountCoupon'", TextView.class);
    target.tvDiscountCouponNumber = Utils.findRequiredViewAsType(source, R.id.tv_discount_coupon_number, "field 'tvDiscountCouponNumber'", TextView.class);
    target.tvDetailOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_detail_order_number, "field 'tvDetailOrderNumber'", TextView.class);
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
    target.proudutName = Utils.findRequiredViewAsType(source, R.id.proudut_name, "field 'proudutName'", TextView.class);
    target.tvProudutName = Utils.findRequiredViewAsType(source, R.id.tv_proudut_name, "field 'tvProudutName'", TextView.class);
    target.buybackPeriod = Utils.findRequiredViewAsType(source, R.id.buyback_period, "field 'buybackPeriod'", TextView.class);
    target.tvBuybackPeriod = Utils.findRequiredViewAsType(source, R.id.tv_buyback_period, "field 'tvBuybackPeriod'", TextView.class);
    target.tvSelectAgreement = Utils.findRequiredViewAsType(source, R.id.tv_select_agreement, "field 'tvSelectAgreement'", TextView.class);
    target.tvInsuranceApply = Utils.findRequiredViewAsType(source, R.id.tv_insurance_apply, "field 'tvInsuranceApply'", TextView.class);
    // The view with id relative must be a RelativeLayout, and base_title must be a BaseTitle, to
    // pass the type check.
    target.rlRelative = Utils.findRequiredViewAsType(source, R.id.relative, "field 'rlRelative'", RelativeLayout.class);
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", BaseTitle.class);
    target.coupAmount = Utils.findRequiredViewAsType(source, R.id.coup_amount, "field 'coupAmount'", TextView.class);
  }

  /**
   * Clears the stored target first, so a second call throws instead of running again. It then sets
   * every view field to null so the activity no longer holds its views, and subclasses that
   * override it must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    OverdueReditusAlbiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAmount = null;
    target.tvPrincipal = null;
    target.tvInterest = null;
    target.tvPoundage = null;
    target.tvOverdueMoney = null;
    target.tvOverdueSum = null;
    target.tvDiscountCoupon = null;
    target.tvDiscountCouponNumber = null;
    target.tvDetailOrderNumber = null;
    target.tvOrderNumber = null;
    target.proudutName = null;
    target.tvProudutName = null;
    target.buybackPeriod = null;
    target.tvBuybackPeriod = null;
    target.tvSelectAgreement = null;
    target.tvInsuranceApply = null;
    target.rlRelative = null;
    target.baseTitle = null;
    target.coupAmount = null;
  }
}
