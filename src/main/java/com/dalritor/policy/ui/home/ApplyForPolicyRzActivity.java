/*
 * Works like ApplyForPolicyActivity, but with its own layout and a plain ImageView as the back
 * icon. Tapping the icon or the confirm view posts RefreshHomeUserState and finishes.
 * ApplyForPolicyRzActivity_ViewBinding must have filled ivLeft before initView sets the icon's
 * listener.
 */
package com.dalritor.policy.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalritor.policy.R;
import com.dalritor.policy.base.BaseActivity;
import com.dalritor.policy.entity.bean.RefreshHomeUserState;

import org.greenrobot.eventbus.EventBus;

public class ApplyForPolicyRzActivity extends BaseActivity {
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.iv_left)
    ImageView ivLeft;


    @Override
    protected int getLayoutId() {
        return R.layout.apply_for_rz_activity;
    }

    @Override
    protected void initView() {
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshAndFinish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                refreshAndFinish();
        }
    }

    /**
     * Shared by both exits, so subscribers see the refresh event however the screen is left; the
     * post comes before finish.
     */
    public void refreshAndFinish() {
        EventBus.getDefault().post(new RefreshHomeUserState());
        finish();
    }

}
