/*
 * Binds the fifteen views of a finance-lease repayment row to the fields of a
 * FinanceLeaseDetailAdapter.ViewHolder by id and type, and clears all of them on unbind. The
 * constructor does every lookup up front, so each field is usable as soon as it returns. After
 * unbind every field is null again.
 */
package com.dalritor.policy.ui.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalritor.policy.R;

public class FinanceLeaseDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private FinanceLeaseDetailAdapter.ViewHolder target;

  @UiThread
  public FinanceLeaseDetailAdapter$ViewHolder_ViewBinding(FinanceLeaseDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another class throws during
    // construction, naming the field given in the quoted string.
    target.ivRadio = Utils.findRequiredViewAsType(source, R.id.radio_button, "field 'ivRadio'", ImageView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.ivUpArrow = Utils.findRequiredViewAsType(source, R.id.iv_up_arrow, "field 'ivUpArrow'", ImageView.class);
    target.tvPrincipal = Utils.findRequiredViewAsType(source, R.id.tv_principal, "field 'tvPrincipal'", TextView.class);
    target.tvPoundage = Utils.findRequiredViewAsType(source, R.id.tv_poundage, "field 'tvPoundage'", TextView.class);
    target.poundage = Utils.findRequiredViewAsType(source, R.id.poundage, "field 'poundage'", TextView.class);
    target.timeLimitsNumber = Utils.findRequiredViewAsType(source, R.id.time_limits_number, "field 'timeLimitsNumber'", TextView.class);
    target.textInterestAmount = Utils.findRequiredViewAsType(source, R.id.text_interest_amount, "field 'textInterestAmount'", TextView.class);
    target.textTimeLimitDays = Utils.findRequiredViewAsType(source, R.id.text_time_limit_days, "field 'textTimeLimitDays'", TextView.class);
    target.timeLimits = Utils.findRequiredViewAsType(source, R.id.time_limits, "field 'timeLimits'", TextView.class);
    // rlRelative and relative are looked up as RelativeLayout, so these ids must point at that
    // class in the layout or the type check throws.
    target.rlRelative = Utils.findRequiredViewAsType(source, R.id.rl_relative, "field 'rlRelative'", RelativeLayout.class);
    target.orderState = Utils.findRequiredViewAsType(source, R.id.order_state, "field 'orderState'", TextView.class);
    target.tvPayTime = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'tvPayTime'", TextView.class);
    target.tvTimeLimitDate = Utils.findRequiredViewAsType(source, R.id.tv_time_limit_date, "field 'tvTimeLimitDate'", TextView.class);
    target.relative = Utils.findRequiredViewAsType(source, R.id.relative, "field 'relative'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinanceLeaseDetailAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call fails at the check above.
    this.target = null;

    // Each view field is released so the holder no longer refers to the row's views.
    target.ivRadio = null;
    target.tvAmount = null;
    target.ivUpArrow = null;
    target.tvPrincipal = null;
    target.tvPoundage = null;
    target.poundage = null;
    target.timeLimitsNumber = null;
    target.textInterestAmount = null;
    target.textTimeLimitDays = null;
    target.timeLimits = null;
    target.rlRelative = null;
    target.orderState = null;
    target.tvPayTime = null;
    target.tvTimeLimitDate = null;
    target.relative = null;
  }
}
