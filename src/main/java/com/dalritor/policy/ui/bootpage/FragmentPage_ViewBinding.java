/*
 * Binds and clears FragmentPage's image field. The constructor looks up the required view in the
 * given root and stores it on the target. unbind drops that field and the binding's own reference
 * to the target.
 */
package com.dalritor.policy.ui.bootpage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalritor.policy.R;

public class FragmentPage_ViewBinding implements Unbinder {
  private FragmentPage target;

  @UiThread
  public FragmentPage_ViewBinding(FragmentPage target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not an ImageView, naming the field in the
    // message.
    target.ivBootPageItem = Utils.findRequiredViewAsType(source, R.id.iv_boot_page_item, "field 'ivBootPageItem'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentPage target = this.target;
    // A second unbind fails here because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBootPageItem = null;
  }
}
