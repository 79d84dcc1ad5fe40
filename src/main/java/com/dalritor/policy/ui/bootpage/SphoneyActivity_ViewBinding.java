/*
 * Binds and clears SphoneyActivity's pager field. The constructor finds the required ViewPager in
 * the given root view and stores it on the target. unbind nulls that field and the binding's own
 * reference.
 */
package com.dalritor.policy.ui.bootpage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalritor.policy.R;

public class SphoneyActivity_ViewBinding implements Unbinder {
  private SphoneyActivity target;

  @UiThread
  public SphoneyActivity_ViewBinding(SphoneyActivity target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is absent or the view is not a ViewPager.
    target.vpImageview = Utils.findRequiredViewAsType(source, R.id.vp_imageview, "field 'vpImageview'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SphoneyActivity target = this.target;
    // Unbinding twice throws because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpImageview = null;
  }
}
