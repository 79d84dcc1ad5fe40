/*
 * Connects each view field of OrderDetailItemAdapter.ViewHolder to its view in an inflated row,
 * and later disconnects them. The constructor looks up fifteen views by id under the row's root
 * view. It writes each one straight into a package-private field of the holder, so this class must
 * stay in the holder's package. unbind clears the same fields and its own holder reference.
 * ButterKnife.bind, called in the holder's constructor, finds this class from the holder's binary
 * class name, which is why the name contains the dollar sign.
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

public class OrderDetailItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields were filled. unbind sets this to null, which is how a second unbind call
   * is detected.
   */
  private OrderDetailItemAdapter.ViewHolder holder;

  @UiThread
  public OrderDetailItemAdapter$ViewHolder_ViewBinding(OrderDetailItemAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    // Each lookup searches the source view's tree for the id and checks the view's class. A
    // missing id or a view of another class throws, and the quoted text names the field in that
    // error. Every id used here must exist in the layout the holder was inflated from.
    holder.ivRadio = Utils.findRequiredViewAsType(source, R.id.radio_button, "field 'ivRadio'", ImageView.class);
    holder.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    holder.ivUpArrow = Utils.findRequiredViewAsType(source, R.id.iv_up_arrow, "field 'ivUpArrow'", ImageView.class);
    holder.tvPrincipal = Utils.findRequiredViewAsType(source, R.id.tv_principal, "field 'tvPrincipal'", TextView.class);
    holder.tvPoundage = Utils.findRequiredViewAsType(source, R.id.tv_poundage, "field 'tvPoundage'", TextView.class);
    holder.poundage = Utils.findRequiredViewAsType(source, R.id.poundage, "field 'poundage'", TextView.class);
    holder.timeLimitsNumber = Utils.findRequiredViewAsType(source, R.id.time_limits_number, "field 'timeLimitsNumber'", TextView.class);
    holder.textInterestAmount = Utils.findRequiredViewAsType(source, R.id.text_interest_amount, "field 'textInterestAmount'", TextView.class);
    holder.textTimeLimitDays = Utils.findRequiredViewAsType(source, R.id.text_time_limit_days, "field 'textTimeLimitDays'", TextView.class);
    holder.timeLimits = Utils.findRequiredViewAsType(source, R.id.time_limits, "field 'timeLimits'", TextView.class);
    holder.rlRelative = Utils.findRequiredViewAsType(source, R.id.rl_relative, "field 'rlRelative'", RelativeLayout.class);
    holder.orderState = Utils.findRequiredViewAsType(source, R.id.order_state, "field 'orderState'", TextView.class);
    holder.tvPayTime = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'tvPayTime'", TextView.class);
    holder.relative = Utils.findRequiredViewAsType(source, R.id.relative, "field 'relative'", RelativeLayout.class);
    holder.tvTimeLimitDate = Utils.findRequiredViewAsType(source, R.id.tv_time_limit_date, "field 'tvTimeLimitDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the reference into a local lets the field be cleared before the views are, so a
    // repeated call finds null and throws.
    OrderDetailItemAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    // Dropping every view reference lets the row's views be collected even while the holder stays
    // reachable. After this, none of the holder's view fields may be used.
    holder.ivRadio = null;
    holder.tvAmount = null;
    holder.ivUpArrow = null;
    holder.tvPrincipal = null;
    holder.tvPoundage = null;
    holder.poundage = null;
    holder.timeLimitsNumber = null;
    holder.textInterestAmount = null;
    holder.textTimeLimitDays = null;
    holder.timeLimits = null;
    holder.rlRelative = null;
    holder.orderState = null;
    holder.tvPayTime = null;
    holder.relative = null;
    holder.tvTimeLimitDate = null;
  }
}
