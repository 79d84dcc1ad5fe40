/*
 * Collects one car insurance application and posts it to the server as a signed request. initView
 * wires the clicks, registers for EventBus events and sets up two toggle lists of liabilities, and
 * initData then asks the server for the liability lists and the company list. Tapping the company
 * field opens a picker with the company names, and the chosen position comes back as a SelectDay
 * event that sets companyCode. Submitting checks the three text fields and the company, joins the
 * checked values of each list into comma strings, signs the JSON body and posts it. The lists
 * filled in onSuccess are shared with the getters and onClick, so those read null or empty data
 * until the replies arrive.
 */
package com.dalritor.policy.ui.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.dalritor.policy.R;
import com.dalritor.policy.api.ApiUrls;
import com.dalritor.policy.api.RequestBuilder;
import com.dalritor.policy.base.BaseControllerActivity;
import com.dalritor.policy.callback.ResultCallback;
import com.dalritor.policy.entity.BaseBean;
import com.dalritor.policy.entity.bean.InsuranceCompany;
import com.dalritor.policy.entity.bean.RzApplyType;
import com.dalritor.policy.entity.bean.SelectDay;
import com.dalritor.policy.presenter.BasePresenter;
import com.dalritor.policy.ui.home.adapter.InsurancePolicyApplyAdapter;
import com.dalritor.policy.ui.home.adapter.RzApplyTypeAdapter;
import com.dalritor.policy.ui.presenter.ContextPostPresenter;
import com.dalritor.policy.ui.user.authenticationmodule.RzAndHzSelectDayActivity;
import com.dalritor.policy.util.CommonUtils;
import com.dalritor.policy.util.ErrorUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Form for one car insurance application: plate, frame and engine numbers, the checked basic and
 * additional liabilities, and one insurance company. Server replies arrive in onSuccess by
 * request code: 1 is the liability lists, 2 is the submit result, 3 is the company list.
 */
public class InsurancePolicyApply extends BaseControllerActivity implements View.OnClickListener, AMapLocationListener, ResultCallback<String> {

    /**
     * These fields are not private because InsurancePolicyApply_ViewBinding assigns them directly
     * from the inflated layout.
     */
    @BindView(R.id.ed_input_car_number)
    EditText edInputCarNumber;
    @BindView(R.id.ed_input_car_type_number)
    EditText edInputCarTypeNumber;
    @BindView(R.id.ed_input_number)
    EditText edInputNumber;
    /**
     * Tapping rl_rlative shows or hides this list.
     */
    @BindView(R.id.rl_basic_insurance)
    RecyclerView rlBasicInsurance;
    /**
     * Tapping relative shows or hides this list.
     */
    @BindView(R.id.rl_addition_insurance)
    RecyclerView rlAdditionInsurance;
    @BindView(R.id.tv_insurance_apply)
    TextView tv_insurance_apply;
    @BindView(R.id.iv_basic_insurance)
    ImageView ivBasicInsurance;
    @BindView(R.id.iv_addition_insurance)
    ImageView ivAdditionInsurance;
    @BindView(R.id.tv_select_company)
    TextView tvSelectCompany;
    @BindView(R.id.rl_rlative)
    RelativeLayout rlRlative;
    @BindView(R.id.relative)
    RelativeLayout relative;

    /**
     * The adapter keeps a checked state for each row position, and getBasicInsuranceValues reads
     * those states.
     */
    private InsurancePolicyApplyAdapter basicInsuranceAdapter;
    /**
     * Created in initView, then used at submit time to build the JSON body and the signed headers.
     */
    private RequestBuilder policyApi;
    private RzApplyTypeAdapter additionInsuranceAdapter;
    /**
     * Filled by reply 3 in the same order as companyNames, so a position picked from the names
     * also indexes this list.
     */
    private List<InsuranceCompany.DataBean> companyList;
    /**
     * Both lists stay null until reply 1 arrives; the two value getters walk them by position.
     */
    private List<RzApplyType.DataBean> basicInsuranceList, additionInsuranceList;
    private ArrayList<String> companyNames;
    /**
     * -1 means no company has been chosen, and submit refuses to post while it stays -1.
     */
    private int companyCode = -1;
    private List<String> additionSelected = new ArrayList<>();
    private List<String> basicSelected = new ArrayList<>();

    /**
     * Walks additionInsuranceList by index and reads the adapter's checked state at the same
     * index, so the map needs an entry for every row because the Boolean is unboxed. For values A,
     * B, C with B and C checked, the result is "B,C"; with none checked it is "".
     */
    public String getAdditionInsuranceValues() {
        String result = "";
        Map<Integer, Boolean> map = additionInsuranceAdapter.getCheckedStates();
        // The list is rebuilt from scratch on each call, so no values from an earlier submit
        // attempt remain.
        additionSelected.clear();
        for (int i = 0; i < additionInsuranceList.size(); i++) {
            if (map.get(i)) {
                additionSelected.add(additionInsuranceList.get(i).getValue());
            } else {
                additionSelected.remove(additionInsuranceList.get(i).getValue());
            }
        }

        if (additionSelected.size() > 0) {
            for (int i = 0; i < additionSelected.size(); i++) {
                // A comma goes after every value except the last, so a single value gives "A" with
                // no comma.
                if (i < additionSelected.size() - 1) {
                    result += additionSelected.get(i) + ",";
                } else {
                    result += additionSelected.get(i);
                }
            }
        }

        return result;
    }


