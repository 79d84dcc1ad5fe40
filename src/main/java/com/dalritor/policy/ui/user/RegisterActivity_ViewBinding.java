/*
 * Attaches a RegisterActivity to its inflated layout. The constructor finds nine views by id and
 * stores them in the activity's fields, then gives six of them debounced click listeners that all
 * call the activity's onViewClicked. Those six views are also kept here so that unbind can remove
 * their listeners and drop every reference, and unbind may run only once.
 */
package com.dalritor.policy.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritor.policy.R;
import com.dalritor.policy.widget.CommonEditText;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; a null value means the bindings were
   * already cleared.
   */
  private RegisterActivity target;

  private View viewVcode;

  private View viewPwdVisible1;

  private View viewPwdVisible2;

  private View viewClose;

  private View viewAgreement;

  private View viewSubmit;

  /**
   * Must run on the main thread with a source view that contains every listed id. A missing id or
   * a view of the wrong class makes Utils throw, and the quoted description names the field or
   * method involved.
   */
  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.publicRhtTitle = Utils.findRequiredViewAsType(source, R.id.public_rht_title, "field 'publicRhtTitle'", TextView.class);
    target.etRegisterPhone = Utils.findRequiredViewAsType(source, R.id.et_register_phone, "field 'etRegisterPhone'", CommonEditText.class);
    target.etRegisterCode = Utils.findRequiredViewAsType(source, R.id.et_register_code, "field 'etRegisterCode'", CommonEditText.class);
    // tvVcode is both a field and a click source, so the view is found once, cast for the field,
    // and kept for later listener removal.
    view = Utils.findRequiredView(source, R.id.tv_vcode, "field 'tvVcode' and method 'onViewClicked'");
    target.tvVcode = Utils.castView(view, R.id.tv_vcode, "field 'tvVcode'", TextView.class);
    viewVcode = view;
    // All six listeners call the same target method, so the cases in
    // RegisterActivity.onViewClicked decide what each click does. The debouncing base class drops
    // a repeat click that arrives before clicks are re-enabled on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etRegisterPwd = Utils.findRequiredViewAsType(source, R.id.et_register_pwd, "field 'etRegisterPwd'", CommonEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_sign_pwd_itis_visible1, "field 'ivSignPwdItisVisible1' and method 'onViewClicked'");
    target.ivSignPwdItisVisible1 = Utils.castView(view, R.id.iv_sign_pwd_itis_visible1, "field 'ivSignPwdItisVisible1'", ImageView.class);
    viewPwdVisible1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etRegisterOldPwd = Utils.findRequiredViewAsType(source, R.id.et_register_old_pwd, "field 'etRegisterOldPwd'", CommonEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_sign_pwd_itis_visible2, "field 'ivSignPwdItisVisible2' and method 'onViewClicked'");
    target.ivSignPwdItisVisible2 = Utils.castView(view, R.id.iv_sign_pwd_itis_visible2, "field 'ivSignPwdItisVisible2'", ImageView.class);
    viewPwdVisible2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The agreement box gets no listener; RegisterActivity reads its checked state only at submit
    // time.
    target.cbxAgreement = Utils.findRequiredViewAsType(source, R.id.cbx_agreement, "field 'cbxAgreement'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.public_rht_close, "method 'onViewClicked'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rht_agreement, "method 'onViewClicked'");
    viewAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The submit id here must match a case in RegisterActivity.onViewClicked, or clicks on it
    // reach the handler and do nothing.
    view = Utils.findRequiredView(source, R.id.btn_sign_comment_submit, "method 'onViewClicked'");
    viewSubmit = view;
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
    RegisterActivity target = this.target;
    // A second unbind throws here rather than acting on views whose references were already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields releases its references to the layout views after unbinding.
    target.publicRhtTitle = null;
    target.etRegisterPhone = null;
    target.etRegisterCode = null;
    target.tvVcode = null;
    target.etRegisterPwd = null;
    target.ivSignPwdItisVisible1 = null;
    target.etRegisterOldPwd = null;
    target.ivSignPwdItisVisible2 = null;
    target.cbxAgreement = null;

    // Detaching the listeners means the views stop holding the anonymous listeners, each of which
    // captures target.
    viewVcode.setOnClickListener(null);
    viewVcode = null;
    viewPwdVisible1.setOnClickListener(null);
    viewPwdVisible1 = null;
    viewPwdVisible2.setOnClickListener(null);
    viewPwdVisible2 = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewAgreement.setOnClickListener(null);
    viewAgreement = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
