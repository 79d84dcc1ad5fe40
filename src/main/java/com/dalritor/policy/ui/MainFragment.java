/*
 * Hosts a three-tab bottom bar and swaps tab fragments inside the main_content container. initView
 * keeps the tab-2 image and label in static fields for the handler. initData gets the fragment
 * manager and opens tab 0. Each tab click then runs switchTab and updateTabIcons in that order:
 * the first hides every existing fragment and adds or shows the chosen one, and the second
 * restyles the bar, letting UserSession.hasService override tab 2's look. A back press only
 * finishes the activity when it comes within 2000 ms of the previous one.
 */
package com.dalritor.policy.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalritor.policy.R;
import com.dalritor.policy.base.BaseActivity;
import com.dalritor.policy.ui.fragment.HomeFragment;
import com.dalritor.policy.ui.fragment.ServiceFragment;
import com.dalritor.policy.ui.fragment.UserFragment;
import com.dalritor.policy.util.PrefsHelper;
import com.dalritor.policy.util.UserSession;

/**
 * 主界面
 */
public class MainFragment extends BaseActivity {

    /**
     * Static handles to the same tab-2 views that ButterKnife binds to homeImg2 and homeText2.
     * They are set in initView and read only by handler, and because they are static they keep
     * pointing at this instance's views until a later initView replaces them.
     */
    public static ImageView centerTabImage;
    public static TextView centerTabLabel;

    @BindView(R.id.home_img1)
    ImageView homeImg1;
    @BindView(R.id.home_text1)
    TextView homeText1;
    @BindView(R.id.home_img2)
    ImageView homeImg2;
    @BindView(R.id.home_text2)
    TextView homeText2;
    @BindView(R.id.home_img3)
    ImageView homeImg3;
    @BindView(R.id.home_text3)
    TextView homeText3;

    /**
     * Stays null until initData runs, and switchTab dereferences it, so no tab switch can happen
     * before initData.
     */
    FragmentManager fragmentManager;

    /**
     * Each fragment is created the first time its tab is chosen and is kept afterwards; null means
     * it has not been added to main_content yet.
     */
    HomeFragment homeFragment;
    ServiceFragment serviceFragment;
    UserFragment userFragment;

    PrefsHelper prefsHelper;

    /**
     * Starts at 0, so the first back press is always far more than backPressInterval milliseconds
     * later and only shows the hint.
     */
    private long lastBackPressedTime = 0;
    private final int backPressInterval = 2000;

    /**
     * Both arrays are indexed by tab position 0 to 2, in the same order as the tab ids that
     * onViewClicked maps.
     */
    public static final int[] normalIconRes = {R.mipmap.icon_home_normal, R.mipmap.icon_service_normal, R.mipmap.icon_user_normal};
    public static final int[] activeIconRes = {R.mipmap.icon_home_active, R.mipmap.icon_service_active, R.mipmap.icon_user_active};

    /**
     * A Handler built without a Looper binds to the thread that constructs the activity. what == 1
     * shows the luck-draw image on tab 2 and hides its label. Any other value restores
     * normalIconRes[1] and the label even if tab 2 is selected, so the active icon is not kept. It
     * touches the static views, so initView must have run first.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                centerTabImage.setImageResource(R.mipmap.icon_rht_luck_draw);
                centerTabLabel.setVisibility(View.GONE);
            } else {
                centerTabImage.setImageResource(normalIconRes[1]);
                centerTabLabel.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment;
    }

    @Override
    protected void initView() {
        prefsHelper = PrefsHelper.getInstance(this);
        centerTabImage = findViewById(R.id.home_img2);
        centerTabLabel = findViewById(R.id.home_text2);
    }


    @Override
    protected void initData() {
        fragmentManager = getSupportFragmentManager();
        // Fragments change before the bar is restyled, and both start at tab 0.
        switchTab(0);
        updateTabIcons(0);
    }

    /**
     * 切换Tab
     */
    private void switchTab(int index) {
        // Every existing fragment is hidden first, so only the chosen one is visible after the
        // commit. An index outside 0 to 2 still commits and leaves all fragments hidden.
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (this.homeFragment != null) {
            transaction.hide(this.homeFragment);
        }
        if (serviceFragment != null) {
            transaction.hide(serviceFragment);
        }
        if (userFragment != null) {
            transaction.hide(userFragment);
        }

        switch (index) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.main_content, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                break;

            case 1:
                if (serviceFragment == null) {
                    serviceFragment = new ServiceFragment();
                    transaction.add(R.id.main_content, serviceFragment);
                } else {
                    transaction.show(serviceFragment);
                }
                break;

            case 2:
                if (userFragment == null) {
                    userFragment = new UserFragment();
                    transaction.add(R.id.main_content, userFragment);
                } else {
                    transaction.show(userFragment);
                }
                break;
        }
        // Unlike commit, this does not throw when the activity state is already saved; such a
        // commit may be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }


