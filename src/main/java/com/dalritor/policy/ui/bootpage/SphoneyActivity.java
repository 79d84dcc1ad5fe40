/*
 * Full-screen intro activity that pages through three FragmentPage instances in a ViewPager. The
 * pages are built in order with their index argument absent, "1" and "2", so each shows a
 * different image and only the last reacts to taps. Leaving by the back key sets result 1 before
 * finishing. Leaving from the last page's flow does the same, so the caller sees one code either
 * way.
 */
package com.dalritor.policy.ui.bootpage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.WindowManager;

import butterknife.BindView;

import com.dalritor.policy.R;
import com.dalritor.policy.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */

public class SphoneyActivity extends BaseActivity {
    @BindView(R.id.vp_imageview)
    ViewPager vpImageview;

    /**
     * List order becomes pager order, so the fragment with index "2" must stay last.
     */
    private List<Fragment> createFragments() {
        List<Fragment> data = new ArrayList<>();

        // No arguments are set here, so this page takes FragmentPage's default path.
        FragmentPage fragment = new FragmentPage();
        data.add(fragment);

        FragmentPage fragmentSec = new FragmentPage();
        Bundle bundle1 = new Bundle();
        bundle1.putString("index", "1");
        fragmentSec.setArguments(bundle1);
        data.add(fragmentSec);

        FragmentPage fragmentThir = new FragmentPage();
        Bundle bundle2 = new Bundle();
        bundle2.putString("index", "2");
        fragmentThir.setArguments(bundle2);
        data.add(fragmentThir);
        return data;
    }

    @Override
    protected int getLayoutId() {
        // The window flags are set as a side effect of returning the layout id.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.boot_page_layout;
    }

    @Override
    protected void initView() {
        // The adapter holds the list that createFragments builds fresh on each call.
        vpImageview.setAdapter(new PageAdapter(getSupportFragmentManager(), createFragments()));
    }

    @Override
    protected void initData() {

    }
    // 安卓手机的返回键
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back-key event is consumed, including key-up and repeats, so the default back
        // handling never runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only the first key-down acts; repeats and the key-up are swallowed with no effect.
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0)) {
                setResult(1);
                finish();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

}
