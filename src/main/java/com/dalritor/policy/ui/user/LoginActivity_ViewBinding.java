/*
 * Connects a LoginActivity instance to its inflated layout. The constructor looks up the title
 * text, the two CommonEditText inputs and the password-visibility image by id and stores them in
 * the activity's fields. It then attaches debounced click listeners to five views, and every one
 * of them calls the activity's single onViewClicked handler. The five views are also kept here so
 * that unbind can detach the listeners and drop every reference, and unbind may run only once.
 */
package com.dalritor.policy.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritor.policy.R;
import com.dalritor.policy.widget.CommonEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here is how a second unbind is detected.
   */
  private LoginActivity target;

  private View viewPwdVisible;

  private View viewForgotPw;

  private View viewClose;

  private View viewSubmit;

  private View viewRegister;

  /**
   * Must run on the main thread with a source view that contains every listed id. Utils throws for
   * a missing id or a view of the wrong class, using the quoted description to name the field or
   * method.
   */
  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.publicRhtTitle = Utils.findRequiredViewAsType(source, R.id.public_rht_title, "field 'publicRhtTitle'", TextView.class);
    target.etSignUsername = Utils.findRequiredViewAsType(source, R.id.et_sign_username, "field 'etSignUsername'", CommonEditText.class);
    target.etSignPwd = Utils.findRequiredViewAsType(source, R.id.et_sign_pwd, "field 'etSignPwd'", CommonEditText.class);
    // The visibility toggle is both a field and a click source, so it is found once as a plain
    // View, cast for the field, and kept for later listener removal.
    view = Utils.findRequiredView(source, R.id.iv_sign_pwd_itis_visible, "field 'ivSignPwdItisVisible' and method 'onViewClicked'");
    target.ivSignPwdItisVisible = Utils.castView(view, R.id.iv_sign_pwd_itis_visible, "field 'ivSignPwdItisVisible'", ImageView.class);
    viewPwdVisible = view;
    // Every click goes to the one target method, so LoginActivity.onViewClicked must branch on the
    // id of v. The debouncing base class drops a repeat click that arrives before clicks are
    // re-enabled on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_rht_close, "method 'onViewClicked'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgot_pw, "method 'onViewClicked'");
    viewForgotPw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_comment_submit, "method 'onViewClicked'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_comment_register, "method 'onViewClicked'");
    viewRegister = view;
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
    LoginActivity target = this.target;
    // A second unbind finds target already null and throws here instead of touching views that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicRhtTitle = null;
    target.etSignUsername = null;
    target.etSignPwd = null;
    target.ivSignPwdItisVisible = null;

    // Removing the listeners means the views no longer hold the anonymous listeners, each of which
    // captures target.
    viewPwdVisible.setOnClickListener(null);
    viewPwdVisible = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewForgotPw.setOnClickListener(null);
    viewForgotPw = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
  }
}
