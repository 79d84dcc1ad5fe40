/*
 * Binds xRecyclerContent, the single annotated field of FinanceLeaseDetailActivity, from the
 * source view and clears it on unbind. That activity's header TextViews are found with
 * findViewById in bindViews and are not handled here.
 */
package com.dalritor.policy.ui.user.ordermodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.droidlover.xrecyclerview.XRecyclerContentLayout;

import com.dalritor.policy.R;

public class FinanceLeaseDetailActivity_ViewBinding implements Unbinder {
  private FinanceLeaseDetailActivity target;

  @UiThread
  public FinanceLeaseDetailActivity_ViewBinding(FinanceLeaseDetailActivity target, View source) {
    this.target = target;

    target.xRecyclerContent = Utils.findRequiredViewAsType(source, R.id.xRecyclerContent, "field 'xRecyclerContent'", XRecyclerContentLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinanceLeaseDetailActivity target = this.target;
    // Only the first unbind gets past this check; later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xRecyclerContent = null;
  }
}
