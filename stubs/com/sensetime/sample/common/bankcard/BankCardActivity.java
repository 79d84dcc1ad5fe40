// Stand-in for the SenseTime bank-card scanner: a plain screen whose button returns the bank name and card number from this intent's extras.
package com.sensetime.sample.common.bankcard;

import android.content.Intent;

import com.sensetime.sample.common.DeviceScreen;

public class BankCardActivity extends DeviceScreen {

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
        String bankName = getIntent().getStringExtra("extra_bank_name");
        String cardNumber = getIntent().getStringExtra("extra_card_number");
        Intent data = new Intent();
        data.putExtra("extra_bank_name", bankName != null ? bankName : "");
        data.putExtra("extra_card_number", cardNumber != null ? cardNumber : "");
        setResult(RESULT_OK, data);
        finish();
    }
}
