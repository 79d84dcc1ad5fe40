/*
 * Connects the activity's three annotated view fields and its onViewClicked method to the inflated
 * layout. The constructor looks up each required view by id and assigns the text and image fields.
 * It gives the close, rl_rht_policy_back and submit views debouncing listeners that all call
 * onViewClicked, and keeps those views so their listeners can be removed later. unbind works once:
 * it clears the target, the view fields and the listeners, and a second call throws.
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

public class PolicyNoAuthenticationActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which also uses it as the flag that binding has already been cleared.
   */
  private PolicyNoAuthenticationActivity target;

  private View viewPublicRhtClose;

  private View viewRlRhtPolicyBack;

  private View viewBtnClickSubmit;

  @UiThread
  public PolicyNoAuthenticationActivity_ViewBinding(final PolicyNoAuthenticationActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name appears in that error.
    target.publicRhtTitle = Utils.findRequiredViewAsType(source, R.id.public_rht_title, "field 'publicRhtTitle'", TextView.class);
    target.ivPolicyAdd = Utils.findRequiredViewAsType(source, R.id.iv_policy_add, "field 'ivPolicyAdd'", ImageView.class);
    target.tvPolicyText = Utils.findRequiredViewAsType(source, R.id.tv_policy_text, "field 'tvPolicyText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.public_rht_close, "method 'onViewClicked'");
    viewPublicRhtClose = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap on submit starts only one upload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_rht_policy_back, "method 'onViewClicked'");
    viewRlRhtPolicyBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_click_submit, "method 'onViewClicked'");
    viewBtnClickSubmit = view;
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
    PolicyNoAuthenticationActivity target = this.target;
    // A second call finds target already null and throws instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicRhtTitle = null;
    target.ivPolicyAdd = null;
    target.tvPolicyText = null;

    // Listeners are removed because each anonymous listener captures target; the view fields are
    // then nulled so this binding keeps no views.
    viewPublicRhtClose.setOnClickListener(null);
    viewPublicRhtClose = null;
    viewRlRhtPolicyBack.setOnClickListener(null);
    viewRlRhtPolicyBack = null;
    viewBtnClickSubmit.setOnClickListener(null);
    viewBtnClickSubmit = null;
  }
}
