/*
 * Opens the parcel tracking screen from the "查看物流" button of the latest status-5 order on tab 4,
 * filter 7, reusing the order list test's helpers, and checks that the newest tracking step is
 * shown above the older one.
 */
package com.mia.wholesale.module.order.logistics;

import android.app.Activity;
import android.view.View;

import com.mia.wholesale.AppTestSupport;
import com.mia.wholesale.module.order.list.OrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.mia.wholesale.module.order.list.OrderListActivityTest.bottomOf;
import static com.mia.wholesale.module.order.list.OrderListActivityTest.firstWithStatus;
import static com.mia.wholesale.module.order.list.OrderListActivityTest.open;
import static com.mia.wholesale.module.order.list.OrderListActivityTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A finished order's parcel, opened from the order list: the carrier and the steps, newest first. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class LogisticsActivityTest extends AppTestSupport {

    @Test
    public void showsTheParcelsStepsNewestFirst() throws Exception {
        logInAs("13800000001", "123456");
        String code = firstWithStatus(5);
        OrderListActivity list = open(4);
        View bottom = bottomOf(page(list, 7), code);
        viewWithText(bottom, "查看物流").performClick();
        Activity logistics = next(list);
        assertEquals(LogisticsActivity.class, logistics.getClass());
        // The steps arrive after the screen opens, so this waits for the "已签收" step before
        // collecting texts.
        waitFor(() -> viewWithText(logistics.getWindow().getDecorView(), "已签收") != null);
        List<String> shown = shownTexts(logistics.getWindow().getDecorView());
        // shownTexts lists texts in view order, so the smaller index is shown higher; a missing
        // "商家已发货" gives -1 and fails, and the whole list is printed as the message.
        assertTrue(shown.toString(), shown.indexOf("已签收") < shown.indexOf("商家已发货"));
    }
}
