/*
 * Opens OrderDetailActivity on a 1600dp-tall screen for the first order with status 5, found
 * through the OrderListActivityTest helpers. It checks the shown texts against the server's record
 * of that order, then taps the logistics button and checks the screen it starts.
 */
package com.mia.wholesale.module.order.detail;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.mia.wholesale.AppTestSupport;
import com.mia.wholesale.module.order.logistics.LogisticsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.mia.wholesale.module.order.list.OrderListActivityTest.firstWithStatus;
import static com.mia.wholesale.module.order.list.OrderListActivityTest.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An order's detail: state, receiver, goods and amounts from the server; its logistics button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class OrderDetailActivityTest extends AppTestSupport {

    @Test
    public void showsTheOrderAndOpensItsLogistics() throws Exception {
        logInAs("13800000001", "123456");
        String code = firstWithStatus(5);
        JsonObject order = order(code);
        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("orderCode", code)).setup().get();
        // The logistics button shows only once the detail has loaded, so its text marks when
        // checking can start.
        waitFor(() -> viewWithText(detail.getWindow().getDecorView(), "查看物流") != null);
        List<String> shown = shownTexts(detail.getWindow().getDecorView());
        String receiver = order.getAsJsonObject("address").get("name").getAsString();
        String goods = order.getAsJsonArray("lines").get(0).getAsJsonObject().get("name").getAsString();
        // The state text and the goods name must be whole texts, while the receiver and the order
        // code only need to appear inside some text, checked on the joined list.
        assertTrue(shown.toString(), shown.contains("已完成") && shown.toString().contains(receiver) && shown.contains(goods)
                && shown.toString().contains(code));

        viewWithText(detail.getWindow().getDecorView(), "查看物流").performClick();
        Intent logistics = shadowOf(detail).getNextStartedActivity();
        assertEquals(LogisticsActivity.class.getName(), logistics.getComponent().getClassName());
        // The logistics screen receives the same order code.
        assertEquals(code, logistics.getStringExtra("orderCode"));
    }
}
