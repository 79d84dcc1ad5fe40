/*
 * Binds the views of ForGetPwdActivity's layout to its fields. Clicks on the two visibility icons,
 * the submit button and the close view all go to the activity's single onViewClicked handler. The
 * constructor runs on the UI thread once the layout exists. unbind reverses it by clearing every
 * field and listener the constructor set. Each clickable view is also kept in a private field, so
 * unbind can detach its listener without looking the view up again.
 */
package com.dalritor.policy.ui.user.settingmodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritor.policy.R;
import com.dalritor.policy.widget.CommonEditText;

public class ForGetPwdActivity_ViewBinding implements Unbinder {
  private ForGetPwdActivity target;

  private View viewVisible1;

  private View viewVisible2;

  private View viewSubmit;

  /**
   * The close view is looked up only to attach its click listener, so this is the only reference
   * kept to it.
   */
  private View viewClose;

  @UiThread
  public ForGetPwdActivity_ViewBinding(final ForGetPwdActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the ID is absent from source or the view has another type,
    // and the quoted description names the field in that error.
    target.publicRhtTitle = Utils.findRequiredViewAsType(source, R.id.public_rht_title, "field 'publicRhtTitle'", TextView.class);
    target.etForGetNewPwd = Utils.findRequiredViewAsType(source, R.id.et_for_get_new_pwd, "field 'etForGetNewPwd'", CommonEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_for_get_pwd_itis_visible1, "field 'ivForGetPwdItisVisible1' and method 'onViewClicked'");
    target.ivForGetPwdItisVisible1 = Utils.castView(view, R.id.iv_for_get_pwd_itis_visible1, "field 'ivForGetPwdItisVisible1'", ImageView.class);
    viewVisible1 = view;
    // The debouncing listener drops further clicks until the current one has been dispatched, so a
    // fast double tap normally reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etForGetOldPwd = Utils.findRequiredViewAsType(source, R.id.et_for_get_old_pwd, "field 'etForGetOldPwd'", CommonEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_for_get_pwd_itis_visible2, "field 'ivForGetPwdItisVisible2' and method 'onViewClicked'");
    target.ivForGetPwdItisVisible2 = Utils.castView(view, R.id.iv_for_get_pwd_itis_visible2, "field 'ivForGetPwdItisVisible2'", ImageView.class);
    viewVisible2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_comment_submit, "field 'btnCommentPhoneSubmit' and method 'onViewClicked'");
    target.btnCommentPhoneSubmit = Utils.castView(view, R.id.btn_comment_submit, "field 'btnCommentPhoneSubmit'", Button.class);
    viewSubmit = view;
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
  }

  @Override
  @CallSuper
  public void unbind() {
    ForGetPwdActivity target = this.target;
    // Clearing target first makes a second unbind fail with this exception instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicRhtTitle = null;
    target.etForGetNewPwd = null;
    target.ivForGetPwdItisVisible1 = null;
    target.etForGetOldPwd = null;
    target.ivForGetPwdItisVisible2 = null;
    target.btnCommentPhoneSubmit = null;

    // Removing the listeners stops the views from referencing the anonymous classes, which capture
    // the activity through target.
    viewVisible1.setOnClickListener(null);
    viewVisible1 = null;
    viewVisible2.setOnClickListener(null);
    viewVisible2 = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
