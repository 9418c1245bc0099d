// Stand-in for com.unionpay.uppay.PayActivity, the pay screen of the UnionPay client SDK (not
// served by any registry). Billing stand-in: no UnionPay service can be reached, so it pays
// nothing and at once hands back pay_result "cancel", as UnionPay does when the user leaves.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", "cancel");
        setResult(RESULT_OK, data);
        finish();
    }
}
