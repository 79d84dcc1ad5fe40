/*
 * The fragment for MainFragment's tab index 0. It supplies the activity_realname layout to
 * BaseFragment and does no view or data setup.
 */
package com.dalritor.policy.majiabao.fragment;

import com.dalritor.policy.R;
import com.dalritor.policy.base.BaseFragment;

public class RealnameFragment extends BaseFragment {
    @Override protected int getLayoutId() {
        return R.layout.activity_realname;
    }

    @Override protected void initView() {

    }

    @Override protected void initData() {

    }
}
