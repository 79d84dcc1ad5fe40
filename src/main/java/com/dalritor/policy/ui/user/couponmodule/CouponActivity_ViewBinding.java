/*
 * Binds CouponActivity's view fields by their ids in the source view. It wires the close button
 * and the rules title to onViewClicked through click listeners that filter rapid repeat clicks.
 * Required lookups fail with the description string when a view is missing or has the wrong type.
 * unbind reverses every step and can run only once.
 */
package com.dalritor.policy.ui.user.couponmodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritor.policy.R;
import com.zhangqie.zqrefresh.layout.SmartRefreshLayout;

public class CouponActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as cleared.
   */
  private CouponActivity target;

  /**
   * closeView and rightTitleView are kept only so that unbind can remove their click listeners.
   */
  private View closeView;

  private View rightTitleView;

  @UiThread
  public CouponActivity_ViewBinding(final CouponActivity target, View source) {
    this.target = target;

    View view;
    target.publicRhtTitle = Utils.findRequiredViewAsType(source, R.id.public_rht_title, "field 'publicRhtTitle'", TextView.class);
    // One lookup serves both the field and the click handler. The description names both, for the
    // error message.
    view = Utils.findRequiredView(source, R.id.public_rht_right_title, "field 'publicRhtRightTitle' and method 'onViewClicked'");
    target.publicRhtRightTitle = Utils.castView(view, R.id.public_rht_right_title, "field 'publicRhtRightTitle'", TextView.class);
    rightTitleView = view;
    // The debouncing listener filters rapid repeated clicks, so a double tap does not open the
    // rules page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.recyclerViewCoupon = Utils.findRequiredViewAsType(source, R.id.recycler_view_coupon, "field 'recyclerViewCoupon'", RecyclerView.class);
    target.webStarted = Utils.findRequiredViewAsType(source, R.id.web_started, "field 'webStarted'", LinearLayout.class);
    target.startedGif = Utils.findRequiredViewAsType(source, R.id.started_gif, "field 'startedGif'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.llLoadCoupon = Utils.findRequiredViewAsType(source, R.id.ll_load_coupon, "field 'llLoadCoupon'", LinearLayout.class);
    // This view is not stored in any activity field; it is bound only for its click handler.
    view = Utils.findRequiredView(source, R.id.public_rht_close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponActivity target = this.target;
    // A second unbind throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicRhtTitle = null;
    target.publicRhtRightTitle = null;
    target.recyclerViewCoupon = null;
    target.webStarted = null;
    target.startedGif = null;
    target.refreshLayout = null;
    target.llLoadCoupon = null;

    // The listeners are removed so the views no longer hold the activity through the anonymous
    // classes.
    rightTitleView.setOnClickListener(null);
    rightTitleView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
