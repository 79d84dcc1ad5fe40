/*
 * Connects each of the eighteen bound fields of OverdueBuyBackActivity to its view in the source
 * by id and expected type, and nulls the same eighteen fields in unbind.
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

@SuppressWarnings("ALL")
public class OverdueBuyBackActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null marks the bindings as already cleared.
   */
  private OverdueBuyBackActivity activity;

  /**
   * Annotated for the UI thread; it writes the activity's fields directly, which is why those
   * fields cannot be private.
   */
  @UiThread
  public OverdueBuyBackActivity_ViewBinding(OverdueBuyBackActivity activity, View source) {
    this.activity = activity;

    // Each lookup throws if its id is missing from the layout or the view has another type, so the
    // layout must keep every one of these ids and types; the fields are filled in this order and a
    // failure stops at the first bad view.
    activity.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", BaseTitle.class);
    activity.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    activity.tvPrincipal = Utils.findRequiredViewAsType(source, R.id.tv_principal, "field 'tvPrincipal'", TextView.class);
    activity.tvPodundage = Utils.findRequiredViewAsType(source, R.id.tv_poundage, "field 'tvPodundage'", TextView.class);
    activity.tvInterest = Utils.findRequiredViewAsType(source, R.id.tv_interest, "field 'tvInterest'", TextView.class);
    activity.tvOverdueMoney = Utils.findRequiredViewAsType(source, R.id.tv_overdue_money, "field 'tvOverdueMoney'", TextView.class);
    activity.tvDiscountCoupon = Utils.findRequiredViewAsType(source, R.id.tv_discount_coupon, "field 'tvDiscountCoupon'", TextView.class);
    activity.tvDiscountCouponNumber = Utils.findRequiredViewAsType(source, R.id.tv_discount_coupon_number, "field 'tvDiscountCouponNumber'", TextView.class);
    activity.tvDetailOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_detail_order_number, "field 'tvDetailOrderNumber'", TextView.class);
    activity.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
    activity.proudutName = Utils.findRequiredViewAsType(source, R.id.proudut_name, "field 'proudutName'", TextView.class);
    activity.tvProudutName = Utils.findRequiredViewAsType(source, R.id.tv_proudut_name, "field 'tvProudutName'", TextView.class);
    activity.buybackPeriod = Utils.findRequiredViewAsType(source, R.id.buyback_period, "field 'buybackPeriod'", TextView.class);
    activity.tvBuybackPeriod = Utils.findRequiredViewAsType(source, R.id.tv_buyback_period, "field 'tvBuybackPeriod'", TextView.class);
    activity.tvSelectAgreement = Utils.findRequiredViewAsType(source, R.id.tv_select_agreement, "field 'tvSelectAgreement'", TextView.class);
    activity.tvInsuranceApply = Utils.findRequiredViewAsType(source, R.id.tv_insurance_apply, "field 'tvInsuranceApply'", TextView.class);
    // relatave is a RelativeLayout and baseTitle a BaseTitle; every other field here is a
    // TextView.
    activity.relatave = Utils.findRequiredViewAsType(source, R.id.relatave, "field 'relatave'", RelativeLayout.class);
    activity.tvRmb = Utils.findRequiredViewAsType(source, R.id.tv_rmb, "field 'tvRmb'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is copied to a local first so the fields can still be cleared after the
    // reference is nulled.
    OverdueBuyBackActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The reference is cleared before the fields, so a repeated unbind throws instead of running
    // twice. After unbind every bound view field is null, so code in the activity that touches a
    // view afterwards, such as a late reply in onSuccess, would meet null fields.
    this.activity = null;

    // Each field assigned in the constructor is cleared here; a field added to one list must be
    // added to the other.
    target.baseTitle = null;
    target.tvAmount = null;
    target.tvPrincipal = null;
    target.tvPodundage = null;
    target.tvInterest = null;
    target.tvOverdueMoney = null;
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
    target.relatave = null;
    target.tvRmb = null;
  }
}
