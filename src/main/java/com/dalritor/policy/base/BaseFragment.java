/*
 * Common fragment scaffolding: onCreateView inflates the layout, binds it with ButterKnife, then
 * runs initView and initData in that order. It keeps the Unbinder so onDestroyView can release the
 * bindings. The fragment may outlive its view, so binding and unbinding happen once per created
 * view. The other helpers size a view to the status bar and wrap toasts and activity starts.
 */
package com.dalritor.policy.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments: inflates getLayoutId(), binds the views with ButterKnife, then runs
 * initView() and initData(). The binding is released with the view.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Set in onCreateView and cleared in onDestroyView; it is null whenever no view exists.
     */
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to container itself;
        // passing container still supplies the layout params.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Bound against the inflated view rather than the activity, so the lookups only search
        // this fragment's layout.
        unbinder = ButterKnife.bind(this, view);
        initView();
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and the reset make unbinding happen once per view, even if onDestroyView
        // is reached again.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /** Gives the view the height of the status bar, which the screen draws under. */
    protected void setStatusBarPadding(View view) {
        // height stays 0 when the platform lacks this dimension, which collapses the view to no
        // height.
        int height = 0;
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            height = getResources().getDimensionPixelSize(resId);
        }
        // Expects the view to already have layout params, as a view inflated inside a parent does;
        // only the height is changed.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    public void showToast(String msg) {
        // getActivity() is null once the fragment is detached, so these helpers are meant to be
        // called only while it is attached.
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showToastRes(int resId) {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
    }

    public void startActivityClass(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void startIntentForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }
}