    /**
     * Resets tabs 1 and 3 to the inactive colour and icon, then styles the chosen tab. For
     * example, with index 1 and hasService false, homeText2 gets color_bottom_tab and homeImg2
     * gets activeIconRes[1], while tabs 1 and 3 stay inactive.
     */
    private void updateTabIcons(int index) {
        homeText1.setTextColor(getResources().getColor(R.color.color_bottom_tab_no));
        homeText3.setTextColor(getResources().getColor(R.color.color_bottom_tab_no));
        homeImg1.setImageResource(normalIconRes[0]);
        homeImg3.setImageResource(normalIconRes[2]);
        // Tab 2 is reset only when it is not the chosen tab. UserSession.hasService then picks
        // either the luck-draw image with the label hidden or the inactive service icon with the
        // label shown.
        if (index != 1) {
            if (UserSession.hasService()) {
                homeImg2.setImageResource(R.mipmap.icon_rht_luck_draw);
                homeText2.setVisibility(View.GONE);
            } else {
                homeText2.setTextColor(getResources().getColor(R.color.color_bottom_tab_no));
                homeImg2.setImageResource(normalIconRes[1]);
                homeText2.setVisibility(View.VISIBLE);
            }
        }

        switch (index) {
            case 0:
                homeText1.setTextColor(getResources().getColor(R.color.color_bottom_tab));
                homeImg1.setImageResource(activeIconRes[0]);
                break;

            case 1:
                // With hasService true, tab 2 looks the same whether or not it is selected: no
                // active colour or icon is applied.
                if (UserSession.hasService()) {
                    homeImg2.setImageResource(R.mipmap.icon_rht_luck_draw);
                    homeText2.setVisibility(View.GONE);
                } else {
                    homeText2.setTextColor(getResources().getColor(R.color.color_bottom_tab));
                    homeImg2.setImageResource(activeIconRes[1]);
                    homeText2.setVisibility(View.VISIBLE);
                }
                break;

            case 2:
                homeText3.setTextColor(getResources().getColor(R.color.color_bottom_tab));
                homeImg3.setImageResource(activeIconRes[2]);
                break;
        }
    }


    @OnClick({R.id.home_tab1, R.id.home_tab2, R.id.home_tab3})
    public void onViewClicked(View view) {
        // Maps the container ids to positions 0, 1 and 2. Any other id returns before switching,
        // so the fragments and icons stay as they are.
        int index;
        switch (view.getId()) {
            case R.id.home_tab1: // 首页
                index = 0;
                break;
            case R.id.home_tab2:
                index = 1;
                break;
            case R.id.home_tab3:
                index = 2;
                break;
            default:
                return;
        }
        switchTab(index);
        updateTabIcons(index);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only the first ACTION_DOWN of a press counts; key repeats and ACTION_UP are ignored
            // here.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                long currentTime = System.currentTimeMillis();
                // Example: a press at 10000 ms after one at 0 shows the hint and records 10000. A
                // press at 11500 gives 1500 ≤ 2000 and finishes with result 1. A press at 12500
                // instead gives 2500 > 2000 and shows the hint again. A gap of exactly 2000
                // finishes.
                if (currentTime - lastBackPressedTime > backPressInterval) {
                    showToast("再按一次退出程序");
                    lastBackPressedTime = System.currentTimeMillis();
                } else {
                    setResult(1);
                    finish();
                }
            }
            // Every back-key event is consumed, including ACTION_UP and repeats, so the default
            // back handling never runs.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Without the super call, the fragment manager's state is not written to the bundle. A
     * recreated activity therefore starts with an empty main_content, matching its null fragment
     * fields. The annotation silences the lint check for the missing call.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
