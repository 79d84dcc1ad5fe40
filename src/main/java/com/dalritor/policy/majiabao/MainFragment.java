/*
 * A bottom-tab screen that keeps one of three fragments visible in R.id.main_content and
 * highlights the matching tab. Taps on the three tab views reach onViewClicked, which calls
 * showFragment and then updateTabs with the same index 0–2. showFragment creates each fragment the
 * first time its tab is chosen and afterwards only hides and shows it. updateTabs resets all tabs
 * before marking one. initData must set fragmentManager before the first showFragment call. Two
 * back presses close the screen with result code 1, which SplashActivity uses to finish as well.
 */
package com.dalritor.policy.majiabao;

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
import com.dalritor.policy.majiabao.fragment.HomeFragment2;
import com.dalritor.policy.majiabao.fragment.RealnameFragment;
import com.dalritor.policy.majiabao.fragment.UserFragment2;
import com.dalritor.policy.util.PrefsHelper;

public class MainFragment extends BaseActivity {
    // 未选中icon
    public static final int tabIconsNormal[] = {R.mipmap.mj_icon_home_normal,
            R.mipmap.mj_icon_news_normal,
            R.mipmap.mj_icon_user_normal
    };
    // 选中icon
    public static final int tabIconsActive[] = {R.mipmap.mj_icon_home_active,
            R.mipmap.mj_icon_news_active,
            R.mipmap.mj_icon_user_active,
    };

    /**
     * Filled in by MainFragment_ViewBinding and null again after unbind, so they may only be used
     * while the views are bound.
     */
    @BindView(R.id.home_img1) ImageView homeImg1;
    @BindView(R.id.home_img2) ImageView homeImg2;
    @BindView(R.id.home_img3) ImageView homeImg3;
    @BindView(R.id.home_text1) TextView homeText1;
    @BindView(R.id.home_text2) TextView homeText2;
    @BindView(R.id.home_text3) TextView homeText3;

    FragmentManager fragmentManager;
    /**
     * Each fragment field stays null until its tab is first chosen; showFragment uses that null
     * check to decide between add and show.
     */
    RealnameFragment realnameFragment;
    HomeFragment2 homeFragment;
    UserFragment2 userFragment;
    /**
     * Starts at 0, so the first back press always gives a gap far above 2000 ms and only shows the
     * toast.
     */
    private long lastBackPressTime;
    private final int exitIntervalMillis = 2000;         // 两次按退出时间间隔
    PrefsHelper configHelper;

    @Override protected int getLayoutId() {
        return R.layout.main_fragment;
    }

    @Override protected void initView() {
        homeText2.setText(R.string.mj_home_bottom2);

        configHelper = PrefsHelper.getInstance(this);
    }

    /**
     * Opens on tab 0; showFragment relies on fragmentManager, which is set only here.
     */
    @Override protected void initData() {
        fragmentManager = getSupportFragmentManager();
        showFragment(0);
        updateTabs(0);
    }

    // 两次按退出程序
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back event is consumed by returning true, so the superclass never finishes the
        // activity on back. Only the first ACTION_DOWN counts, so holding the key cannot trigger
        // an exit. Example: presses at 10000 and 11500 ms give 1500 ≤ 2000 and exit; a press at
        // 13000 ms after one at 10000 ms gives 3000, shows the toast and records 13000.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                if ((System.currentTimeMillis() - lastBackPressTime) <= exitIntervalMillis) { // 两次按退出时间间隔
                    // Result 1 is the code SplashActivity checks for its request code 1 before
                    // finishing itself.
                    setResult(1);
                    finish();
                } else {
                    showToast("再按一次退出程序");
                    lastBackPressTime = System.currentTimeMillis();
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Hides every fragment created so far, then adds or shows the chosen one, so at most one is
     * visible. An index other than 0–2 hides all and shows none. commitAllowingStateLoss does not
     * throw after the state has been saved, but the change can be lost if the state is restored.
     */
    private void showFragment(int show) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 隐藏之前fragment
        if (realnameFragment != null) {
            transaction.hide(realnameFragment);
        }
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (userFragment != null) {
            transaction.hide(userFragment);
        }
        switch (show) {
            case 0: // 首页
                if (realnameFragment == null) {
                    realnameFragment = new RealnameFragment();
                    transaction.add(R.id.main_content, realnameFragment);
                } else {
                    transaction.show(realnameFragment);
                }
                break;
            case 1:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment2();
                    transaction.add(R.id.main_content, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case 2: // 个人
                if (userFragment == null) {
                    userFragment = new UserFragment2();
                    transaction.add(R.id.main_content, userFragment);
                } else {
                    transaction.show(userFragment);
                }
                break;
            default:
                break;
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Resets all three tabs to the normal color and icon first, so exactly one tab is highlighted
     * for 0–2 and none for any other index.
     */
    private void updateTabs(int show) {
        homeText1.setTextColor(getResources().getColor(R.color.color_bottom_tab_no));
        homeText2.setTextColor(getResources().getColor(R.color.color_bottom_tab_no));
        homeText3.setTextColor(getResources().getColor(R.color.color_bottom_tab_no));
        homeImg1.setImageResource(tabIconsNormal[0]);
        homeImg2.setImageResource(tabIconsNormal[1]);
        homeImg3.setImageResource(tabIconsNormal[2]);
        switch (show) {
            case 0:
                homeText1.setTextColor(getResources().getColor(R.color.color_mj_bottom_tab));
                homeImg1.setImageResource(tabIconsActive[0]);
                break;
            case 1:
                homeText2.setTextColor(getResources().getColor(R.color.color_mj_bottom_tab));
                homeImg2.setImageResource(tabIconsActive[1]);
                break;
            case 2:
                homeText3.setTextColor(getResources().getColor(R.color.color_mj_bottom_tab));
                homeImg3.setImageResource(tabIconsActive[2]);
                break;
            default:
                break;
        }
    }

    /**
     * Each tab container maps to one index, passed to both calls so the visible fragment and the
     * highlighted tab stay in step.
     */
    @OnClick({R.id.home_tab1, R.id.home_tab2, R.id.home_tab3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.home_tab1:
                showFragment(0);
                updateTabs(0);
                break;
            case R.id.home_tab2:
                showFragment(1);
                updateTabs(1);
                break;
            case R.id.home_tab3:
                showFragment(2);
                updateTabs(2);
                break;
            default:
                break;
        }
    }
}
