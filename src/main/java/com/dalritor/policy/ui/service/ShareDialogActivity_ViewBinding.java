/*
 * Connects the share dialog's three tappable views to the activity's single onViewClicked handler,
 * and can later detach them. The constructor looks up each required view in source, stores it in a
 * field and gives it a debouncing listener. unbind may run once after construction; it clears the
 * target and every listener.
 */
package com.dalritor.policy.ui.service;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritor.policy.R;

public class ShareDialogActivity_ViewBinding implements Unbinder {
  private ShareDialogActivity target;

  private View viewSharePyq;

  private View viewShareWeixin;

  private View viewShareClose;

  @UiThread
  public ShareDialogActivity_ViewBinding(final ShareDialogActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the layout lacks this id, and the description string names the
    // binding in that failure message.
    view = Utils.findRequiredView(source, R.id.share_pyq, "method 'onViewClicked'");
    viewSharePyq = view;
    // All three listeners call the same handler, which tells them apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_weixin, "method 'onViewClicked'");
    viewShareWeixin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_close, "method 'onViewClicked'");
    viewShareClose = view;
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
    // A second unbind is rejected here because the view fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewSharePyq.setOnClickListener(null);
    viewSharePyq = null;
    viewShareWeixin.setOnClickListener(null);
    viewShareWeixin = null;
    viewShareClose.setOnClickListener(null);
    viewShareClose = null;
  }
}
