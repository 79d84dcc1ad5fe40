/*
 * Shows the six authentication steps, with a status text for each. Startup runs a permission
 * chain, camera first and then contacts, and only after that posts a signed user-id request
 * through FunctionModelManager. The JSON reply comes back in onDataCallBackListenter and sets each
 * item's status text. That displayed text is the only state that gates clicks: an item opens its
 * step screen only when every earlier step has left the initial text, and otherwise a toast names
 * the first step still missing. A finished step screen returns a result code that marks its item
 * and posts an event.
 */
package com.dalritor.policy.ui.user.authenticationmodule;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalritor.policy.R;
import com.dalritor.policy.api.RequestBuilder;
import com.dalritor.policy.base.BaseActivity;
import com.dalritor.policy.entity.AuthenticCationInfo;
import com.dalritor.policy.listener.DataCallbackListener;
import com.dalritor.policy.model.FunctionModelManager;
import com.dalritor.policy.util.CommonUtils;
import com.dalritor.policy.util.ErrorUtils;
import com.dalritor.policy.util.NetworkUtils;
import com.dalritor.policy.util.PrefsHelper;
import com.dalritor.policy.util.UserSession;
import com.dalritor.policy.widget.DialogHelper;
import com.dalritor.policy.widget.PreferenceItem;

import org.greenrobot.eventbus.EventBus;

public class AuthenticationActivity extends BaseActivity implements DataCallbackListener {

