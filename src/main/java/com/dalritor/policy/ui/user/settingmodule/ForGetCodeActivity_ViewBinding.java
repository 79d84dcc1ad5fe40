/*
 * Connects ForGetCodeActivity's annotated view fields and its click handler to views in the
 * inflated layout, and disconnects them again. The constructor looks up each required view by id
 * and casts it into the activity's field. It gives the three clickable views listeners that call
 * onViewClicked, keeping references to them so unbind can remove those listeners. unbind may run
 * only once; it nulls the activity's view fields and the kept views.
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

public class ForGetCodeActivity_ViewBinding implements Unbinder {
  /**
   * Cleared at the start of unbind; a null value afterwards marks the binding as released.
   */
  private ForGetCodeActivity target;

  private View viewTvVcode;

  private View viewBtnCommentSubmit;

  private View viewPublicRhtClose;

  @UiThread
  public ForGetCodeActivity_ViewBinding(final ForGetCodeActivity target, View source) {
    this.target = target;

    View view;
    target.publicRhtTitle = Utils.findRequiredViewAsType(source, R.id.public_rht_title, "field 'publicRhtTitle'", TextView.class);
    target.etForGetCode = Utils.findRequiredViewAsType(source, R.id.et_for_get_code, "field 'etForGetCode'", CommonEditText.class);
    // tv_vcode is both a field and a click source, so it is found once, cast, and the raw view
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_vcode, "field 'tvVcode' and method 'onViewClicked'");
    target.tvVcode = Utils.castView(view, R.id.tv_vcode, "field 'tvVcode'", TextView.class);
    viewTvVcode = view;
    // Butter Knife's debouncing listener ignores repeat clicks until the main thread has run its
    // reset, so quick double taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPwdPhoneText = Utils.findRequiredViewAsType(source, R.id.tv_pwd_phone_text, "field 'tvPwdPhoneText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_comment_submit, "field 'btnCommentPhoneSubmit' and method 'onViewClicked'");
    target.btnCommentPhoneSubmit = Utils.castView(view, R.id.btn_comment_submit, "field 'btnCommentPhoneSubmit'", Button.class);
    viewBtnCommentSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The close view has no field in the activity, so only its listener is wired.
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
    ForGetCodeActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicRhtTitle = null;
    target.etForGetCode = null;
    target.tvVcode = null;
    target.tvPwdPhoneText = null;
    target.btnCommentPhoneSubmit = null;

    viewTvVcode.setOnClickListener(null);
    viewTvVcode = null;
    viewBtnCommentSubmit.setOnClickListener(null);
    viewBtnCommentSubmit = null;
    viewPublicRhtClose.setOnClickListener(null);
    viewPublicRhtClose = null;
  }
}