    /**
     * Uses the same index-matched rule as getAdditionInsuranceValues but reads the basic list and
     * adapter. It is called only from the submit branch of onClick.
     */
    private String getBasicInsuranceValues() {
        String result = "";
        Map<Integer, Boolean> map = basicInsuranceAdapter.getCheckedStates();
        basicSelected.clear();
        for (int i = 0; i < basicInsuranceList.size(); i++) {
            if (map.get(i)) {
                basicSelected.add(basicInsuranceList.get(i).getValue());
            } else {
                basicSelected.remove(basicInsuranceList.get(i).getValue());
            }
        }

        if (basicSelected.size() > 0) {
            for (int i = 0; i < basicSelected.size(); i++) {
                if (i < basicSelected.size() - 1) {
                    result += basicSelected.get(i) + ",";
                } else {
                    result += basicSelected.get(i);
                }
            }
        }

        return result;
    }

    /**
     * Receives the picker's result on the main thread, which it needs because it updates a view.
     * If companyList is still empty, nothing changes and companyCode stays -1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(SelectDay day) {
        day.getDay();
        int positopn = day.getPositopn();
        if (companyList != null && companyList.size() > 0) {
            // The position indexes companyList because the picker was given companyNames, which
            // were built in the same order.
            tvSelectCompany.setText(companyList.get(positopn).getCompanyName());
            companyCode = companyList.get(positopn).getCompanyCode();
        }
    }


    /**
     * Delegating to buildPresenter makes the presenter a ContextPostPresenter, which the casts in
     * initData and onClick depend on.
     */
    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Dispatches on the request code that was sent with each request. A parse error or null
     * dereference in any branch is caught and shown through onFailure as a toast.
     */
    public void onSuccess(String bodyString, int requestCode) {
        try {
            if (requestCode == 1) {
                RzApplyType bean = JSON.parseObject(bodyString, RzApplyType.class);
                if (bean.getCode() == 200 && bean.getData() != null) {
                    // The reply data is a list of lists: index 0 holds the basic liabilities and
                    // index 1 the additional ones.
                    basicInsuranceList = bean.getData().get(0);
                    additionInsuranceList = bean.getData().get(1);
                    basicInsuranceAdapter.setData(basicInsuranceList);
                    additionInsuranceAdapter.setData(additionInsuranceList);
                }

            } else if (requestCode == 2) {

                BaseBean bean = JSON.parseObject(bodyString, BaseBean.class);
                if (bean != null) {
                    // Code 200 means the application was accepted. Calling finish afterwards
                    // removes this form from the back stack once the next screen opens.
                    if (bean.getCode() == 200) {
                        startActivityClass(ApplyForPolicyRzActivity.class);
                        finish();
                    } else {
                        showToast(bean.getMsg());
                    }
                }

            } else if (requestCode == 3) {

                // An empty body leaves companyList and companyNames null, so tapping the company
                // field then does nothing.
                if (!TextUtils.isEmpty(bodyString)) {
                    InsuranceCompany bean = JSON.parseObject(bodyString, InsuranceCompany.class);
                    if (bean.getData().size() > 0) {
                        companyList = bean.getData();
                        // The names are rebuilt in the same order as companyList so that a picked
                        // position maps back to its code.
                        companyNames = new ArrayList<>();
                        for (int i = 0; i < bean.getData().size(); i++) {
                            companyNames.add(bean.getData().get(i).getCompanyName());
                        }
                    }
                }

            }
        } catch (Exception e) {
            onFailure(ErrorUtils.getErrorMessage(e));
        }
    }

    @Override
    public void onNetworkUnavailable() {
        // Shows a fixed no-network message and sends nothing.
        showToast("网络未连接,请检查网络");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.insurance_policy_apply;
    }

    @Override
    public void onFailure(String errorMsg) {
        showToast(errorMsg);
    }

