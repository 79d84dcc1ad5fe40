/*
 * Bottom sheet that collects a verification code and hands it to a payment callback. Construction
 * inflates the layout, shows it at full display width and dims the host activity. If a code
 * listener is set, show starts the 60-second resend countdown and requests a code at once. The
 * code field is filled only by the virtual keyboard grid, whose tap handler appends keys or
 * deletes the last character. The payment button passes the trimmed code and the button itself to
 * its listener without closing the dialog.
 */
package com.dalritor.policy.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalritor.policy.R;
import com.dalritor.policy.util.CommonUtils;

import java.util.ArrayList;
import java.util.Map;

public class PayDialog {
    private Dialog dialog;
    private Context context;

    private TextView tvValidationCode;//验证码
    private ImageView tvDialogClose;//dialog顶部叉号
    private TextView tvPhoneNumber;//手机号
    private TextView tvPayment;//确认支付
    private GridView gridView;//键盘
    private MyCount mMyCount;//计时器
    private EditText edInputValidationCode;//输入验证码
    private VirtualKeyboardView virtualKeyboardView;//自定义view


    private String phoneNumber;

    public PayDialog(Context context, String phoneNumber) {
        this.context = context;
        this.phoneNumber = phoneNumber;
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
                setBgBlack();
            }
            return;
        }
        dialog = new Dialog(context,R.style.ActionSheetDialogStyle);
        View layout = LayoutInflater.from(context).inflate(
                R.layout.my_dialog, null);
        initDialogView(layout);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        final Display display = ((Activity) context).getWindowManager()
                .getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        dialog.show();
        // Bottom gravity plus the full display width set below anchor the window as a sheet across
        // the foot of the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        params.width = display.getWidth();
        dialog.getWindow().setAttributes(params);
        dialog.show();
        setBgBlack();
        // Restores the host window on every dismissal, including dissMiss, KillDialog and the back
        // key.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setBgwrite();
            }
        });
    }

    private void initDialogView(View view) {
        tvDialogClose = view.findViewById(R.id.tv_dialog_colse);
        tvPhoneNumber = view.findViewById(R.id.tv_phone_number);
        // A null or empty phone number leaves only the prefix. Otherwise CommonUtils.maskPhone
        // supplies the shown form.
        tvPhoneNumber.setText("已发送至手机号" + (TextUtils.isEmpty(phoneNumber) ? "" : CommonUtils.maskPhone(phoneNumber)));
        edInputValidationCode = view.findViewById(R.id.rd_input_validation_code);
        // TYPE_NULL gives the field no text input type, so the system soft keyboard is not raised
        // for it and text comes only from the grid handler.
        edInputValidationCode.setInputType(InputType.TYPE_NULL);
        tvValidationCode = view.findViewById(R.id.tv_validation_code);
        tvPayment = view.findViewById(R.id.tv_payment);
        virtualKeyboardView = view.findViewById(R.id.vk_view);
        initValidationView(tvValidationCode);
        tvPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens without a listener. An empty trimmed code only shows a toast. A
                // code is passed on while the dialog stays open with the host window undimmed, so
                // closing is left to the caller through dissMiss or KillDialog.
                if (onButtoneClickListener != null) {
                    if (TextUtils.isEmpty(edInputValidationCode.getText().toString().trim())) {
                        Toast.makeText(context, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        onButtoneClickListener.onClickListener(edInputValidationCode.getText().toString().trim(), tvPayment);
                        if (dialog != null) {
                            setBgwrite();
                        }
                    }
                }
            }
        });

        tvDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    setBgwrite();
                }
            }
        });

        // valueList must be filled before any grid tap, because the item listener indexes it by
        // position.
        valueList = virtualKeyboardView.getValueList();
        tvValidationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MyCount disables this label while it counts, so further taps are not delivered
                // until it finishes. The code listener must be set before the label is tapped.
                mMyCount.start();
                onValidationCodeClickListener.onClickListener();
            }
        });
        gridView = virtualKeyboardView.getGridView();
        gridView.setOnItemClickListener(onItemClickListener);
    }

    private boolean mIsGettingVerificationCode = false;
    private ArrayList<Map<String, String>> valueList;

    private void initValidationView(TextView textView) {
        // 60,000 ms in total with 1,000 ms ticks. The label goes back to its starting text on
        // finish.
        mMyCount = new MyCount(60000, 1000, textView, "获取验证码");
        mMyCount.setOnEvent(new MyCount.OnEvent() {
            @Override
            public void onEvent(long secondsLeft) {
                // secondsLeft is 0 on finish, and also on a last tick with under a second left.
                if (secondsLeft == 0) {
                    mIsGettingVerificationCode = false;
                }
            }
        });
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            String input = null; // 输出框信息
            // Positions 0 to 8 and 10 append that entry's "name" value to the trimmed text.
            if (position < 11 && position != 9) { // 点击0~9按钮
                input = edInputValidationCode.getText().toString().trim()
                        + valueList.get(position).get("name");
            } else {
                // Position 9 appends its value only while the text has no "." yet, and then
                // returns at the check below because it is not 11.
                if (position == 9) {
                    String valuesString = edInputValidationCode.getText().toString().trim();
                    // position为 11 时点击清除键
                    if (!valuesString.contains(".")) {
                        input = valuesString + valueList.get(position).get("name");
                        edInputValidationCode.setText(input);
                        edInputValidationCode.setSelection(edInputValidationCode.getText().length());
                    }
                }
                // Every position other than 11 stops here. Position 11 removes the last character,
                // so "1234" becomes "123", and empty text is left unchanged.
                if (position != 11) { // 点击清除键
                    return;
                }
                input = edInputValidationCode.getText().toString().trim();
                if (input.length() <= 0) {
                    return;
                }
                input = input.substring(0, input.length() - 1);
            }

            edInputValidationCode.setText(input);
            // Puts the caret after the last character of the rebuilt text.
            edInputValidationCode.setSelection(edInputValidationCode.getText().length());
        }
    };


    /**
     * Dismisses if showing, then clears the reference, so later calls to show, dissMiss and the
     * close handler do nothing.
     */
    public void KillDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    /**
     * Dismisses but keeps the Dialog, so a later show can display it again, and the countdown
     * restarts if a code listener is set.
     */
    public PayDialog dissMiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
        return this;
    }

    /**
     * Dims the host activity window to alpha 0.6 with FLAG_DIM_BEHIND.
     */
    public void setBgBlack() {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 0.6f;
        ((Activity) context).getWindow().setAttributes(lp);
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Writes fixed values, so the repeated calls from the handlers and the dismiss listener leave
     * the same state.
     */
    public void setBgwrite() {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 1.0f;
        ((Activity) context).getWindow().setAttributes(lp);
        ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public interface onButtoneClickListener {
        public void onClickListener(String code, TextView tvPayment);
    }

    public interface OnValidationCodeClickListener {
        public void onClickListener();
    }

    private onButtoneClickListener onButtoneClickListener;
    private OnValidationCodeClickListener onValidationCodeClickListener;

    public PayDialog setOnButtoneClickListener(onButtoneClickListener onButtoneClickListener) {
        this.onButtoneClickListener = onButtoneClickListener;
        return this;
    }

    public PayDialog setOnValidationCodeClickListener(OnValidationCodeClickListener onValidationCodeClickListener) {
        this.onValidationCodeClickListener = onValidationCodeClickListener;
        return this;
    }

    public PayDialog show() {
        if (dialog != null) {
            dialog.show();
            // The countdown starts and a code is requested only when both the timer and the code
            // listener exist, so set the listener before calling show.
            if (mMyCount != null && onValidationCodeClickListener != null) { //默认发送验证码
                mMyCount.start();
                onValidationCodeClickListener.onClickListener();
            }
        }
        return this;
    }

}
