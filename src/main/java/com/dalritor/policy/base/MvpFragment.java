/*
 * Adds a presenter to the BaseFragment lifecycle. The presenter is tied to the fragment itself
 * rather than to its view: it is created in onCreate and detached in onDestroy.
 */
package com.dalritor.policy.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalritor.policy.presenter.BasePresenter;

/**
 * A BaseFragment with a presenter: createPresenter() is attached to this fragment as its view
 * before initView()/initData(), and detached when the fragment is destroyed.
 */
public abstract class MvpFragment extends BaseFragment {

    protected BasePresenter presenter;

    protected abstract BasePresenter createPresenter();

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        // onCreate runs before onCreateView, so the presenter is attached by the time BaseFragment
        // calls initView and initData.
        presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This uses onDestroy, not onDestroyView, so one presenter stays attached across view
        // recreations.
        presenter.detachView();
    }
}