    @Override
    protected void initView() {
        // Pan mode moves the window so that the focused field stays above the keyboard, instead of
        // resizing the layout.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // This must exist before the submit branch of onClick runs, because that branch calls it
        // directly.
        policyApi = new RequestBuilder(this);
        tv_insurance_apply.setOnClickListener(this);
        tvSelectCompany.setOnClickListener(this);
        rlRlative.setOnClickListener(this);
        relative.setOnClickListener(this);
        // Registering here is what lets Event receive the picker's choice; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);

        //基础责任
        rlBasicInsurance.setLayoutManager(createLinearLayoutManager());
        basicInsuranceAdapter = new InsurancePolicyApplyAdapter(getBaseContext());
        rlBasicInsurance.setAdapter(basicInsuranceAdapter);
        basicInsuranceAdapter.setOnItemClickListener(new InsurancePolicyApplyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Each tap flips the row's checked state, and that state is read only when the
                // form is submitted.
                basicInsuranceAdapter.toggleChecked(pos);
            }
        });

        //附加责任
        rlAdditionInsurance.setLayoutManager(createLinearLayoutManager());
        additionInsuranceAdapter = new RzApplyTypeAdapter(getBaseContext());
        rlAdditionInsurance.setAdapter(additionInsuranceAdapter);
        additionInsuranceAdapter.setOnItemClickListener(new RzApplyTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                additionInsuranceAdapter.toggleChecked(pos);
            }
        });
    }

    /**
     * Both requests go out together and may answer in either order. Their codes 1 and 3 select the
     * branch in onSuccess.
     */
    @Override
    protected void initData() {
        ((ContextPostPresenter) presenter).postWithContext(ApiUrls.mainListUrl, "", getBaseContext(), 1);

        ((ContextPostPresenter) presenter).postWithContext("https://api.insurance.example/api/getInsuranceCompany", "", getBaseContext(), 3);

    }

    /**
     * Nothing is shown while a request is starting.
     */
    @Override
    public void onRequestStart() {

    }

    /**
     * The presenter is given this activity, which is the object whose onSuccess and onFailure
     * handle the replies.
     */
    protected ContextPostPresenter buildPresenter() {
        return new ContextPostPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_company:
                // The picker opens only after reply 3 has filled companyNames; before that,
                // tapping the field does nothing.
                if (companyNames != null && companyNames.size() > 0) {
                    Intent intent = new Intent(InsurancePolicyApply.this, RzAndHzSelectDayActivity.class);
                    intent.putExtra("type", "");
                    intent.putExtra("list", companyNames);
                    startActivity(intent);
                }
                break;

            case R.id.relative:
                // Toggles the list's visibility and keeps the arrow in step with it: up while the
                // list is expanded, down while it is collapsed.
                if (rlAdditionInsurance.getVisibility() == View.GONE) {
                    rlAdditionInsurance.setVisibility(View.VISIBLE);
                    Glide.with(getBaseContext()).load(R.drawable.up_arrow).into(ivAdditionInsurance);
                } else {
                    rlAdditionInsurance.setVisibility(View.GONE);
                    Glide.with(getBaseContext()).load(R.drawable.down_arrow).into(ivAdditionInsurance);
                }
                break;

            case R.id.rl_rlative:
                if (rlBasicInsurance.getVisibility() == View.GONE) {
                    rlBasicInsurance.setVisibility(View.VISIBLE);
                    Glide.with(getBaseContext()).load(R.drawable.up_arrow).into(ivBasicInsurance);
                } else {
                    rlBasicInsurance.setVisibility(View.GONE);
                    Glide.with(getBaseContext()).load(R.drawable.down_arrow).into(ivBasicInsurance);
                }
                break;

            case R.id.tv_insurance_apply:
                // The inputs are trimmed, so a field holding only spaces counts as empty.
                String carNumber = edInputCarNumber.getText().toString().trim();
                String carFrameNumber = edInputCarTypeNumber.getText().toString().trim();
                String engineNumber = edInputNumber.getText().toString().trim();
                // Checks run in order, and only the first missing field's message appears; nothing
                // is sent until all three fields are filled.
                if (TextUtils.isEmpty(carNumber)) {
                    showToast("请输入车牌号码");
                } else if (TextUtils.isEmpty(carFrameNumber)) {
                    showToast("请输入车架号码");
                } else if (TextUtils.isEmpty(engineNumber)) {
                    showToast("请输入发动机号码");
                } else {
                    if (companyCode != -1) {
                        try {
                            // companyCode is sent as its decimal string, so 12 becomes "12". The
                            // two liability arguments are the comma-joined strings from the
                            // getters.
                            String body = policyApi.carInsuranceJson(carNumber, carFrameNumber,
                                    engineNumber, getBasicInsuranceValues(), getAdditionInsuranceValues(), companyCode + "");
                            // The signature is computed over this exact body string with the
                            // app_sign string resource, so the string posted must be this same
                            // body.
                            String sign = CommonUtils.signMd5WithRsa(body, getString(R.string.app_sign));
                            ((ContextPostPresenter) presenter).postWithHeaders(ApiUrls.saveApplyUrl, body, policyApi.getSignedHeaders(sign), 2);
                        } catch (Exception e) {
                            // Any failure while building or signing the body is shown as a toast,
                            // and no request is sent.
                            onFailure(ErrorUtils.getErrorMessage(e));
                        }

                    } else {
                        showToast("请选择保险公司");
                    }
                }
                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check ensures unregister runs only for a subscriber that is actually registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
