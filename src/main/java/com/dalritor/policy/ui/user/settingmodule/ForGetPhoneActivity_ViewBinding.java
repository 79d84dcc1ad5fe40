/*
 * Connects ForGetPhoneActivity's view fields and its click handler to its layout. The constructor
 * finds each required view by id, casts it into the activity, and sets listeners on the submit and
 * close views that forward to onViewClicked. unbind clears the activity's fields, removes both
 * listeners, and can be called only once.
 */
package com.dalritor.policy.ui.user.settingmodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritor.policy.R;
import com.dalritor.policy.widget.CommonEditText;

public class ForGetPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here makes a second unbind throw.
   */
  private ForGetPhoneActivity target;

  private View viewPublicRhtClose;

  private View viewBtnCommentPhoneSubmit;

  @UiThread
  public ForGetPhoneActivity_ViewBinding(final ForGetPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.publicRhtTitle = Utils.findRequiredViewAsType(source, R.id.public_rht_title, "field 'publicRhtTitle'", TextView.class);
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", CommonEditText.class);
    // The submit button is needed both as a field and as a click source, so the found view is kept
    // for listener removal.
    view = Utils.findRequiredView(source, R.id.btn_comment_phone_submit, "field 'btnCommentPhoneSubmit' and method 'onViewClicked'");
    target.btnCommentPhoneSubmit = Utils.castView(view, R.id.btn_comment_phone_submit, "field 'btnCommentPhoneSubmit'", Button.class);
    viewBtnCommentPhoneSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Close has only a click binding and no field.
    view = Utils.findRequiredView(source, R.id.public_rht_close, "method 'onViewClicked'");
    viewPublicRhtClose = view;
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
    ForGetPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicRhtTitle = null;
    target.etUsername = null;
    target.btnCommentPhoneSubmit = null;

    viewBtnCommentPhoneSubmit.setOnClickListener(null);
    viewBtnCommentPhoneSubmit = null;
    viewPublicRhtClose.setOnClickListener(null);
    viewPublicRhtClose = null;
  }
}
