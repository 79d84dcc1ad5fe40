/*
 * Wires ApplyForPolicyRzActivity to its layout. The confirm TextView and the back ImageView are
 * found by id and cast, a missing or wrongly typed view throws, and confirm clicks go to
 * onViewClicked. The back icon gets no listener here because the activity sets its own. unbind
 * reverses the bindings once and refuses a second call.
 */
package com.dalritor.policy.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritor.policy.R;

public class ApplyForPolicyRzActivity_ViewBinding implements Unbinder {
  private ApplyForPolicyRzActivity target;

  private View confirmView;

  @UiThread
  public ApplyForPolicyRzActivity_ViewBinding(final ApplyForPolicyRzActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    // castView checks that the found view is a TextView and throws with the quoted field name if
    // it is not.
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyForPolicyRzActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvConfirm = null;
    target.ivLeft = null;

    // Clearing the listener drops its captured reference to target.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
