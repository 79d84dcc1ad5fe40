/*
 * Connects the activity's layout views to its fields and clears them again. The constructor looks
 * up each id in the source view and assigns the result to the matching field, and unbind sets
 * every field back to null and rejects a second call.
 */
package com.dalritor.policy.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalritor.policy.R;

public class InsurancePolicyApply_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind runs; null marks that the bindings are cleared.
     */
    private InsurancePolicyApply target;

    /**
     * Runs on the UI thread because it touches views. Each lookup carries the field's name so that
     * a failure message can say which binding broke.
     */
    @UiThread
    public InsurancePolicyApply_ViewBinding(InsurancePolicyApply target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception if the id is missing from the source view
        // or the view has another type.
        target.edInputCarNumber = Utils.findRequiredViewAsType(source, R.id.ed_input_car_number, "field 'edInputCarNumber'", EditText.class);
        target.edInputCarTypeNumber = Utils.findRequiredViewAsType(source, R.id.ed_input_car_type_number, "field 'edInputCarTypeNumber'", EditText.class);
        target.edInputNumber = Utils.findRequiredViewAsType(source, R.id.ed_input_number, "field 'edInputNumber'", EditText.class);
        target.rlBasicInsurance = Utils.findRequiredViewAsType(source, R.id.rl_basic_insurance, "field 'rlBasicInsurance'", RecyclerView.class);
        target.rlAdditionInsurance = Utils.findRequiredViewAsType(source, R.id.rl_addition_insurance, "field 'rlAdditionInsurance'", RecyclerView.class);
        target.tv_insurance_apply = Utils.findRequiredViewAsType(source, R.id.tv_insurance_apply, "field 'tv_insurance_apply'", TextView.class);
        target.ivBasicInsurance = Utils.findRequiredViewAsType(source, R.id.iv_basic_insurance, "field 'ivBasicInsurance'", ImageView.class);
        target.ivAdditionInsurance = Utils.findRequiredViewAsType(source, R.id.iv_addition_insurance, "field 'ivAdditionInsurance'", ImageView.class);
        target.tvSelectCompany = Utils.findRequiredViewAsType(source, R.id.tv_select_company, "field 'tvSelectCompany'", TextView.class);
        target.rlRlative = Utils.findRequiredViewAsType(source, R.id.rl_rlative, "field 'rlRlative'", RelativeLayout.class);
        target.relative = Utils.findRequiredViewAsType(source, R.id.relative, "field 'relative'", RelativeLayout.class);
    }

    /**
     * Any subclass that overrides this method has to call this version too.
     */
    @CallSuper
    @Override
    public void unbind() {
        InsurancePolicyApply target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference before the fields is what makes any later call hit the check
        // above.
        this.target = null;

        // Dropping these references keeps the activity from holding views after they are no longer
        // used.
        target.edInputCarNumber = null;
        target.edInputCarTypeNumber = null;
        target.edInputNumber = null;
        target.rlBasicInsurance = null;
        target.rlAdditionInsurance = null;
        target.tv_insurance_apply = null;
        target.ivBasicInsurance = null;
        target.ivAdditionInsurance = null;
        target.tvSelectCompany = null;
        target.rlRlative = null;
        target.relative = null;
    }
}
