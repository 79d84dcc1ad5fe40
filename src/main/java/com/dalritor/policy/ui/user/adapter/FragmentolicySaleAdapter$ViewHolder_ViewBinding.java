/*
 * Binds a FragmentolicySaleAdapter.ViewHolder to the views of one inflated row. The constructor
 * looks up each required view by id in source and stores it in the holder field of the same name.
 * unbind sets those fields back to null. The held target is the only state, so each instance can
 * be unbound once; a second call finds it null and throws.
 */
package com.dalritor.policy.ui.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalritor.policy.R;

public class FragmentolicySaleAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks the bindings as already cleared.
   */
  private FragmentolicySaleAdapter.ViewHolder target;

  @UiThread
  public FragmentolicySaleAdapter$ViewHolder_ViewBinding(FragmentolicySaleAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from source or the view
    // has another type, so the row layout must hold all thirteen ids.
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
    target.tvResidue = Utils.findRequiredViewAsType(source, R.id.tv_residue, "field 'tvResidue'", TextView.class);
    target.tvDeadline = Utils.findRequiredViewAsType(source, R.id.tv_deadline, "field 'tvDeadline'", TextView.class);
    target.tvPeriod = Utils.findRequiredViewAsType(source, R.id.tv_period, "field 'tvPeriod'", TextView.class);
    target.tvThisRepo = Utils.findRequiredViewAsType(source, R.id.tv_this_repo, "field 'tvThisRepo'", TextView.class);
    target.tvAheadBuyback = Utils.findRequiredViewAsType(source, R.id.tv_ahead_buyback, "field 'tvAheadBuyback'", TextView.class);
    target.tvRepaymentState = Utils.findRequiredViewAsType(source, R.id.tv_repayment_state, "field 'tvRepaymentState'", TextView.class);
    target.tvOverdueDays = Utils.findRequiredViewAsType(source, R.id.tv_overdue_days, "field 'tvOverdueDays'", TextView.class);
    target.tvOverdueAmount = Utils.findRequiredViewAsType(source, R.id.tv_overdue_amount, "field 'tvOverdueAmount'", TextView.class);
    // viewLine is stored as a plain View, so no type check applies to it.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line2, "field 'viewLine'");
    // payEndTime is looked up under R.id.text1, not under an id built from its own name.
    target.payEndTime = Utils.findRequiredViewAsType(source, R.id.text1, "field 'payEndTime'", TextView.class);
    target.tvCompleteAumont = Utils.findRequiredViewAsType(source, R.id.tv_complete_aumont, "field 'tvCompleteAumont'", TextView.class);
    target.rlCompleteAumont = Utils.findRequiredViewAsType(source, R.id.rl_complete_aumont, "field 'rlCompleteAumont'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentolicySaleAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind reaches the check above and throws
    // instead of running again.
    this.target = null;

    // Drops every reference the holder keeps to this row's views.
    target.tvOrderNumber = null;
    target.tvResidue = null;
    target.tvDeadline = null;
    target.tvPeriod = null;
    target.tvThisRepo = null;
    target.tvAheadBuyback = null;
    target.tvRepaymentState = null;
    target.tvOverdueDays = null;
    target.tvOverdueAmount = null;
    target.viewLine = null;
    target.payEndTime = null;
    target.tvCompleteAumont = null;
    target.rlCompleteAumont = null;
  }
}
