/*
 * Builds the JSON request bodies for the app's API calls. Each method fills a HashMap with string
 * values, many of them adding the stored user id from UserSession, and turns that map into a JSON
 * object string. Numbers are sent as their text, and passwords as the upper-cased result of
 * UserSession.md5. Header helpers come from ApiHeaders; MainActivity signs the output of
 * userIdJson and posts it with getSignedHeaders.
 */
package com.dalritor.policy.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalritor.policy.base.ApiHeaders;
import com.dalritor.policy.util.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * Inherits getSignedHeaders and getRegisterHeaders from ApiHeaders.
 */
public class RequestBuilder extends ApiHeaders {
    private Context context;

    public RequestBuilder(Context context) {
        this.context = context;
    }

    /**
     * Produces the same body as userIdJson, an object holding only userId.
     */
    public String userJson() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserSession.getUserId());

        // Serializing the map, parsing it back into a JSONObject and serializing again gives the
        // same key-value pairs as a single toJSONString call. Null values, such as a missing user
        // id, are left out under the library's default settings. Because a HashMap holds the
        // pairs, key order is not tied to the order of the put calls.
        return JSONObject.parseObject(JSON.toJSONString(params)).toJSONString();

    }

    /**
     * Page size is fixed at 20, and currentPage is sent as its decimal text, so page 3 gives
     * "currentPage":"3".
     */
    public String pageListJson(int currentPage) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserSession.getUserId());
        params.put("currentPage", currentPage+"");
        params.put("pageSize", "20");

        return JSONObject.parseObject(JSON.toJSONString(params)).toJSONString();

    }

    public String emailJson(String email) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserSession.getUserId());
        params.put("email", email);

        return JSONObject.parseObject(JSON.toJSONString(params)).toJSONString();

    }

    /**
     * tickId is a long turned into text; for example, 42L is sent as "42".
     */
    public String repayCouponJson(String orderNo,long tickId, String beforeAmount) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("orderNo", orderNo);
        params.put("tickId", tickId+"");
        params.put("beforeAmount", beforeAmount);

        return JSONObject.parseObject(JSON.toJSONString(params)).toJSONString();

    }

    /**
     * Unlike most builders here, this one takes no user id from UserSession; only the phone and
     * type are sent.
     */
    public String smsCodeJson(String phone, String type) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("type", type);

        return JSONObject.parseObject(JSON.toJSONString(params)).toJSONString();

    }

    public String verifySmsJson(String phone, String type,String code) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("type", type);
        params.put("code", code);

        return JSONObject.parseObject(JSON.toJSONString(params)).toJSONString();

    }

    public String loanApplyJson(String applyInfoId, String loanAmount,String stageCount, String code) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserSession.getUserId());
        params.put("applyInfoId", applyInfoId);
        params.put("loanAmount", loanAmount);
        params.put("stageCount", stageCount);
        params.put("code", code);

        return JSONObject.parseObject(JSON.toJSONString(params)).toJSONString();

    }

    /**
     * Parameter names differ from the JSON keys: repaymentAmount is sent as amount, repaymentType
     * as payType, and couponId as tickId. paymentSmsJson builds the same body without tickId.
     */
    public String paymentJson(String orderNo, String isSms,String repaymentAmount,String repaymentType,String couponId) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("orderNo", orderNo);
        params.put("isSms", isSms);
        params.put("userId", UserSession.getUserId());
        params.put("amount", repaymentAmount);
        params.put("payType", repaymentType);
        params.put("tickId", couponId);

        return JSONObject.parseObject(JSON.toJSONString(params)).toJSONString();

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

        return JSONObject.parseObject(JSON.toJSONString(params)).toJSONString();

    }

    /**
     * bankNo is sent under the key bankCode; the other arguments keep their own names as keys.
     */
    public String bankCardBindJson(String requestNo, String validateCode, String cardNo, String username,String bankNo,String phone,String bankName,String payChannel) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("requestNo", requestNo);
        params.put("validateCode", validateCode);
        params.put("payChannel", payChannel);
        params.put("userId", UserSession.getUserId());
        params.put("cardNo", cardNo);
        params.put("username", username);
        params.put("phone", phone);
        params.put("bankCode", bankNo);
        params.put("bankName", bankName);

        return JSONObject.parseObject(JSON.toJSONString(params)).toJSONString();

    }

    /**
     * Starts from the map returned by getRegisterHeaders and then adds the form fields, so a
     * same-named key from those headers is overwritten. Coordinate and address are read from info
     * by key, and a missing key yields null. The channel id comes from the rhtchannelid
     * preference.
     */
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

        return JSONObject.parseObject(JSON.toJSONString(params)).toJSONString();
    }

    /**
     * Copies eight fields from bodyProps by key, keeping the key spellings as given, and adds the
     * user id; a key absent from bodyProps gives null.
     */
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

        return JSONObject.parseObject(JSON.toJSONString(params)).toJSONString();

    }

    public String userIdJson() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserSession.getUserId());

        return JSONObject.parseObject(JSON.toJSONString(params)).toJSONString();

    }

    public String orderJson(String orderNo) {

        Map<String, String> params = new HashMap<String, String>();

        params.put("orderNo", orderNo);

        return JSONObject.parseObject(JSON.toJSONString(params)).toJSONString();

    }

    /**
     * A null or empty rhtdataclientid preference is sent as an empty devid, and deviceToken is
     * always empty.
     */
    public String loginJson(String loginName, String password) {

        Map<String, String> params = new HashMap<>();
        params.put("loginName", loginName);
        params.put("password", UserSession.md5(password).toUpperCase());
        String clientId = UserSession.getPref("rhtdataclientid");
        if (clientId == null || clientId.length() <= 0){
            clientId = "";
        }
        params.put("devid", clientId);
        params.put("deviceToken", "");

        return JSONObject.parseObject(JSON.toJSONString(params)).toJSONString();

    }

    public String loanTrialJson(String loanAmount, String loanTerm,String code) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserSession.getUserId());
        params.put("loanAmount", loanAmount);
        params.put("loanTerm", loanTerm);
        params.put("code", code);

        return JSONObject.parseObject(JSON.toJSONString(params)).toJSONString();

    }

    public String paymentSmsJson(String orderNo, String isSms,String repaymentAmount,String repaymentType) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("orderNo", orderNo);
        params.put("isSms", isSms);
        params.put("userId", UserSession.getUserId());
        params.put("amount", repaymentAmount);
        params.put("payType", repaymentType);

        return JSONObject.parseObject(JSON.toJSONString(params)).toJSONString();

    }
    
    /**
     * The address argument goes under the key adress.
     */
    public String addressJson(String name, String phone,String province,String city,String area,String address) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserSession.getUserId());
        params.put("consigneeName", name);
        params.put("phone", phone);
        params.put("province", province);
        params.put("city", city);
        params.put("area", area);
        params.put("adress", address);

        return JSONObject.parseObject(JSON.toJSONString(params)).toJSONString();

    }

    /**
     * mid is sent under the key modul.
     */
    public String moduleJson(String mid) {

        Map<String, String> params = new HashMap<>();
        params.put("modul", mid);

        return JSONObject.parseObject(JSON.toJSONString(params)).toJSONString();

    }

    /**
     * The stored username is sent as phone. Both passwords go through the same upper-cased
     * UserSession.md5 that login uses.
     */
    public String changePasswordJson(String oldPassword, String newPassword) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", UserSession.getUsername());
        params.put("password", UserSession.md5(newPassword).toUpperCase());
        params.put("oldPassword", UserSession.md5(oldPassword).toUpperCase());

        return JSONObject.parseObject(JSON.toJSONString(params)).toJSONString();
    }

    public String payConfirmJson(String requestNo, String validateCode, String payChannel) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("requestNo", requestNo);
        params.put("validateCode", validateCode);
        params.put("payChannel", payChannel);
        return JSONObject.parseObject(JSON.toJSONString(params)).toJSONString();
    }

    /**
     * The channel preference goes under the key channId, and appType is fixed at "20".
     */
    public String versionJson(String versionName) {

        Map<String, String> params = new HashMap<String, String>();
        String channelId = UserSession.getPref("rhtchannelid");
        params.put("channId", channelId);
        params.put("appType","20");
        params.put("version",versionName);
        return JSONObject.parseObject(JSON.toJSONString(params)).toJSONString();

    }

    /**
     * Encodes credentials the same way as loginJson, but without the devid and deviceToken fields.
     */
    public String checkAccountJson(String account,String password) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("loginName", account);
        params.put("password", UserSession.md5(password).toUpperCase());
        return JSONObject.parseObject(JSON.toJSONString(params)).toJSONString();

    }

    public String installmentsJson(String installments) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserSession.getUserId());
        params.put("installments", installments);

        return JSONObject.parseObject(JSON.toJSONString(params)).toJSONString();

    }

    /**
     * isSms is always "true" here, while paymentJson and paymentSmsJson take it from the caller.
     */
    public String bankCardSmsJson(String cardNo, String userName) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserSession.getUserId());
        params.put("cardNo", cardNo);
        params.put("userName", userName);
        params.put("isSms", "true");
        return JSONObject.parseObject(JSON.toJSONString(params)).toJSONString();

    }

    public String socialInsuranceJson(String company,String number) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserSession.getUserId());
        params.put("company", company);
        params.put("number", number);
        return JSONObject.parseObject(JSON.toJSONString(params)).toJSONString();

    }

    /**
     * id is sent as contractId, together with the stored user id and the given type.
     */
    public String contractJson(String id,String type) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("contractId", id);
        params.put("userId", UserSession.getUserId());
        params.put("type", type);
        return JSONObject.parseObject(JSON.toJSONString(params)).toJSONString();

    }

}
