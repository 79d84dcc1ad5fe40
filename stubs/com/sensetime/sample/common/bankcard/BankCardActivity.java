// Stand-in for the SenseTime bank-card scanner: a plain screen whose button returns the bank name and card number from this intent's extras.
package com.sensetime.sample.common.bankcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BankCardActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView hint = new TextView(this);
        hint.setText("将银行卡放入框内");
        root.addView(hint);
        Button scan = new Button(this);
        scan.setText("扫描");
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishScan();
            }
        });
        root.addView(scan);
        setContentView(root);
    }

    private void finishScan() {
        String bankName = getIntent().getStringExtra("extra_bank_name");
        String cardNumber = getIntent().getStringExtra("extra_card_number");
        Intent data = new Intent();
        data.putExtra("extra_bank_name", bankName != null ? bankName : "");
        data.putExtra("extra_card_number", cardNumber != null ? cardNumber : "");
        setResult(RESULT_OK, data);
        finish();
    }
}
