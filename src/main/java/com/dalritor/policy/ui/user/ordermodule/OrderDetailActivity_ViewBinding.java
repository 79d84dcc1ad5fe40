/*
 * Connects the activity's one bound field to the view with id xRecyclerContent in the source,
 * failing if it is missing or not an XRecyclerContentLayout, and clears it in unbind.
 */
package com.dalritor.policy.ui.user.ordermodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.droidlover.xrecyclerview.XRecyclerContentLayout;

import com.dalritor.policy.R;

@SuppressWarnings("ALL")
public class OrderDetailActivity_ViewBinding implements Unbinder {
  private OrderDetailActivity activity;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity activity, View source) {
    this.activity = activity;

    activity.xRecyclerContent = Utils.findRequiredViewAsType(source, R.id.xRecyclerContent, "field 'xRecyclerContent'", XRecyclerContentLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailActivity target = this.activity;
    // Because the reference is cleared below, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.activity = null;

    target.xRecyclerContent = null;
  }
}
