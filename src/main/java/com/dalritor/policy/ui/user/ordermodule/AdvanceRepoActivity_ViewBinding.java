/*
 * Connects each view field of AdvanceRepoActivity to its view in the inflated layout and later
 * clears those fields. The constructor looks up each id once in source and stores the typed view.
 * unbind nulls the same eleven fields and drops the target, so the activity no longer holds the
 * views.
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

public class AdvanceRepoActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is how a second unbind is detected.
   */
  private AdvanceRepoActivity target;

  @UiThread
  public AdvanceRepoActivity_ViewBinding(AdvanceRepoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, so the layout must contain all eleven ids with matching types.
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
    target.tvRmb = Utils.findRequiredViewAsType(source, R.id.tv_rmb, "field 'tvRmb'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvanceRepoActivity target = this.target;
    // A second call throws instead of quietly doing nothing.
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
