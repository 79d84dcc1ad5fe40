/*
 * Confirmation screen for a policy application. Both the title's back button and the confirm
 * button post RefreshHomeUserState on the EventBus and then close, so subscribers can reload the
 * user's status. ApplyForPolicyActivity_ViewBinding injects the views and routes confirm clicks to
 * onViewClicked.
 */
package com.dalritor.policy.ui.home;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalritor.policy.R;
import com.dalritor.policy.base.BaseActivity;
import com.dalritor.policy.entity.bean.RefreshHomeUserState;
import com.dalritor.policy.widget.BaseTitle;

import org.greenrobot.eventbus.EventBus;

/**
 * 申请政策
 */
public class ApplyForPolicyActivity extends BaseActivity {
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    @BindView(R.id.base_title)
    BaseTitle baseTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.apply_for_activity;
    }

    @Override
    protected void initView() {
        baseTitle.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshAndFinish();
            }
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * Both exits share this method, so subscribers get the event whichever way the user leaves,
     * and it is posted before the screen finishes.
     */
    public void refreshAndFinish() {
        EventBus.getDefault().post(new RefreshHomeUserState());
        finish();
    }

    @OnClick({R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                refreshAndFinish();
        }
    }

}
