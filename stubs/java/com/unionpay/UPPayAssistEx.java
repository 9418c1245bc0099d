// Stand-in for com.unionpay.UPPayAssistEx of the UnionPay client SDK (not served by any registry):
// only the member the app calls. Billing stand-in: like the SDK it opens UnionPay's pay screen for
// a result (request code 10), and that screen (uppay.PayActivity) always ends unpaid.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {
    static final int REQUEST_CODE = 10;

    public static void startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
