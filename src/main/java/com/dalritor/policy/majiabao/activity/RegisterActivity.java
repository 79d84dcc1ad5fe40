/*
 * An activity on BaseActivity whose layout id is 0 and whose view and data hooks are empty.
 */
package com.dalritor.policy.majiabao.activity;

import com.dalritor.policy.base.BaseActivity;

public class RegisterActivity extends BaseActivity{

    @Override protected int getLayoutId() {
        return 0;
    }

    @Override protected void initView() {

    }

    @Override protected void initData() {

    }
}
