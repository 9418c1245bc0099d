/*
 * Exercises the pay screen against the stub server's account data. placeOrder clears the cart
 * selection, adds one item and creates an order through OrderService2, returning the order's
 * superior code; open starts PayActivity with that code and waits until the balance method's label
 * shows; choose clicks the list row of a named method. The balance test reads the balance and
 * amount due from the server before paying and compares them after, then follows the success
 * screen on to the order list. The UnionPay test runs the UnionPay client activity with the
 * request the pay screen sent and hands its result back. Each test logs in before placing an
 * order.
 */
package com.mia.wholesale.module.shopping.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewParent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mia.wholesale.AppTestSupport;
import com.mia.wholesale.R;
import com.mia.wholesale.api.OrderService2;
import com.mia.wholesale.dto.CreateOrderDTO;
import com.mia.wholesale.model.checkout.CreateOrderParams;
import com.mia.wholesale.module.order.list.OrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.mia.wholesale.module.shopping.cart.CartActivityTest.addToCart;
import static com.mia.wholesale.module.shopping.cart.CartActivityTest.selectNone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Paying an order: with the shop's balance it is paid at once; UnionPay's client ends unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class PayActivityTest extends AppTestSupport {
    static final String PHONE = "13800000001";

    /** One bottle of soap ordered from the cart (only it selected), as checkout does; its superior code. */
    public static String placeOrder(String phone) throws Exception {
        selectNone();
        addToCart("i5", "s6", "36", 1);
        CreateOrderParams params = new CreateOrderParams();
        params.saleMode = 1;
        // Takes the id of the account's first address on the stub server; an account with an empty
        // "addresses" array makes get(0) throw.
        params.addressId = server.account(phone).getAsJsonArray("addresses").get(0).getAsJsonObject().get("id").getAsString();
        // createOrder reports through a callback, and the helper turns that reply into the
        // returned DTO.
        CreateOrderDTO order = sendAndWaitForReply(callback -> OrderService2.createOrder(params, callback));
        return order.data.superiorCode;
    }

    /**
     * Scans the account's orders linearly for a matching superiorCode and returns null when none
     * matches, so callers that chain .get() fail with a NullPointerException on an unknown code.
     */
    static JsonObject order(String phone, String code) {
        for (JsonElement e : server.account(phone).getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("superiorCode").getAsString().equals(code)) return e.getAsJsonObject();
        }
        return null;
    }

    public static PayActivity open(String code) throws Exception {
        // PayActivity reads the code from the "super_order_code" extra, and setup() runs it
        // through create, start and resume before the wait begins.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("super_order_code", code)).setup().get();
        waitFor(() -> viewWithText(pay.getWindow().getDecorView(), "余额支付") != null);
        return pay;
    }

    /** Taps the pay method row that shows the given name. */
    static void choose(PayActivity pay, String name) {
        // Climbs from the label's parent until the next parent is the ListView, so v ends as the
        // row itself and the click goes to the row, not to the label. A label outside any ListView
        // walks past the root to null and throws.
        ViewParent v = viewWithText(pay.getWindow().getDecorView(), name).getParent();
        while (!(v.getParent() instanceof android.widget.ListView)) v = v.getParent();
        ((View) v).performClick();
    }

    @Test
    public void balancePaysTheOrderAndShowsPaySuccess() throws Exception {
        logInAs(PHONE, "123456");
        String code = placeOrder(PHONE);
        // Both numbers come from the server before paying, so the expectation follows its own
        // data: for example, a balance of 100 and 36 due gives 64, checked within 0.001.
        double balance = server.account(PHONE).get("balance").getAsDouble();
        double due = order(PHONE, code).get("payAllPrice").getAsDouble();
        PayActivity pay = open(code);
        choose(pay, "余额支付");
        pay.findViewById(R.id.to_pay_btn).performClick();
        // The pay screen starting its next activity marks the end of the balance payment, so the
        // server-side checks below run only after it.
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);

        assertEquals(balance - due, server.account(PHONE).get("balance").getAsDouble(), 0.001);
        assertEquals(1, order(PHONE, code).get("isPaid").getAsInt());
        assertEquals(2, order(PHONE, code).get("status").getAsInt());
        Activity success = next(pay);
        assertEquals(PaySuccessActivity.class, success.getClass());
        waitFor(() -> viewWithText(success.getWindow().getDecorView(), "支付成功") != null);
        success.findViewById(R.id.view_order_detail).performClick();
        Intent orders = shadowOf(success).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), orders.getComponent().getClassName());
        // The default of -1 keeps a missing "index" extra from passing as 2.
        assertEquals(2, orders.getIntExtra("index", -1));
    }

    @Test
    public void unionPayEndsUnpaidAndStaysOnThePayScreen() throws Exception {
        logInAs(PHONE, "123456");
        String code = placeOrder(PHONE);
        PayActivity pay = open(code);
        choose(pay, "银联支付");
        pay.findViewById(R.id.to_pay_btn).performClick();
        // UnionPay is started for a result, and Robolectric records that one start in both the
        // for-result list and the plain list.
        waitFor(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        Intent request = shadowOf(pay).getNextStartedActivityForResult().intent;
        // Draining the plain copy here means the assertNull below sees only starts made after the
        // result came back.
        shadowOf(pay).getNextStartedActivity(); // the same start, seen as a plain start
        Activity unionPay = Robolectric.buildActivity(com.unionpay.uppay.PayActivity.class, request).setup().get();
        // receiveResult delivers the client's result code and intent to the pay screen's
        // onActivityResult with the original request.
        shadowOf(pay).receiveResult(request, shadowOf(unionPay).getResultCode(), shadowOf(unionPay).getResultIntent());

        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        assertNull(shadowOf(pay).getNextStartedActivity());
    }
}