	@BindView(R.id.public_rht_title)
	TextView publicRhtTitle;
	@BindView(R.id.item_authentication_real_name)
	PreferenceItem itemAuthenticationRealName;
	@BindView(R.id.item_authentication_email)
	PreferenceItem itemAuthenticationEmail;
	@BindView(R.id.item_authentication_driving_license)
	PreferenceItem itemAuthenticationDrivingLicense;
	@BindView(R.id.item_authentication_bank_card)
	PreferenceItem itemAuthenticationBankCard;
	@BindView(R.id.item_authentication_policy)
	PreferenceItem itemAuthenticationPolicy;
	@BindView(R.id.item_authentication_policy_no)
	PreferenceItem itemAuthenticationPolicyNo;
	/**
	 * Holds the most recently parsed status reply; it is overwritten on each callback.
	 */
	private AuthenticCationInfo authInfo;
	private FunctionModelManager functionModelManager;
	/**
	 * Used only to clear the stored session when the server answers with code 20001.
	 */
	private PrefsHelper sessionManager;
	private RequestBuilder apiClient;
	/**
	 * Created only inside requestAuthStatus, so it stays null until a request actually starts;
	 * onError checks for that, and the reply handlers assume the request got that far.
	 */
	private ProgressDialog waitDialog;
	/**
	 * Created with the wait dialog and used only for the delayed dismiss; onDestroy clears its
	 * pending messages.
	 */
	private Handler handler;
	/**
	 * Keeps the intent of the step screen most recently launched; onDestroy drops it.
	 */
	private Intent currentIntent;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_authentication;
	}

	@Override
	protected void initView() {
		// Every item starts with the same not-authenticated text. onViewClicked compares against
		// these exact strings, so changing them here means changing every comparison there too.
		publicRhtTitle.setText("保单售后回租认证");
		itemAuthenticationRealName.setFunctionTitleContentLeft("实名认证","未认证");
		itemAuthenticationEmail.setFunctionTitleContentLeft("邮箱认证","未认证");
		itemAuthenticationDrivingLicense.setFunctionTitleContentLeft("行驶证认证","未认证");
		itemAuthenticationBankCard.setFunctionTitleContentLeft("银行卡认证","未认证");
		itemAuthenticationPolicy.setFunctionTitleContentLeft("保单认证","未认证");
		itemAuthenticationPolicyNo.setFunctionTitleContentLeft("保单快递单号认证","未认证");
	}

	@Override
	protected void initData() {
		sessionManager = PrefsHelper.getInstance(this);
		apiClient = new RequestBuilder(this);
		// The status request is not sent here directly; it is reached only at the end of the
		// permission chain, or at once below API 23.
		checkCameraPermission();
	}

	/**
	 * On API 23 and above, status is fetched once camera and then contacts access have been asked
	 * for. Below API 23 the permission checks are skipped.
	 */
	protected void checkCameraPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
			if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
				// request code 1: camera
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
			} else {
				checkContactsPermission();
			}
		} else {
			requestAuthStatus();
		}
	}

	/**
	 * Has no SDK check of its own, because it is reached only from the API 23 branch of
	 * checkCameraPermission or from a permission result.
	 */
	protected void checkContactsPermission() {
		int contactsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
		if (contactsPermission != PackageManager.PERMISSION_GRANTED) {
			// request code 2: contacts
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 2);
		} else {
			requestAuthStatus();
		}
	}

	/**
	 * A denial asks for the same permission again while the system would still show its prompt; a
	 * permanent denial, or a cancelled request (empty arrays), goes on as a grant does. Request code
	 * 1 is camera; any other code is treated as contacts.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// A cancelled request gives empty arrays, so granted is false and the rationale check
		// decides what happens next.
		boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
		if (requestCode == 1) {
			// Example: the user denies camera once, so the rationale is true and camera is asked
			// for again. After a "don't ask again" denial the rationale is false, and the chain
			// moves on to contacts anyway.
			if (!granted && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
				checkCameraPermission();
			} else {
				checkContactsPermission();
			}
		} else {
			if (granted || !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
				requestAuthStatus();
			} else {
				checkContactsPermission();
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every step screen is started with request code 1, so the step is identified by the
		// result code: 1 real name, 2 email, 3 driving licence, 4 bank card, 5 policy (set to the
		// in-progress text), 6 policy courier number (set to the in-mail text). Any other result
		// code, such as a cancel, changes no item but still posts the event below.
		if (requestCode == 1) {
			if (resultCode == 1) {
				itemAuthenticationRealName.setFunctionTitleContentLeft("实名认证","已认证");
			} else if (resultCode == 2) {
				itemAuthenticationEmail.setFunctionTitleContentLeft("邮箱认证","已认证");
			} else if (resultCode == 3) {
				itemAuthenticationDrivingLicense.setFunctionTitleContentLeft("行驶证认证","已认证");
			} else if (resultCode == 4) {
				itemAuthenticationBankCard.setFunctionTitleContentLeft("银行卡认证","已认证");
			} else if (resultCode == 5) {
				itemAuthenticationPolicy.setFunctionTitleContentLeft("保单认证","认证中");
			} else if (resultCode == 6) {
				itemAuthenticationPolicyNo.setFunctionTitleContentLeft("保单快递单号认证","邮递中");
			}
			// Posts the plain string "1" on the default EventBus for subscribers elsewhere.
			EventBus.getDefault().post("1");
		}
	}

	private void requestAuthStatus() {
		try {
			// When offline, the error goes to onError before any dialog exists, so only the toast
			// appears.
			if (!NetworkUtils.isNetworkAvailable(this)) {
				onError(getResources().getString(R.string.no_network));
				return;
			}
			// The Handler binds to the looper of the calling thread, which is the UI thread here
			// because the calls come from activity and permission callbacks.
			handler = new Handler();
			waitDialog = DialogHelper.getWaitDialog(this, "正在加载中...");
			waitDialog.show();
			functionModelManager = new FunctionModelManager(this);
			String userIdJson = apiClient.userIdJson();
			// The user-id JSON is both the request body and the input to the signature. The signed
			// value goes into the headers built by apiClient.
			String signedMd5 = CommonUtils.signMd5WithRsa(userIdJson, getString(R.string.app_sign));
			// The trailing 1 is the request code handed back to onDataCallBackListenter, which
			// does not read it.
			functionModelManager.functionHttpRequestHeadersPost("https://api.example/api/getUserAuthStatusInfo", userIdJson, apiClient.getSignedHeaders(signedMd5), 1);
		} catch (Exception e) {
			showToast("认证信息获取失败");
		}
	}

	@Override
	public void onDataCallBackListenter(String jsonData, int requestCode) {
		try {
			authInfo = JSON.parseObject(jsonData, AuthenticCationInfo.class);
			if (authInfo.getCode() == 200 && authInfo.getData() != null) {
				showAuthStatus(authInfo);
			} else if (authInfo.getCode() == 20001) {
				showToast(authInfo.getMsg());
				UserSession.clearSession(sessionManager);
				waitDialog.dismiss();
				finish();
			} else {
				showToast(authInfo.getMsg());
				waitDialog.dismiss();
			}
		} catch (Exception e) {
			showToast(ErrorUtils.getErrorMessage(e));
			waitDialog.dismiss();
		}
	}

	private void showAuthStatus(AuthenticCationInfo authenticationInfo) {
		// Status values are compared as strings: "30" sets the authenticated text. For the two
		// policy items "20" sets an in-progress text instead. Any other value leaves the item at
		// its initial text.
		if (authenticationInfo.getData().getBankStatus().equals("30")){
			itemAuthenticationBankCard.setContent("已认证");
		}
		if (authenticationInfo.getData().getIdStatus().equals("30")) {
			itemAuthenticationRealName.setContent("已认证");
		}
		if (authenticationInfo.getData().getEmailStatus().equals("30")) {
			itemAuthenticationEmail.setContent("已认证");
		}
		if (authenticationInfo.getData().getDrivStatus().equals("30")) {
			itemAuthenticationDrivingLicense.setContent("已认证");
		}
		if (authenticationInfo.getData().getPlStatus().equals("20")) {
			itemAuthenticationPolicy.setContent("认证中");
		} else if (authenticationInfo.getData().getPlStatus().equals("30")) {
			itemAuthenticationPolicy.setContent("已认证");
		}
		if (authenticationInfo.getData().getPlmStatus().equals("20")) {
			itemAuthenticationPolicyNo.setContent("邮递中");
		} else if (authenticationInfo.getData().getPlmStatus().equals("30")) {
			itemAuthenticationPolicyNo.setContent("已认证");
		}
		// The dismiss waits 1000 ms after the items update; onDestroy removes this callback if the
		// screen closes first.
		handler.postDelayed(new Runnable() {
			public void run() {
				waitDialog.dismiss();
			}
		}, 1000);
	}

	@Override
	public void onError(String error) {
		// Null when the network check failed before requestAuthStatus created the dialog.
		if (waitDialog != null){
			waitDialog.dismiss();
		}
		showToast(error);
	}

	@OnClick({R.id.public_rht_close, R.id.item_authentication_real_name, R.id.item_authentication_email, R.id.item_authentication_driving_license, R.id.item_authentication_bank_card, R.id.item_authentication_policy, R.id.item_authentication_policy_no})
	public void onViewClicked(View view) {
		// message shown when a prerequisite step is not yet authenticated
		String content = null;
		// Step items are checked in a fixed order, so the toast names the first unfinished
		// prerequisite. Example: real name is authenticated, email still has the initial text, and
		// the user taps bank card; content becomes the email message and no screen opens. An item
		// that is already past its initial text does nothing.
		switch (view.getId()) {
			case R.id.public_rht_close:
				finish();
				break;
			case R.id.item_authentication_real_name:
				// Real name has no prerequisite, so it is the only step that can open from a fresh
				// state.
				if (itemAuthenticationRealName.getContent().equals("未认证")) {
					currentIntent = new Intent(AuthenticationActivity.this, RealNameActivity.class);
					startIntentForResult(currentIntent, 1);
				}
				break;
			case R.id.item_authentication_email:
				if (itemAuthenticationRealName.getContent().equals("未认证")) {
					content = "实名未认证";
				} else if (itemAuthenticationEmail.getContent().equals("未认证")) {
					currentIntent = new Intent(AuthenticationActivity.this, EmailActivity.class);
					startIntentForResult(currentIntent, 1);
				}
				break;
			case R.id.item_authentication_driving_license:
				if (itemAuthenticationRealName.getContent().equals("未认证")) {
					content = "实名未认证";
				} else if (itemAuthenticationEmail.getContent().equals("未认证")) {
					content = "邮箱未认证";
				} else if (itemAuthenticationDrivingLicense.getContent().equals("未认证")) {
					currentIntent = new Intent(AuthenticationActivity.this, TravelCertificationActivity.class);
					startIntentForResult(currentIntent, 1);
				}
				break;
			case R.id.item_authentication_bank_card:
				if (itemAuthenticationRealName.getContent().equals("未认证")) {
					content = "实名未认证";
				} else if (itemAuthenticationEmail.getContent().equals("未认证")) {
					content = "邮箱未认证";
				} else if (itemAuthenticationDrivingLicense.getContent().equals("未认证")) {
					content = "行驶证未认证";
				} else if (itemAuthenticationBankCard.getContent().equals("未认证")) {
					currentIntent = new Intent(AuthenticationActivity.this, BankCardActivity.class);
					startIntentForResult(currentIntent, 1);
				}
				break;
			case R.id.item_authentication_policy:
				if (itemAuthenticationRealName.getContent().equals("未认证")) {
					content = "实名未认证";
				} else if (itemAuthenticationEmail.getContent().equals("未认证")) {
					content = "邮箱未认证";
				} else if (itemAuthenticationDrivingLicense.getContent().equals("未认证")) {
					content = "行驶证未认证";
				} else if (itemAuthenticationBankCard.getContent().equals("未认证")) {
					content = "银行卡未认证";
				} else if (itemAuthenticationPolicy.getContent().equals("未认证")) {
					currentIntent = new Intent(AuthenticationActivity.this, PolicyAuthenticationActivity.class);
					startIntentForResult(currentIntent, 1);
				}
				break;
			case R.id.item_authentication_policy_no:
				if (itemAuthenticationRealName.getContent().equals("未认证")) {
					content = "实名未认证";
				} else if (itemAuthenticationEmail.getContent().equals("未认证")) {
					content = "邮箱未认证";
				} else if (itemAuthenticationDrivingLicense.getContent().equals("未认证")) {
					content = "行驶证未认证";
				} else if (itemAuthenticationBankCard.getContent().equals("未认证")) {
					content = "银行卡未认证";
				} else if (itemAuthenticationPolicy.getContent().equals("未认证")) {
					content = "保单未认证";
				} else if (itemAuthenticationPolicy.getContent().equals("认证中")) {
					content = "保单认证中...";
				} else if (itemAuthenticationPolicyNo.getContent().equals("未认证")) {
					currentIntent = new Intent(AuthenticationActivity.this, PolicyNoAuthenticationActivity.class);
					startIntentForResult(currentIntent, 1);
				}
				break;
		}
		// content stays null when a screen was launched, when the item is already done, or when
		// close was tapped.
		if (content != null) {
			showToast(content);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		currentIntent = null;
		// The delayed dismiss must not run on the dialog of a window that is gone.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		handler = null;
		sessionManager = null;
		// The model exists only if a status request was started, so this check is needed before
		// detaching it.
		if (functionModelManager != null) {
			functionModelManager.detachModel();
		}
	}

}
