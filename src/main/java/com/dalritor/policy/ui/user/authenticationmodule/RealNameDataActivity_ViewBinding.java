/*
 * The constructor looks up each view in source and writes it straight into the activity's fields,
 * then wires the close view. unbind reverses this exactly once, nulling the fields and the
 * listener so the views stop referring to the activity.
 */
package com.dalritor.policy.ui.user.authenticationmodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritor.policy.R;

/**
 * Binds the title, the three image views and the close button of RealNameDataActivity. A missing
 * id throws while this object is being constructed.
 */
public class RealNameDataActivity_ViewBinding implements Unbinder {
  private RealNameDataActivity target;

  private View viewPublicRhtClose;

  @UiThread
  public RealNameDataActivity_ViewBinding(final RealNameDataActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws both when the id is absent and when the view is not of the
    // stated class. The quoted text names the field in that error.
    target.publicRhtTitle = Utils.findRequiredViewAsType(source, R.id.public_rht_title, "field 'publicRhtTitle'", TextView.class);
    target.ivRelnameData1 = Utils.findRequiredViewAsType(source, R.id.iv_relname_data1, "field 'ivRelnameData1'", ImageView.class);
    target.ivRelnameData2 = Utils.findRequiredViewAsType(source, R.id.iv_relname_data2, "field 'ivRelnameData2'", ImageView.class);
    target.ivRelnameData3 = Utils.findRequiredViewAsType(source, R.id.iv_relname_data3, "field 'ivRelnameData3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.public_rht_close, "method 'onViewClicked'");
    viewPublicRhtClose = view;
    // The debouncing listener drops further clicks until the first one has been handled, so one
    // tap calls onViewClicked once.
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
    RealNameDataActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicRhtTitle = null;
    target.ivRelnameData1 = null;
    target.ivRelnameData2 = null;
    target.ivRelnameData3 = null;

    // The listener holds the activity as target, so removing it stops the view from keeping the
    // activity reachable.
    viewPublicRhtClose.setOnClickListener(null);
    viewPublicRhtClose = null;
  }
}
