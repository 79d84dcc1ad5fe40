/*
 * Connects the views of VehicleInsuranceCertificationActivity to its fields and click handler, and
 * undoes that link on unbind. The constructor looks up each view by id in source and casts the
 * eight photo-slot views into the activity's fields. It gives those eight, plus close and submit,
 * a DebouncingOnClickListener that forwards to onViewClicked. It keeps its own reference to every
 * clicked view so unbind can remove the listeners later. Each binding is used once: after unbind,
 * target is null and a second unbind throws.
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

public class VehicleInsuranceCertificationActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It is set in the constructor and cleared first in unbind, which
     * marks the binding as used.
     */
    private VehicleInsuranceCertificationActivity target;

    /**
     * Held only so unbind can detach listeners. Close and submit have no field on the activity, so
     * these are their only references here.
     */
    private View publicRhtCloseView;
    private View ivCertificationLnt1View;
    private View tvCertificationLnt1View;
    private View ivCertificationLnt2View;
    private View tvCertificationLnt2View;
    private View ivCertificationLnt3View;
    private View tvCertificationLnt3View;
    private View ivCertificationLnt4View;
    private View tvCertificationLnt4View;
    private View btnClickSubmitView;

    /**
     * Must run on the UI thread once the activity's layout is in place, since every lookup is
     * required and fails if its view is absent.
     */
    @UiThread
    public VehicleInsuranceCertificationActivity_ViewBinding(final VehicleInsuranceCertificationActivity target, View source) {
        this.target = target;

        View view;
        // The title needs no listener, so it goes straight to the field without a View reference
        // kept here.
        target.publicRhtTitle = Utils.findRequiredViewAsType(source, R.id.public_rht_title, "field 'publicRhtTitle'", TextView.class);
        // findRequiredView throws when the id is missing; the description string names the field
        // and method for that error message.
        view = Utils.findRequiredView(source, R.id.iv_certification_lnt1, "field 'ivCertificationLnt1' and method 'onViewClicked'");
        // castView checks the found view against ImageView and uses the same kind of description
        // to report a type mismatch.
        target.ivCertificationLnt1 = Utils.castView(view, R.id.iv_certification_lnt1, "field 'ivCertificationLnt1'", ImageView.class);
        ivCertificationLnt1View = view;
        // The debouncing listener drops taps that follow the first one too quickly, so a double
        // tap starts only one capture.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // A slot's image and text share one handler, so tapping either reaches the same case in
        // onViewClicked.
        view = Utils.findRequiredView(source, R.id.tv_certification_lnt1, "field 'tvCertificationLnt1' and method 'onViewClicked'");
        target.tvCertificationLnt1 = Utils.castView(view, R.id.tv_certification_lnt1, "field 'tvCertificationLnt1'", TextView.class);
        tvCertificationLnt1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_certification_lnt2, "field 'ivCertificationLnt2' and method 'onViewClicked'");
        target.ivCertificationLnt2 = Utils.castView(view, R.id.iv_certification_lnt2, "field 'ivCertificationLnt2'", ImageView.class);
        ivCertificationLnt2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_certification_lnt2, "field 'tvCertificationLnt2' and method 'onViewClicked'");
        target.tvCertificationLnt2 = Utils.castView(view, R.id.tv_certification_lnt2, "field 'tvCertificationLnt2'", TextView.class);
        tvCertificationLnt2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_certification_lnt3, "field 'ivCertificationLnt3' and method 'onViewClicked'");
        target.ivCertificationLnt3 = Utils.castView(view, R.id.iv_certification_lnt3, "field 'ivCertificationLnt3'", ImageView.class);
        ivCertificationLnt3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_certification_lnt3, "field 'tvCertificationLnt3' and method 'onViewClicked'");
        target.tvCertificationLnt3 = Utils.castView(view, R.id.tv_certification_lnt3, "field 'tvCertificationLnt3'", TextView.class);
        tvCertificationLnt3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_certification_lnt4, "field 'ivCertificationLnt4' and method 'onViewClicked'");
        target.ivCertificationLnt4 = Utils.castView(view, R.id.iv_certification_lnt4, "field 'ivCertificationLnt4'", ImageView.class);
        ivCertificationLnt4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_certification_lnt4, "field 'tvCertificationLnt4' and method 'onViewClicked'");
        target.tvCertificationLnt4 = Utils.castView(view, R.id.tv_certification_lnt4, "field 'tvCertificationLnt4'", TextView.class);
        tvCertificationLnt4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Close and submit are bound for clicks only, so the description mentions just the method.
        view = Utils.findRequiredView(source, R.id.public_rht_close, "method 'onViewClicked'");
        publicRhtCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_click_submit, "method 'onViewClicked'");
        btnClickSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Clears fields first, then listeners. The activity's view fields read null afterwards, so
     * nothing may touch them after unbind.
     */
    @Override
    @CallSuper
    public void unbind() {
        VehicleInsuranceCertificationActivity target = this.target;
        // A second call fails here because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls each view field the constructor set on the activity, including the title, which
        // had no listener.
        target.publicRhtTitle = null;
        target.ivCertificationLnt1 = null;
        target.tvCertificationLnt1 = null;
        target.ivCertificationLnt2 = null;
        target.tvCertificationLnt2 = null;
        target.ivCertificationLnt3 = null;
        target.tvCertificationLnt3 = null;
        target.ivCertificationLnt4 = null;
        target.tvCertificationLnt4 = null;

        // Each listener is removed before the reference is dropped, so the views no longer call
        // back into the activity.
        ivCertificationLnt1View.setOnClickListener(null);
        ivCertificationLnt1View = null;
        tvCertificationLnt1View.setOnClickListener(null);
        tvCertificationLnt1View = null;
        ivCertificationLnt2View.setOnClickListener(null);
        ivCertificationLnt2View = null;
        tvCertificationLnt2View.setOnClickListener(null);
        tvCertificationLnt2View = null;
        ivCertificationLnt3View.setOnClickListener(null);
        ivCertificationLnt3View = null;
        tvCertificationLnt3View.setOnClickListener(null);
        tvCertificationLnt3View = null;
        ivCertificationLnt4View.setOnClickListener(null);
        ivCertificationLnt4View = null;
        tvCertificationLnt4View.setOnClickListener(null);
        tvCertificationLnt4View = null;
        publicRhtCloseView.setOnClickListener(null);
        publicRhtCloseView = null;
        btnClickSubmitView.setOnClickListener(null);
        btnClickSubmitView = null;
    }
}
