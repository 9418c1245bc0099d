/*
 * Drives the order list screen under Robolectric and checks each action against the server's
 * account JSON for one shop. open builds the screen on a tab, page finds that tab's fragment view
 * by its filter, and bottomOf waits for an order's row and returns its button bar. tapAndConfirm
 * and tapAndConfirmMovesOut chain these: tap a button, accept the dialog, then poll until both the
 * server status and the page agree. order and firstWithStatus read the orders array directly. The
 * logistics test reuses open, page, bottomOf and firstWithStatus.
 */
package com.mia.wholesale.module.order.list;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mia.wholesale.AppTestSupport;
import com.mia.wholesale.R;
import com.mia.wholesale.module.shopping.cart.CartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.mia.wholesale.module.shopping.pay.PayActivityTest.placeOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order list: a tab per state, and the buttons that cancel, confirm receipt and buy again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class OrderListActivityTest extends AppTestSupport {
    /**
     * Every test here logs into this account, and order and firstWithStatus read only its orders,
     * so their results match what the logged-in shop's list shows.
     */
    static final String PHONE = "13800000001";

    public static OrderListActivity open(int index) {
        // setup() runs the lifecycle through resume, so the pager's fragments exist before page()
        // looks for them; the "index" extra chooses the tab shown first.
        return Robolectric.buildActivity(OrderListActivity.class, new Intent().putExtra("index", index)).setup().get();
    }

    /** The shown page of the tab that asks for the given list filter. */
    public static View page(OrderListActivity list, int filter) {
        // Matches on the fragment's "status" argument, not its pager position, which is why
        // filters (2, 4, 7) differ from the tab indexes given to open (1, 3, 4); gives null if no
        // attached fragment carries that filter.
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderListFragment && f.getArguments().getInt("status") == filter) return f.getView();
        }
        return null;
    }

    public static JsonObject order(String code) {
        for (JsonElement e : server.account(PHONE).getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            // Accepts either code, so the value placeOrder returns finds its order whichever field
            // it matches; the first hit in array order wins.
            if (o.get("superiorCode").getAsString().equals(code) || o.get("orderCode").getAsString().equals(code)) return o;
        }
        return null;
    }

    public static String firstWithStatus(int status) {
        List<JsonElement> orders = server.account(PHONE).getAsJsonArray("orders").asList();
        // Scanning from the end returns the order with the status that sits latest in the array,
        // e.g. of three status-5 orders the last one; null when none has it.
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (orders.get(i).getAsJsonObject().get("status").getAsInt() == status) return orders.get(i).getAsJsonObject().get("orderCode").getAsString();
        }
        return null;
    }

    /** Waits until the page lists the order, then gives its bottom bar with the buttons. */
    public static View bottomOf(View page, String orderCode) throws Exception {
        // Only laid-out children exist in a ListView, so the tall screen from the class config
        // lets more orders be scanned.
        ListView listView = find(page, ListView.class);
        // The rows fill in after the fragment loads, so the scan below waits until the order
        // number text appears.
        waitFor(() -> viewWithText(page, "订单号：" + orderCode) != null);
        boolean seen = false;
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            // An order spans several children: the one showing its number and a later one holding
            // the OrderBottomView. seen stays true once the number is found, so the first bar at
            // or after it is returned.
            seen |= viewWithText(child, "订单号：" + orderCode) != null;
            OrderBottomView bottom = find(child, OrderBottomView.class);
            if (seen && bottom != null) return bottom;
        }
        // Reached when no laid-out child from the number onward holds a bar.
        throw new AssertionError("no buttons for " + orderCode);
    }

    static void tapAndConfirm(View bottom, String button) throws Exception {
        viewWithText(bottom, button).performClick();
        // The confirm dialog may appear later than the click, so this waits until the latest
        // dialog is showing before tapping its "确定" button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
    }

    /** On the tab's page, taps the order's button and confirms; waits until the server holds the new status and the page lists the order no more. */
    static void tapAndConfirmMovesOut(int index, int filter, String code, String button, int status) throws Exception {
        // The page view is taken once and reused in the wait below, so the check sees that same
        // view refresh.
        View page = page(open(index), filter);
        tapAndConfirm(bottomOf(page, code), button);
        // Both must hold: the server stored the new status and the row left this filter's page.
        waitFor(() -> order(code).get("status").getAsInt() == status && viewWithText(page, "订单号：" + code) == null);
    }

    @Test
    public void aLinkOpensTheTabOfItsOrderType() throws Exception {
        logInAs(PHONE, "123456");
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("miamdb://orderList?orderType=2"))).setup().get();
        assertEquals(1, ((ViewPager) list.findViewById(R.id.viewPager)).getCurrentItem());   // 待付款
    }

    @Test
    public void cancelTakesTheOrderOutOfToPay() throws Exception {
        logInAs(PHONE, "123456");
        // A freshly placed order is used so seeded orders stay for other tests; order() turns the
        // returned code into the orderCode the list prints.
        String code = order(placeOrder(PHONE)).get("orderCode").getAsString();
        // Tab 1, filter 2; the server must hold status 6 after the cancel.
        tapAndConfirmMovesOut(1, 2, code, "取消订单", 6);
    }

    @Test
    public void confirmingReceiptFinishesTheOrder() throws Exception {
        logInAs(PHONE, "123456");
        // Takes an existing status-3 order from tab 3, filter 4, and expects status 5 after
        // confirming receipt.
        tapAndConfirmMovesOut(3, 4, firstWithStatus(3), "确认收货", 5);
    }

    @Test
    public void oneMorePutsTheGoodsBackInTheCart() throws Exception {
        logInAs(PHONE, "123456");
        String code = firstWithStatus(5);
        int before = 0;
        // Sums quantities rather than counting entries, so adding more of an item already in the
        // cart still raises the total.
        for (JsonElement e : server.account(PHONE).getAsJsonArray("cart")) before += e.getAsJsonObject().get("quantity").getAsInt();
        OrderListActivity list = open(4);
        viewWithText(bottomOf(page(list, 7), code), "再来一单").performClick();
        // peek leaves the start intent in place for the assertion below, which consumes it.
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(CartActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        int after = 0;
        for (JsonElement e : server.account(PHONE).getAsJsonArray("cart")) after += e.getAsJsonObject().get("quantity").getAsInt();
        // Only a rise is checked, not its size.
        assertTrue(after > before);
    }
}
