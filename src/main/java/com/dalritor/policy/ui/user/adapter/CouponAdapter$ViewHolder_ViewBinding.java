/*
 * Fills the four coupon-row view fields of a CouponAdapter.ViewHolder by looking each view up by
 * id in the row, and later sets them back to null so the holder no longer refers to those views.
 */
package com.dalritor.policy.ui.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalritor.policy.R;

public class CouponAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CouponAdapter.ViewHolder target;

  @UiThread
  public CouponAdapter$ViewHolder_ViewBinding(CouponAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row or the view is not of the given class;
    // the quoted field name appears in that error message.
    target.itemCouponTitle = Utils.findRequiredViewAsType(source, R.id.item_coupon_title, "field 'itemCouponTitle'", TextView.class);
    target.itemCouponIcon = Utils.findRequiredViewAsType(source, R.id.item_coupon_icon, "field 'itemCouponIcon'", ImageView.class);
    target.itemCouponContent = Utils.findRequiredViewAsType(source, R.id.item_coupon_content, "field 'itemCouponContent'", TextView.class);
    target.itemCouponTime = Utils.findRequiredViewAsType(source, R.id.item_coupon_time, "field 'itemCouponTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponAdapter.ViewHolder target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemCouponTitle = null;
    target.itemCouponIcon = null;
    target.itemCouponContent = null;
    target.itemCouponTime = null;
  }
}
