/*
 * Binds ServiceFragment's views from an inflated layout, wires their clicks, and releases both on
 * unbind. The constructor looks up two PreferenceItem views by id and stores them on the fragment.
 * Their clicks go through debouncing listeners to the fragment's single onViewClicked, which
 * receives the tapped view. It also stores the status bar filler view. The class keeps its own
 * references to the two clickable views so unbind can detach their listeners after the fragment's
 * fields are cleared, and unbind may run only once per binding.
 */
package com.dalritor.policy.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritor.policy.R;
import com.dalritor.policy.widget.PreferenceItem;

public class ServiceFragment_ViewBinding implements Unbinder {

    private ServiceFragment target;
    private View itemServiceRentExemptionView;
    private View itemServiceActivityView;

    @UiThread
    public ServiceFragment_ViewBinding(ServiceFragment target, View source) {
        this.target = target;
        // findRequiredView throws when the id is absent from source; the description string names
        // the field and method in that error.
        View view = Utils.findRequiredView(source, R.id.item_service_rent_exemption, "field 'itemServiceRentExemption' and method 'onViewClicked'");
        target.itemServiceRentExemption = Utils.castView(view, R.id.item_service_rent_exemption, "field 'itemServiceRentExemption'", PreferenceItem.class);
        this.itemServiceRentExemptionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
            target.onViewClicked(p0);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.item_service_activity, "field 'itemServiceActivity' and method 'onViewClicked'");
        target.itemServiceActivity = Utils.castView(view2, R.id.item_service_activity, "field 'itemServiceActivity'", PreferenceItem.class);
        this.itemServiceActivityView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
            target.onViewClicked(p0);
            }
        });
        target.fillStatusBarView = Utils.findRequiredView(source, R.id.fill_statusbar_view, "field 'fillStatusBarView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ServiceFragment target = this.target;
        // A second unbind finds target already null and fails here rather than touching the views
        // again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.itemServiceRentExemption = null;
        target.itemServiceActivity = null;
        target.fillStatusBarView = null;

        this.itemServiceRentExemptionView.setOnClickListener(null);
        this.itemServiceRentExemptionView = null;
        this.itemServiceActivityView.setOnClickListener(null);
        this.itemServiceActivityView = null;
    }
}
