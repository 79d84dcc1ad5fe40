/*
 * When launched with type "1", initData posts an empty body to the company-list endpoint. The
 * reply comes back on the main thread through onDataCallBackListenter, which fills names and makes
 * it the list's adapter. A tap reads the tapped row from names, so names and the adapter must stay
 * the same list. Any other type sends nothing and leaves the list empty.
 */
package com.dalritor.policy.ui.user.authenticationmodule;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalritor.policy.R;
import com.dalritor.policy.base.BaseActivity;
import com.dalritor.policy.entity.bean.InsuranceCompany;
import com.dalritor.policy.listener.DataCallbackListener;
import com.dalritor.policy.model.FunctionModelManager;
import com.dalritor.policy.util.ErrorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：选择保险公司。Extra "type" "1" lists the insurance companies; tapping one returns its
 * name under "relationname" with result code 3.
 */
public class RelationshipActivity extends BaseActivity implements DataCallbackListener {
    @BindView(R.id.public_rht_title)
    TextView publicRhtTitle;
    @BindView(R.id.lv_relationship)
    ListView lvRelationship;

    private FunctionModelManager modelManager;
    /**
     * Assigned in initData before the request is sent, so a reply always finds a list to fill; it
     * is also the adapter's backing list.
     */
    private List<String> names;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_relationship;
    }

    @Override
    protected void initView() {
        publicRhtTitle.setText("选择保险公司");
        lvRelationship.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Position indexes names directly because the adapter shows that same list; the
                // caller receives result code 3.
                intent.putExtra("relationname", names.get(position));
                setResult(3, intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        names = new ArrayList<>();
        if ("1".equals(getIntent().getStringExtra("type"))) {
            modelManager = new FunctionModelManager(this);
            // Function id 1 is passed through, but the callback handles every reply the same way.
            modelManager.functionHttpRequestPost("https://api.insurance.example/api/getInsuranceCompany", "", 1);
        }
    }

    @Override
    public void onDataCallBackListenter(String result, int type) {
        try {
            InsuranceCompany company = JSON.parseObject(result, InsuranceCompany.class);
            // Only code 200 with a non-null data list replaces the rows. Any other reply shows the
            // server's message and keeps the current rows.
            if (company.getCode() == 200 && company.getData() != null) {
                names.clear();
                for (InsuranceCompany.DataBean item : company.getData()) {
                    names.add(item.getCompanyName());
                }
                lvRelationship.setAdapter(new ArrayAdapter<>(this, R.layout.item_relationship, R.id.tv_item_relationship, names));
            } else {
                showToast(company.getMsg());
            }
        } catch (Exception e) {
            // A reply that fails to parse ends here as a toast, and the screen stays open.
            showToast(ErrorUtils.getErrorMessage(e));
        }
    }

    @Override
    public void onError(String error) {
        showToast(error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the screen was opened with another type, because then no model was made.
        if (modelManager != null) {
            modelManager.detachModel();
        }
    }

    @OnClick(R.id.public_rht_close)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.public_rht_close:
                finish();
                break;
        }
    }
}
