/*
 * Binds three views of RetainCustodyActivity from a layout root and releases them again. The
 * constructor looks each one up by ID and stores it in a target field, failing if a view is absent
 * or of another type; unbind nulls those fields and drops the target.
 */
package com.dalritor.policy.ui.user.entityguaranteealip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalritor.policy.R;
import com.dalritor.policy.widget.SpannableTextView;

public class RetainCustodyActivity_ViewBinding implements Unbinder {
  private RetainCustodyActivity target;

  @UiThread public RetainCustodyActivity_ViewBinding(RetainCustodyActivity target, View source) {
    this.target = target;

    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'",
        SpannableTextView.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'",
        ImageView.class);
    target.tvInsuranceApply =
        Utils.findRequiredViewAsType(source, R.id.tv_insurance_apply, "field 'tvInsuranceApply'",
            TextView.class);
  }

  @Override @CallSuper public void unbind() {
    RetainCustodyActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.ivLeft = null;
    target.tvInsuranceApply = null;
  }
}
