/*
 * Tests the commission screens, from the list of quarters down to one shop's orders and an order's
 * detail dialog. rows lays out the window that holds a view and returns the children of the first
 * ListView under it, or of a RecyclerView when there is no ListView. rowShowing returns the first
 * row whose texts contain a string. open starts a screen for the current year and quarter.
 * ordersScreenOf logs in, opens this quarter's bill, then taps a bill row and then a shop.
 * ordersOf also waits for the first order and checks that it names that shop.
 */
package com.mia.wholesale.module.commission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mia.wholesale.AppTestSupport;
import com.mia.wholesale.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommissionListActivityTest extends AppTestSupport {

    /** Lays the screen (or dialog) out and returns the rows of its list. */
    static List<View> rows(View root) {
        // getRootView lets a view inside a dialog lay out the dialog's window rather than the
        // activity's.
        View top = root.getRootView();
        top.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        top.layout(0, 0, 480, 4000);
        ViewGroup list = find(root, ListView.class);
        // A ListView under root is preferred. A RecyclerView is searched for only when none is
        // found.
        if (list == null) list = find(root, RecyclerView.class);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    static View rowShowing(View root, String text) {
        for (View row : rows(root)) {
            if (shownTexts(row).contains(text)) return row;
        }
        return null;
    }

    static Activity open(Class<? extends Activity> type) {
        Calendar now = Calendar.getInstance();
        // MONTH counts from zero, so dividing by three and adding one gives the quarter. In May
        // that is 4 / 3 + 1 = 2.
        Intent intent = new Intent().putExtra("year", now.get(Calendar.YEAR)).putExtra("quarter", now.get(Calendar.MONTH) / 3 + 1);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void historyOpensTheQuarterWithItsBrandAndMemberRows() throws Exception {
        logInAs("13800000001", "123456");
        Activity history = Robolectric.buildActivity(HistoryCommissionListActivity.class).setup().get();
        View list = history.findViewById(R.id.list);
        waitFor(() -> !rows(list).isEmpty() && find(list, QuarterBillItemView.class) != null);
        QuarterBillItemView current = find(list, QuarterBillItemView.class); // the newest quarter comes first
        assertTrue(shownTexts(current).contains(history.getString(R.string.commission_history_no_bill)));
        current.performClick();
        Activity quarter = next(history);
        View bill = quarter.findViewById(R.id.list);
        waitFor(() -> rowShowing(bill, "邀请的门店") != null);
        assertTrue(rows(bill).get(0) instanceof RebateHeaderView);
        assertTrue(rowShowing(bill, "贝乐") instanceof RebateBrandItemView);
    }

    /** Logs in as the first shop, taps the row of this quarter's bill, then the shop in the list it opens: the shop's orders screen. */
    static Activity ordersScreenOf(String billRow, String shop) throws Exception {
        logInAs("13800000001", "123456");
        Activity quarter = open(CommissionListActivity.class);
        View bill = quarter.findViewById(R.id.list);
        waitFor(() -> rowShowing(bill, billRow) != null);
        rowShowing(bill, billRow).performClick();

        Activity shops = next(quarter);
        View shopList = shops.findViewById(R.id.list);
        waitFor(() -> rowShowing(shopList, shop) != null);
        rowShowing(shopList, shop).performClick();
        return next(shops);
    }

    /** The shop's orders, as ordersScreenOf opens them, once its first order shows. */
    static Activity ordersOf(String billRow, String shop) throws Exception {
        Activity orders = ordersScreenOf(billRow, shop);
        waitFor(() -> !rows(orders.findViewById(R.id.recycler_view)).isEmpty());
        View order = rows(orders.findViewById(R.id.recycler_view)).get(0);
        // The last shown text of the order row must start with the shop's name, which ties the
        // opened orders to the tapped shop.
        assertTrue(shownTexts(order).toString(), shownTexts(order).get(shownTexts(order).size() - 1).startsWith(shop));
        return orders;
    }

    @Test
    public void memberRowLeadsToTheMembersOrdersAndTheirDetail() throws Exception {
        Activity orders = ordersOf("邀请的门店", "阳光母婴");
        View order = rows(orders.findViewById(R.id.recycler_view)).get(0);
        // For a member's orders the rebate view is hidden.
        assertEquals(View.GONE, orders.findViewById(R.id.order_rebate).getVisibility());
        order.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OrderDetailDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog detail = ShadowDialog.getLatestDialog();
        List<View> items = rows(detail.findViewById(R.id.recycler_view));
        // The detail of this order must list exactly one item.
        assertEquals(1, items.size());
        // a member's order shows each item's state, not the rebate (that is for the shop's own orders)
        assertTrue(shownTexts(items.get(0)).toString(), shownTexts(items.get(0)).contains("待收货"));
        detail.findViewById(R.id.close).performClick();
        assertTrue(!detail.isShowing());
    }

    @Test
    public void ownBrandRowLeadsToTheShopsOwnOrders() throws Exception {
        ordersOf("贝乐", "小王便利店");
    }

    @Test
    public void aMemberWithoutOrdersShowsTheEmptyPage() throws Exception {
        // This member has no orders, so the screen must show its empty text instead of rows.
        Activity orders = ordersScreenOf("邀请的门店", "乐家超市");
        waitFor(() -> shownTexts(orders.getWindow().getDecorView()).contains("暂无数据"));
    }
}
