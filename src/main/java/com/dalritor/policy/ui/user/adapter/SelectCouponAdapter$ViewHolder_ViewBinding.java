/*
 * Connects the five view fields of SelectCouponAdapter.ViewHolder to views in a coupon row and
 * clears them on unbind. It follows the same pattern as the order detail binding: lookups by id in
 * the constructor, and an unbind that throws when called a second time.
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

public class SelectCouponAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectCouponAdapter.ViewHolder holder;

  @UiThread
  public SelectCouponAdapter$ViewHolder_ViewBinding(SelectCouponAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    // A missing id or a view of the wrong class throws an error naming the quoted field. All five
    // ids must exist in the select_item_coupon_list layout.
    holder.itemCouponTitle = Utils.findRequiredViewAsType(source, R.id.item_coupon_title, "field 'itemCouponTitle'", TextView.class);
    holder.itemCouponIcon = Utils.findRequiredViewAsType(source, R.id.item_coupon_icon, "field 'itemCouponIcon'", ImageView.class);
    holder.itemCouponContent = Utils.findRequiredViewAsType(source, R.id.item_coupon_content, "field 'itemCouponContent'", TextView.class);
    holder.itemCouponTime = Utils.findRequiredViewAsType(source, R.id.item_coupon_time, "field 'itemCouponTime'", TextView.class);
    holder.tvView = Utils.findRequiredViewAsType(source, R.id.tv_view, "field 'tvView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCouponAdapter.ViewHolder holder = this.holder;
    // Reached on a second unbind, because the first call sets holder to null before clearing the
    // fields.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.itemCouponTitle = null;
    holder.itemCouponIcon = null;
    holder.itemCouponContent = null;
    holder.itemCouponTime = null;
    holder.tvView = null;
  }
}
