/*
 * Opens HomeActivity on tab 3 to test the my page for a logged-in account. The first test compares
 * each order badge with a count of that account's orders of the matching status in the test
 * server's record. It then checks which screens the order icons, the coupon icon and the header's
 * second-to-last button start. The second test checks that the header's last button opens one chat
 * through the ChatClient stub, carrying the shop's setting id and the user id.
 */
package com.mia.wholesale.module.my;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.mia.commons.widget.CommonHeader;
import com.mia.stubs.chat.ChatClient;
import com.mia.wholesale.AppTestSupport;
import com.mia.wholesale.R;
import com.mia.wholesale.module.personal.coupon.CouponListActivity;
import com.mia.wholesale.module.home.HomeActivity;
import com.mia.wholesale.module.order.list.OrderListActivity;
import com.mia.wholesale.module.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The "my" tab: the shop and its order counts from the server, and the entries to other screens. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest extends AppTestSupport {

    /**
     * A hidden badge reads as 0 so it can be compared directly with a zero order count.
     */
    private static String badge(View page, int icon) {
        TextView number = (TextView) page.findViewById(icon).findViewById(R.id.my_icon_number);
        return number.isShown() ? number.getText().toString() : "0";
    }

    /**
     * Counts the account's orders with the given status and returns the count as a string to match
     * badge text.
     */
    private static String orders(int status) {
        int n = 0;
        for (JsonElement order : server.account("13800000001").getAsJsonArray("orders")) {
            if (order.getAsJsonObject().get("status").getAsInt() == status) n++;
        }
        return "" + n;
    }

    private static Class<?> opened(HomeActivity home, View entry) throws Exception {
        entry.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Takes the intent the click just started and turns its class name back into a class for
        // comparison.
        return Class.forName(intent.getComponent().getClassName());
    }

    @Test
    public void showsTheShopAndItsOrderCountsAndOpensItsEntries() throws Exception {
        logInAs("13800000001", "123456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("tab", 3)).setup().get();
        View page = home.findViewById(R.id.my_ptr_refreshview);
        // Waits for the shop name and for the pending-receive badge to equal the count of status
        // 3. The nonzero check keeps a hidden badge from matching an empty count.
        waitFor(() -> viewWithText(page, "小王便利店") != null
                && badge(page, R.id.my_icon_pending_receive_goods).equals(orders(3)) && !orders(3).equals("0"));
        // Status 1 pairs with the pending-payment badge and status 2 with the pending-shipment
        // badge.
        assertEquals(orders(1), badge(page, R.id.my_icon_pending_payment));
        assertEquals(orders(2), badge(page, R.id.my_icon_pending_send_goods));

        assertEquals(OrderListActivity.class, opened(home, page.findViewById(R.id.my_icon_pending_payment)));
        page.findViewById(R.id.my_icon_pending_receive_goods).performClick();
        // The pending-receive icon opens the order list at index 3.
        assertEquals(3, shadowOf(home).getNextStartedActivity().getIntExtra("index", -1));
        assertEquals(CouponListActivity.class, opened(home, page.findViewById(R.id.my_icon_coupon)));
        CommonHeader header = (CommonHeader) home.findViewById(R.id.commonHeader);
        // The header's right buttons are taken from the end: the second-to-last opens settings,
        // and the last, used below, opens the service chat.
        assertEquals(SettingActivity.class, opened(home, header.getRightContainer().getChildAt(header.getRightContainer().getChildCount() - 2)));
    }

    @Test
    public void theServiceButtonOpensTheShopsServiceChatForTheUser() throws Exception {
        logInAs("13800000001", "123456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("tab", 3)).setup().get();
        waitFor(() -> viewWithText(home.findViewById(R.id.my_ptr_refreshview), "小王便利店") != null);
        CommonHeader header = (CommonHeader) home.findViewById(R.id.commonHeader);
        // Opened chats accumulate across the run, so the count before the click tells which entry
        // the click added.
        int before = ChatClient.getOpenedChats().size();
        header.getRightContainer().getChildAt(header.getRightContainer().getChildCount() - 1).performClick();
        assertEquals(before + 1, ChatClient.getOpenedChats().size());
        ChatClient.Chat chat = ChatClient.getOpenedChats().get(before);
        assertEquals("cs1001", chat.settingId);
        assertEquals("1001", chat.userId);
    }
}
