package com.dalritor.policy.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalritor.policy.base.ApiHeaders;
import com.dalritor.policy.util.UserSession;

import java.util.HashMap;
import java.util.Map;

public class RequestBuilder extends ApiHeaders {
    private Context context;

    public RequestBuilder(Context context) {
        this.context = context;
    }

    public String userJson() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserSession.getUserId());

        JSONObject m = JSONObject.parseObject(JSON.toJSONString(params));
        return m.toJSONString();

    }

    public String pageListJson(int currentPage) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserSession.getUserId());
        params.put("currentPage", currentPage+"");
        params.put("pageSize", "20");

        JSONObject m = JSONObject.parseObject(JSON.toJSONString(params));
        return m.toJSONString();

    }

    public String emailJson(String email) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserSession.getUserId());
        params.put("email", email);

        JSONObject m = JSONObject.parseObject(JSON.toJSONString(params));
        return m.toJSONString();

    }

    public String repayCouponJson(String orderNo,long tickId, String beforeAmount) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("orderNo", orderNo);
        params.put("tickId", tickId+"");
        params.put("beforeAmount", beforeAmount);

        JSONObject m = JSONObject.parseObject(JSON.toJSONString(params));
        return m.toJSONString();

    }

    public String smsCodeJson(String phone, String type) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("type", type);

        JSONObject m = JSONObject.parseObject(JSON.toJSONString(params));
        return m.toJSONString();

    }

    public String verifySmsJson(String phone, String type,String code) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("type", type);
        params.put("code", code);

        JSONObject m = JSONObject.parseObject(JSON.toJSONString(params));
        return m.toJSONString();

    }

    public String loanApplyJson(String applyInfoId, String loanAmount,String stageCount, String code) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserSession.getUserId());
        params.put("applyInfoId", applyInfoId);
        params.put("loanAmount", loanAmount);
        params.put("stageCount", stageCount);
        params.put("code", code);

        JSONObject m = JSONObject.parseObject(JSON.toJSONString(params));
        return m.toJSONString();

    }

    public String paymentJson(String contractId, String overdueAmount,String repaymentAmount,String repaymentType,String couponId) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("orderNo", contractId);
        params.put("isSms", overdueAmount);
        params.put("userId", UserSession.getUserId());
        params.put("amount", repaymentAmount);
        params.put("payType", repaymentType);
        params.put("tickId", couponId);

        JSONObject m = JSONObject.parseObject(JSON.toJSONString(params));
        return m.toJSONString();

    }

    public String carInsuranceJson(String carNumber, String carSelfNumber, String carEngineNumber, String insuranceMain, String insuranceAddition, String insurerId) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("carNumber", carNumber);
        params.put("carSelfNumber", carSelfNumber);
        params.put("carEngineNumber", carEngineNumber);
        params.put("insuranceMain", insuranceMain);
        params.put("insuranceAddition", insuranceAddition);
        params.put("insurerId", insurerId);
        params.put("userId", UserSession.getUserId());

        JSONObject m = JSONObject.parseObject(JSON.toJSONString(params));
        return m.toJSONString();

    }

    public String bankCardBindJson(String orderNo, String validateCode, String payChannel, String link,String bankNo,String idCard,String smsCode,String type) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("requestNo", orderNo);
        params.put("validateCode", validateCode);
        params.put("payChannel", type);
        params.put("userId", UserSession.getUserId());
        params.put("cardNo", payChannel);
        params.put("username", link);
        params.put("phone", idCard);
        params.put("bankCode", bankNo);
        params.put("bankName", smsCode);

        JSONObject m = JSONObject.parseObject(JSON.toJSONString(params));
        return m.toJSONString();

    }

    public String registerJson(String userName, String password,Map<String, String> info,String smsCode) {
        Map<String, String> params = new HashMap<String, String>();
        params.putAll(this.getRegisterHeaders());
        params.put("loginName", userName);
        params.put("password", UserSession.md5(password).toUpperCase());
        params.put("registerCoordinate", info.get("registerCoordinate"));
        params.put("registerAddr", info.get("registerAddr"));
        params.put("vCode", smsCode);
        String channelId = UserSession.getPref("rhtchannelid");
        params.put("channelId", channelId);

        JSONObject m = JSONObject.parseObject(JSON.toJSONString(params));
        return m.toJSONString();
    }

    public String idCardInfoJson(Map<String, String> bodyProps) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("username", bodyProps.get("username"));
        params.put("idCarNum", bodyProps.get("idCarNum"));
        params.put("userId", UserSession.getUserId());
        params.put("userSex", bodyProps.get("userSex"));
        params.put("limitDate", bodyProps.get("limitDate"));
        params.put("borthDay", bodyProps.get("borthDay"));
        params.put("userCountry", bodyProps.get("userCountry"));
        params.put("userNational", bodyProps.get("userNational"));
        params.put("idAddr", bodyProps.get("idAddr"));

        JSONObject m = JSONObject.parseObject(JSON.toJSONString(params));
        return m.toJSONString();

    }

    public String userIdJson() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserSession.getUserId());

        JSONObject m = JSONObject.parseObject(JSON.toJSONString(params));
        return m.toJSONString();

    }

    public String orderJson(String orderStatus) {

        Map<String, String> params = new HashMap<String, String>();

        params.put("orderNo", orderStatus);

        JSONObject m = JSONObject.parseObject(JSON.toJSONString(params));
        return m.toJSONString();

    }

    public String loginJson(String loginName, String password) {

        Map<String, String> params = new HashMap<>();
        params.put("loginName", loginName);
        params.put("password", UserSession.md5(password).toUpperCase());
        String did = UserSession.getPref("rhtdataclientid");
        if (did == null || did.length() <= 0){
            did = "";
        }
        params.put("devid", did);
        params.put("deviceToken", "");

        JSONObject m = JSONObject.parseObject(JSON.toJSONString(params));
        return m.toJSONString();

    }

    public String loanTrialJson(String applyInfoId, String loanAmount,String stageCount) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserSession.getUserId());
        params.put("loanAmount", applyInfoId);
        params.put("loanTerm", loanAmount);
        params.put("code", stageCount);

        JSONObject m = JSONObject.parseObject(JSON.toJSONString(params));
        return m.toJSONString();

    }

    public String paymentSmsJson(String contractId, String overdueAmount,String repaymentAmount,String repaymentType) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("orderNo", contractId);
        params.put("isSms", overdueAmount);
        params.put("userId", UserSession.getUserId());
        params.put("amount", repaymentAmount);
        params.put("payType", repaymentType);

        JSONObject m = JSONObject.parseObject(JSON.toJSONString(params));
        return m.toJSONString();

    }
    
    public String addressJson(String name, String phone,String province,String city,String area,String address) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserSession.getUserId());
        params.put("consigneeName", name);
        params.put("phone", phone);
        params.put("province", province);
        params.put("city", city);
        params.put("area", area);
        params.put("adress", address);

        JSONObject m = JSONObject.parseObject(JSON.toJSONString(params));
        return m.toJSONString();

    }

    public String moduleJson(String mid) {

        Map<String, String> params = new HashMap<>();
        params.put("modul", mid);

        JSONObject m = JSONObject.parseObject(JSON.toJSONString(params));
        return m.toJSONString();

    }

    public String changePasswordJson(String oldPassword, String newPassword) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", UserSession.getUsername());
        params.put("password", UserSession.md5(newPassword).toUpperCase());
        params.put("oldPassword", UserSession.md5(oldPassword).toUpperCase());

        JSONObject m = JSONObject.parseObject(JSON.toJSONString(params));
        return m.toJSONString();
    }

    public String payConfirmJson(String requestNo, String validateCode, String cardNo) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("requestNo", requestNo);
        params.put("validateCode", validateCode);
        params.put("payChannel", cardNo);
        JSONObject m = JSONObject.parseObject(JSON.toJSONString(params));
        return m.toJSONString();
    }

    public String versionJson(String userName) {

        Map<String, String> params = new HashMap<String, String>();
        String channelId = UserSession.getPref("rhtchannelid");
        params.put("channId", channelId);
        params.put("appType","20");
        params.put("version",userName);
        JSONObject m = JSONObject.parseObject(JSON.toJSONString(params));
        return m.toJSONString();

    }

    public String checkAccountJson(String account,String password) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("loginName", account);
        params.put("password", UserSession.md5(password).toUpperCase());
        JSONObject m = JSONObject.parseObject(JSON.toJSONString(params));
        return m.toJSONString();

    }

    public String installmentsJson(String applyInfoId) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserSession.getUserId());
        params.put("installments", applyInfoId);

        JSONObject m = JSONObject.parseObject(JSON.toJSONString(params));
        return m.toJSONString();

    }

    public String bankCardSmsJson(String orderNo, String phone) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserSession.getUserId());
        params.put("cardNo", orderNo);
        params.put("userName", phone);
        params.put("isSms", "true");
        JSONObject m = JSONObject.parseObject(JSON.toJSONString(params));
        return m.toJSONString();

    }

    public String socialInsuranceJson(String socialName,String socialPwd) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserSession.getUserId());
        params.put("company", socialName);
        params.put("number", socialPwd);
        JSONObject m = JSONObject.parseObject(JSON.toJSONString(params));
        return m.toJSONString();

    }

    public String contractJson(String id,String type) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("contractId", id);
        params.put("userId", UserSession.getUserId());
        params.put("type", type);
        JSONObject m = JSONObject.parseObject(JSON.toJSONString(params));
        return m.toJSONString();

    }

}
