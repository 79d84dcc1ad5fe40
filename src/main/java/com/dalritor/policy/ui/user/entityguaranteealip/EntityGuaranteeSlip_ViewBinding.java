/*
 * Binds the two PreferenceItem entries of the EntityGuaranteeSlip layout to its fields and routes
 * their clicks to onViewClicked through debouncing listeners. The constructor throws if either id
 * is missing or has another type. unbind nulls the target's fields, then detaches the listeners
 * through the view references kept here, and throws if called twice.
 */
package com.dalritor.policy.ui.user.entityguaranteealip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritor.policy.R;
import com.dalritor.policy.widget.PreferenceItem;

public class EntityGuaranteeSlip_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which lets a second unbind call be detected and rejected.
   */
  private EntityGuaranteeSlip target;

  private View itemRetainCustodyView;

  private View itemApplyExpressView;

  @UiThread
  public EntityGuaranteeSlip_ViewBinding(final EntityGuaranteeSlip target, View source) {
    this.target = target;

    View view;
    // Each entry is found, cast and given a listener, and its view is saved in its own field for
    // unbind.
    view = Utils.findRequiredView(source, R.id.item_retain_custody, "field 'itemRetainCustody' and method 'onViewClicked'");
    target.itemRetainCustody = Utils.castView(view, R.id.item_retain_custody, "field 'itemRetainCustody'", PreferenceItem.class);
    itemRetainCustodyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_apply_express, "field 'itemApplyExpress' and method 'onViewClicked'");
    target.itemApplyExpress = Utils.castView(view, R.id.item_apply_express, "field 'itemApplyExpress'", PreferenceItem.class);
    itemApplyExpressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EntityGuaranteeSlip target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemRetainCustody = null;
    target.itemApplyExpress = null;

    // Clearing the listeners removes the inner listeners, which hold the captured target activity.
    itemRetainCustodyView.setOnClickListener(null);
    itemRetainCustodyView = null;
    itemApplyExpressView.setOnClickListener(null);
    itemApplyExpressView = null;
  }
}
