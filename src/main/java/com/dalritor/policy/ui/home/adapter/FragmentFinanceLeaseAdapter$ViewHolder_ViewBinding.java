/*
 * Wires the thirteen views of a FragmentFinanceLeaseAdapter.ViewHolder to the views in its
 * inflated item layout and clears them on unbind. Every lookup in the constructor is a required
 * lookup. If the layout lacks any listed id, or holds a view of the wrong type there, building the
 * holder fails. unbind nulls every field the constructor set, and it may run only once.
 */
package com.dalritor.policy.ui.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalritor.policy.R;

public class FragmentFinanceLeaseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FragmentFinanceLeaseAdapter.ViewHolder target;

  @UiThread
  public FragmentFinanceLeaseAdapter$ViewHolder_ViewBinding(FragmentFinanceLeaseAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
    target.tvResidue = Utils.findRequiredViewAsType(source, R.id.tv_residue, "field 'tvResidue'", TextView.class);
    target.tvDeadline = Utils.findRequiredViewAsType(source, R.id.tv_deadline, "field 'tvDeadline'", TextView.class);
    target.tvPeriod = Utils.findRequiredViewAsType(source, R.id.tv_period, "field 'tvPeriod'", TextView.class);
    target.tvThisRepo = Utils.findRequiredViewAsType(source, R.id.tv_this_repo, "field 'tvThisRepo'", TextView.class);
    target.tvAheadBuyback = Utils.findRequiredViewAsType(source, R.id.tv_ahead_buyback, "field 'tvAheadBuyback'", TextView.class);
    target.tvRepaymentState = Utils.findRequiredViewAsType(source, R.id.tv_repayment_state, "field 'tvRepaymentState'", TextView.class);
    target.tvOverdueDays = Utils.findRequiredViewAsType(source, R.id.tv_overdue_days, "field 'tvOverdueDays'", TextView.class);
    target.tvOverdueAmount = Utils.findRequiredViewAsType(source, R.id.tv_overdue_amount, "field 'tvOverdueAmount'", TextView.class);
    // vLine2 is a plain View, so it uses the untyped lookup with no cast.
    target.vLine2 = Utils.findRequiredView(source, R.id.view_line2, "field 'vLine2'");
    // payEndTime is bound to R.id.text1, not to an id matching its field name. The quoted string
    // names the field only for error messages.
    target.payEndTime = Utils.findRequiredViewAsType(source, R.id.text1, "field 'payEndTime'", TextView.class);
    target.tvCompleteAumont = Utils.findRequiredViewAsType(source, R.id.tv_complete_aumont, "field 'tvCompleteAumont'", TextView.class);
    // This is the only RelativeLayout lookup; a different view type at rl_complete_aumont fails
    // the type check.
    target.rlCompleteAumont = Utils.findRequiredViewAsType(source, R.id.rl_complete_aumont, "field 'rlCompleteAumont'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentFinanceLeaseAdapter.ViewHolder target = this.target;
    // A second unbind throws here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each view reference is released so the holder no longer points at views from the old layout.
    target.tvOrderNumber = null;
    target.tvResidue = null;
    target.tvDeadline = null;
    target.tvPeriod = null;
    target.tvThisRepo = null;
    target.tvAheadBuyback = null;
    target.tvRepaymentState = null;
    target.tvOverdueDays = null;
    target.tvOverdueAmount = null;
    target.vLine2 = null;
    target.payEndTime = null;
    target.tvCompleteAumont = null;
    target.rlCompleteAumont = null;
  }
}
