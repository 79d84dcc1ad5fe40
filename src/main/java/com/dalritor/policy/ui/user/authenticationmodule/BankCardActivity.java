/*
 * Lets the user fill in a bank name and card number, either by typing or from a separate
 * card-scanning screen, then passes both to BankCardBindingActivity. Taps on the fields or the
 * right icon go through requestCardPermissions, which asks for camera and storage access on API 23
 * and above and then calls startCardScan. The scanner's reply arrives in onActivityResult, which
 * fills the two fields or shows a toast for a known status code. Submit checks the network and the
 * card length before opening the binding screen with request code 22; that screen's result 33
 * closes this one with result 4.
 */
package com.dalritor.policy.ui.user.authenticationmodule;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalritor.policy.R;
import com.dalritor.policy.util.NetworkUtils;
import com.dalritor.policy.util.PrefsHelper;
import com.dalritor.policy.util.UserSession;
import com.dalritor.policy.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class BankCardActivity extends BaseActivity {


    @BindView(R.id.public_rht_title)
    TextView publicRhtTitle;
    @BindView(R.id.et_bankcard_name)
    TextView etBankcardName;
    @BindView(R.id.et_bankcard_no)
    EditText etBankcardNo;
    @BindView(R.id.btn_click_submit)
    Button btnClickSubmit;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_card;
    }

    @Override
    protected void initView() {
        publicRhtTitle.setText("银行卡认证");
        etBankcardNo.setInputType(InputType.TYPE_CLASS_NUMBER);
        btnClickSubmit.setText("下一步");
    }

    @Override
    protected void initData() {
        // Returning false marks each editor action as not consumed, so the keyboard's default
        // handling still runs.
        etBankcardNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });
    }

    @OnClick({R.id.public_rht_close, R.id.et_bankcard_name, R.id.et_bankcard_no, R.id.iv_item_right, R.id.btn_click_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.public_rht_close:
                finish();
                break;
            case R.id.et_bankcard_name:
            case R.id.et_bankcard_no:
                // only start scanning when one of the fields is still empty
                if (etBankcardNo.getText().length() >= 1 && etBankcardName.getText().length() >= 1) {
                    break;
                }
            // Reached from the icon directly, or by fall-through from a field tap. The value 2 is
            // the card side: it is sent as the scanner's orientation extra and, when permissions
            // are missing, used as the permission request code.
            case R.id.iv_item_right: {
                requestCardPermissions(2);
            }
            break;
            case R.id.btn_click_submit:

                if (!NetworkUtils.isNetworkAvailable(this)) {
                    showToastRes(R.string.no_network);
                    return;
                }
                // Only the trimmed length is checked, so 15 digits pass and 14 fail. The extras
                // below carry the untrimmed text.
                if (etBankcardNo.getText().toString().trim().length() < 15) {
                    showToast("银行卡卡号输入有误");
                    return;
                }
                Intent intent = new Intent(BankCardActivity.this, BankCardBindingActivity.class);
                intent.putExtra("cardname", etBankcardName.getText().toString());
                intent.putExtra("cardno", etBankcardNo.getText().toString());
                // Request code 22 is how onActivityResult tells the binding screen's reply apart
                // from the scanner's.
                startIntentForResult(intent, 22);
                break;
        }
    }

    /**
     * Request code for the scanner screen. onRequestPermissionsResult also accepts it, and it
     * equals the card side that the click handler passes as the permission request code.
     */
    private static final int REQUEST_CODE = 2;
    /**
     * A second permission request code accepted by onRequestPermissionsResult; onActivityResult
     * drops replies that carry request code 1.
     */
    private static final int REQUEST_PERMISSION_CARD = 1;


    /**
     * Starts the scanner at once when nothing is missing. Otherwise it asks only for the missing
     * permissions and leaves onRequestPermissionsResult to start the scan. The card side doubles
     * as the permission request code so that handler can pass it back to startCardScan.
     */
    private void requestCardPermissions(int cardSide) {
        // checkSelfPermission and requestPermissions exist on Activity only from API 23. Below
        // that, permissions come with the install and the scan starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Stays null while nothing is missing, which selects the direct start below.
            List<String> permissions = null;
            if (PackageManager.PERMISSION_GRANTED != checkSelfPermission(Manifest.permission.CAMERA)) {
                permissions = new ArrayList<>();
                permissions.add(Manifest.permission.CAMERA);
            }
            if (PackageManager.PERMISSION_GRANTED != checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (permissions == null) {
                    permissions = new ArrayList<>();
                }
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (permissions != null) {
                // requestPermissions takes an array, so the list is copied into one of matching
                // size.
                String[] permissionArray = new String[permissions.size()];
                permissions.toArray(permissionArray);
                //动态权限申请
                requestPermissions(permissionArray, cardSide);
            } else {
                startCardScan(cardSide);
            }
        } else {
            startCardScan(cardSide);
        }
    }

    private void startCardScan(int cardSide) {
        // The scanner activity has the same simple class name as this one, hence the fully
        // qualified name.
        Intent intent = new Intent(BankCardActivity.this, com.sensetime.sample.common.bankcard.BankCardActivity.class);
        intent.putExtra("extra_card_orientation", cardSide);
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Any denied permission stops here with the camera error toast. An empty grantResults array
     * skips the loop, so the scan starts. The request code is reused as the card side, for example
     * 2 from a field tap.
     */
    private void handleCardPermissionsResult(int requestCode, int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                showToastRes(R.string.error_camera);
                return;
            }
        }
        startCardScan(requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 33 from the binding screen means the card is bound. Clears the stored
        // "rhtauthentication" value and returns 4 to this screen's caller. Any other result from
        // the binding screen (such as a back press) leaves this screen as it is.
        if (requestCode == 22) {//绑定银行卡 认证完成
            if (resultCode == 33) {
                UserSession.clearStoredValue(PrefsHelper.getInstance(BankCardActivity.this), "rhtauthentication");
                setResult(4);
                finish();
            }
            // Returning here keeps the binding screen's codes out of the scanner switch below,
            // where 4 would show a license toast.
            return;
        }
        // Replies with request code 1 are dropped without any toast.
        if (requestCode == 1) {
            return;
        }
        // Every other result is read below as a scanner status code.
        int errorTip;
        switch (resultCode) {
            case Activity.RESULT_OK:
                // RESULT_OK (-1) carries the recognised bank name and card number, which overwrite
                // whatever the fields held.
                String bankName = data.getStringExtra("extra_bank_name");
                String cardNumber = data.getStringExtra("extra_card_number");
                etBankcardName.setText(bankName);
                etBankcardNo.setText(cardNumber);
                return;
            case Activity.RESULT_CANCELED:
                errorTip = R.string.canceled;
                break;
            case 2:
            case 3: {
                errorTip = R.string.error_camera;
                break;
            }
            case 4: {
                errorTip = R.string.license_file_not_found;
                break;
            }
            case 5: {
                errorTip = R.string.error_wrong_state;
                break;
            }
            case 6: {
                errorTip = R.string.license_expire;
                break;
            }
            case 7: {
                errorTip = R.string.error_package_name;
                break;
            }
            case 8: {
                errorTip = R.string.license_invalid;
                break;
            }
            case 9: {
                errorTip = R.string.timeout;
                break;
            }
            case 10: {
                errorTip = R.string.model_fail;
                break;
            }
            case 11: {
                errorTip = R.string.model_not_found;
                break;
            }
            case 12: {
                errorTip = R.string.error_api_key_secret;
                break;
            }
            case 13: {
                errorTip = R.string.model_expire;
                break;
            }
            case 14: {
                errorTip = R.string.error_server;
                break;
            }
            case 20:
                errorTip = R.string.network_timeout;
                break;
            case 21:
                errorTip = R.string.invalid_arguments;
                break;
            case 22:
                errorTip = R.string.capability_not_supported;
                break;
            // Codes not listed, such as 1 or 15, return without a toast.
            default:
                return;
        }


        showToastRes(errorTip);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_CARD || requestCode == REQUEST_CODE) {
            handleCardPermissionsResult(requestCode, grantResults);
        }
        // super still runs for every request code, including the ones handled above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
