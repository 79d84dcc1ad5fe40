/*
 * Binds UserAuthenticationActivity's title and two PreferenceItem rows by id. Clicks on those rows
 * and on the close button go to the activity's onViewClicked, which branches on the view id. Each
 * row is both an activity field and a click target, so it is looked up once and then cast; the
 * close button is only a click target. unbind clears the fields and detaches all three listeners,
 * and may run once.
 */
package com.dalritor.policy.ui.user.authenticationmodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritor.policy.R;
import com.dalritor.policy.widget.PreferenceItem;

public class UserAuthenticationActivity_ViewBinding implements Unbinder {
  private UserAuthenticationActivity target;

  private View viewItemAfterSaleAuthentication;

  private View viewItemRentingAuthentication;

  private View viewPublicRhtClose;

  @UiThread
  public UserAuthenticationActivity_ViewBinding(final UserAuthenticationActivity target,
      View source) {
    this.target = target;

    View view;
    target.publicRhtTitle = Utils.findRequiredViewAsType(source, R.id.public_rht_title, "field 'publicRhtTitle'", TextView.class);
    // One lookup serves both the field and the listener, and the description names both, so an
    // error for a missing id reports each use.
    view = Utils.findRequiredView(source, R.id.item_after_sale_authentication, "field 'itemAfterSaleAuthentication' and method 'onViewClicked'");
    // castView fails with an error naming the field if the view under this id is not a
    // PreferenceItem.
    target.itemAfterSaleAuthentication = Utils.castView(view, R.id.item_after_sale_authentication, "field 'itemAfterSaleAuthentication'", PreferenceItem.class);
    viewItemAfterSaleAuthentication = view;
    // The debouncing listener ignores a click that follows another too closely, so a double tap
    // does not open the authentication screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_renting_authentication, "field 'itemRentingAuthentication' and method 'onViewClicked'");
    target.itemRentingAuthentication = Utils.castView(view, R.id.item_renting_authentication, "field 'itemRentingAuthentication'", PreferenceItem.class);
    viewItemRentingAuthentication = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_rht_close, "method 'onViewClicked'");
    viewPublicRhtClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAuthenticationActivity target = this.target;
    // Clearing target first means a second unbind finds null and throws instead of touching views
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicRhtTitle = null;
    target.itemAfterSaleAuthentication = null;
    target.itemRentingAuthentication = null;

    viewItemAfterSaleAuthentication.setOnClickListener(null);
    viewItemAfterSaleAuthentication = null;
    viewItemRentingAuthentication.setOnClickListener(null);
    viewItemRentingAuthentication = null;
    viewPublicRhtClose.setOnClickListener(null);
    viewPublicRhtClose = null;
  }
}
