/*
 * The fragment for MainFragment's tab index 2. It supplies the user_fragment layout to
 * BaseFragment and does no view or data setup.
 */
package com.dalritor.policy.majiabao.fragment;

import com.dalritor.policy.R;
import com.dalritor.policy.base.BaseFragment;

public class UserFragment2 extends BaseFragment {
    @Override protected int getLayoutId() {
        return R.layout.user_fragment;
    }

    @Override protected void initView() {

    }

    @Override protected void initData() {

    }
}
