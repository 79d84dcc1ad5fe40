/*
 * Fills ApplyForPolicyActivity's @BindView fields from the inflated layout and forwards clicks on
 * the confirm view to its onViewClicked. The constructor looks up each view by id and fails if one
 * is missing or has the wrong type. unbind clears the same fields and the click listener, after
 * which this object cannot be used again.
 */
package com.dalritor.policy.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritor.policy.R;
import com.dalritor.policy.widget.BaseTitle;

public class ApplyForPolicyActivity_ViewBinding implements Unbinder {
  private ApplyForPolicyActivity target;

  private View confirmView;

  @UiThread
  public ApplyForPolicyActivity_ViewBinding(final ApplyForPolicyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the quoted text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    confirmView = view;
    // DebouncingOnClickListener ignores further clicks until the first has been handled, so a fast
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", BaseTitle.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyForPolicyActivity target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvConfirm = null;
    target.baseTitle = null;

    // confirmView is kept only so that its listener, which captures target, can be removed here.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
