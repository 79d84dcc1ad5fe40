/*
 * Wires an EmailActivity to its inflated layout. The constructor looks up the title text and the
 * email input by id and stores them in the activity's fields. It also hooks the close button and
 * the submit button to the activity's single onViewClicked handler. unbind reverses this once,
 * clearing both fields and both listeners.
 */
package com.dalritor.policy.ui.user.authenticationmodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritor.policy.R;

public class EmailActivity_ViewBinding implements Unbinder {
  private EmailActivity target;

  /**
   * Kept only so unbind can detach the listener set on this view.
   */
  private View viewPublicRhtClose;

  private View viewBtnClickSubmit;

  @UiThread
  public EmailActivity_ViewBinding(final EmailActivity target, View source) {
    this.target = target;

    View view;
    target.publicRhtTitle = Utils.findRequiredViewAsType(source, R.id.public_rht_title, "field 'publicRhtTitle'", TextView.class);
    target.etEmailText = Utils.findRequiredViewAsType(source, R.id.et_email_text, "field 'etEmailText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.public_rht_close, "method 'onViewClicked'");
    viewPublicRhtClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Both buttons share one handler, so EmailActivity must tell them apart by view id.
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
    EmailActivity target = this.target;
    // A second unbind call throws here instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicRhtTitle = null;
    target.etEmailText = null;

    viewPublicRhtClose.setOnClickListener(null);
    viewPublicRhtClose = null;
    viewBtnClickSubmit.setOnClickListener(null);
    viewBtnClickSubmit = null;
  }
}
