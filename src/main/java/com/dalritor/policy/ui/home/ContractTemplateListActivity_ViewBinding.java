/*
 * Injects the RecyclerView into ContractTemplateListActivity.recyclerView, throwing if the id is
 * missing or the view is not a RecyclerView, and clears it again on unbind. There are no click
 * bindings, so there is no listener to remove.
 */
package com.dalritor.policy.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalritor.policy.R;

public class ContractTemplateListActivity_ViewBinding implements Unbinder {
  private ContractTemplateListActivity target;

  @UiThread
  public ContractTemplateListActivity_ViewBinding(ContractTemplateListActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContractTemplateListActivity target = this.target;
    // A null target means the bindings were already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
