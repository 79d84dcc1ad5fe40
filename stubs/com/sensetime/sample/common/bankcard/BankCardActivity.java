// Stand-in for the SenseTime bank-card scanner: a plain screen whose button returns the bank name and card number typed in its fields.
package com.sensetime.sample.common.bankcard;

import android.content.Intent;

import com.sensetime.sample.common.DeviceScreen;

public class BankCardActivity extends DeviceScreen {

    @Override
    protected String[] fields() {
        return new String[]{"银行名称", "卡号"};
    }

    @Override
    protected String hint() {
        return "将银行卡放入框内";
    }

    @Override
    protected String action() {
        return "扫描";
    }

    @Override
    protected void capture() {
        Intent data = new Intent();
        data.putExtra("extra_bank_name", typed(0));
        data.putExtra("extra_card_number", typed(1));
        setResult(RESULT_OK, data);
        finish();
    }
}
