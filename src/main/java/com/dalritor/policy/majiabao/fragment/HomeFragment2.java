/*
 * The fragment for MainFragment's tab index 1. It supplies the home_fragment layout to
 * BaseFragment and does no view or data setup.
 */
package com.dalritor.policy.majiabao.fragment;

import com.dalritor.policy.R;
import com.dalritor.policy.base.BaseFragment;

public class HomeFragment2 extends BaseFragment {
    @Override protected int getLayoutId() {
        return R.layout.home_fragment;
    }

    @Override protected void initView() {

    }

    @Override protected void initData() {

    }
}
