/*
 * Adds a presenter to the BaseActivity lifecycle. The presenter is created and attached in
 * onCreate before the base class runs initView and initData, and it is detached in onDestroy.
 * Small helpers give subclasses a list layout manager and a date formatter.
 */
package com.dalritor.policy.base;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.dalritor.policy.presenter.BasePresenter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A BaseActivity with a presenter: createPresenter() is attached to this screen as its view before
 * initView()/initData(), and detached when the screen is destroyed.
 */
public abstract class BaseControllerActivity extends BaseActivity {

    /**
     * Held as a raw BasePresenter, which is why attachView raises the unchecked warning suppressed
     * below.
     */
    protected BasePresenter presenter;

    protected abstract BasePresenter createPresenter();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        presenter = createPresenter();
        // The presenter is attached before super.onCreate, so it already has its view when
        // initView and initData call into it.
        presenter.attachView(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is never null here, because onCreate always sets it before anything else runs.
        presenter.detachView();
    }

    protected LinearLayoutManager createLinearLayoutManager() {
        return new LinearLayoutManager(this);
    }

    /** The date as yyyy年MM月dd日 (as the order list shows it); "" for no date. */
    protected String formatDate(Date date) {
        if (date == null) {
            return "";
        }
        // A new formatter is built on each call; MM and dd are zero-padded, so month 3, day 5
        // prints as 03月05日.
        return new SimpleDateFormat("yyyy年MM月dd日").format(date);
    }
}
