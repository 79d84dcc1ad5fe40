/*
 * Binds the tvTemplateName text view of a ContractTemplateListAdapter.ViewHolder from its item
 * view and drops that reference again on unbind. The constructor must run before unbind, and
 * unbind can run only once.
 */
package com.dalritor.policy.ui.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalritor.policy.R;

public class ContractTemplateListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ContractTemplateListAdapter.ViewHolder target;

  @UiThread
  public ContractTemplateListAdapter$ViewHolder_ViewBinding(ContractTemplateListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTemplateName = Utils.findRequiredViewAsType(source, R.id.tv_template_name, "field 'tvTemplateName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContractTemplateListAdapter.ViewHolder target = this.target;
    // Nulling target before the fields means a repeated unbind throws here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTemplateName = null;
  }
}
