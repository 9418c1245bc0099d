/*
 * Plays WeChat returning a failed payment: after placing an order and opening the pay screen, the
 * test starts WXPayEntryActivity with a PayResp carrying ERR_COMM, packed by
 * WXEntryActivityTest.fromWeChat. It then expects the entry screen to finish, a failure toast, and
 * no new screen started by the pay screen.
 */
package com.mia.wholesale.wxapi;

import android.app.Activity;

import com.mia.wholesale.AppTestSupport;
import com.mia.wholesale.module.shopping.pay.PayActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.mia.wholesale.module.shopping.pay.PayActivityTest.open;
import static com.mia.wholesale.module.shopping.pay.PayActivityTest.placeOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat hands a pay result to the pay entry screen, which passes it on to the pay screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class WXPayEntryActivityTest extends AppTestSupport {

    @Test
    public void aFailedWeChatPaymentReachesThePayScreen() throws Exception {
        logInAs("13800000001", "123456");
        String code = placeOrder("13800000001");
        // The pay screen stays alive while the entry screen runs, so the failure has a screen to
        // reach.
        PayActivity pay = open(code);

        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_COMM;
        Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class, WXEntryActivityTest.fromWeChat(resp)).setup().get();

        assertTrue(entry.isFinishing());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // After the failure, the pay screen starts no success screen or anything else.
        assertNull(shadowOf(pay).getNextStartedActivity());
    }
}
