/*
 * Attaches FragmentFinanceLease's XRecyclerContentLayout, RelativeLayout and LinearLayout from its
 * inflated view, and detaches them again. The constructor fills the three fields by ID and fails
 * on a missing or mistyped view; unbind nulls the fields and forgets the target.
 */
package com.dalritor.policy.ui.user.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.droidlover.xrecyclerview.XRecyclerContentLayout;

import com.dalritor.policy.R;

public class FragmentFinanceLease_ViewBinding implements Unbinder {
    private FragmentFinanceLease target;

    /**
     * Runs on the UI thread, and source must be the view that holds all three IDs.
     */
    @UiThread public FragmentFinanceLease_ViewBinding(FragmentFinanceLease target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.xRecyclerContent,
                "field 'recyclerView'", XRecyclerContentLayout.class);
        target.relative = Utils.findRequiredViewAsType(source, R.id.relative,
                "field 'relative'", RelativeLayout.class);
        target.linear = Utils.findRequiredViewAsType(source, R.id.linear,
                "field 'linear'", LinearLayout.class);
    }

    @Override @CallSuper public void unbind() {
        FragmentFinanceLease target = this.target;
        // Calling unbind twice throws, since the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.relative = null;
        target.linear = null;
    }
}
