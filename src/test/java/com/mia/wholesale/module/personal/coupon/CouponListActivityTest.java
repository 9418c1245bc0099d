/*
 * Drives the coupon screens end to end against the test server. Each test logs in as a test
 * account, builds the activity and reaches its list through page or rowOf. It then checks both
 * what the rows show and, through serverHolds or server.account, what the server's copy of the
 * account now records. page taps a status tab and returns the fragment view whose "status"
 * argument matches; the tests pair the unused, used and expired tabs with statuses 1, 2 and 3.
 * rowOf finds a coupon row by one of its shown texts, so coupons are named by title rather than by
 * position.
 */
package com.mia.wholesale.module.personal.coupon;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.mia.commons.widget.ptr.PullToRefreshLoadMoreView;
import com.mia.wholesale.AppTestSupport;
import com.mia.wholesale.R;
import com.mia.wholesale.model.CouponInfo;
import com.mia.wholesale.model.checkout.CheckoutCouponInfo;
import com.mia.wholesale.module.search.HomeSearchProductActivity;
import com.mia.wholesale.uiwidget.CommonEmptyView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CouponListActivityTest extends AppTestSupport {

    static List<View> rows(View root) {
        // Returns the list's rows as views, so callers can test each row's class and its shown
        // texts.
        return laidOutRows(find(root, ListView.class), View.class);
    }

    /** The page of the coupon list for a status, after tapping its tab. */
    static View page(Activity coupons, int titleRes, int status) throws Exception {
        // The tab is found by its shown title from the string resource, not by index, so the
        // lookup does not depend on the tabs' order.
        View tab = viewWithText(coupons.findViewById(R.id.tab_layout), coupons.getString(titleRes));
        tab.performClick();
        // Pages are told apart only by the int "status" in their arguments. The status passed in
        // must belong to the tab named by titleRes, or the wrong page comes back.
        for (Fragment f : ((FragmentActivity) coupons).getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("status") == status) {
                // While the first row is still a PullToRefreshLoadMoreView the page has not shown
                // its result. Waiting for any other first row covers the receive row, a coupon and
                // the empty view alike.
                waitFor(() -> !(rows(f.getView()).get(0) instanceof PullToRefreshLoadMoreView));
                return f.getView();
            }
        }
        // Reached when no fragment carries the status, for example when a tab title and a status
        // belong to different tabs.
        throw new AssertionError("no page for status " + status);
    }

    /**
     * A row matches when one of its shown texts equals words as a whole, since contains is asked
     * of the text collection. Null means no laid-out coupon row shows it, which the tests use to
     * assert absence.
     */
    static CouponItemView rowOf(View page, String words) {
        for (View row : rows(page)) {
            if (row instanceof CouponItemView && shownTexts(row).contains(words)) return (CouponItemView) row;
        }
        return null;
    }

    /**
     * Looks the code up in the server's record of the account, so a bound coupon is checked where
     * it is stored and not only in the list.
     */
    static boolean serverHolds(String phone, String code) {
        for (JsonElement c : server.account(phone).getAsJsonArray("coupons")) {
            if (c.getAsJsonObject().get("couponCode").getAsString().equals(code)) return true;
        }
        return false;
    }

    @Test
    public void tabsListTheCouponsOfEachStatus() throws Exception {
        logInAs("13800000001", "123456");
        Activity coupons = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        // Status 1 is the unused tab; its page must list both usable coupons and no row showing
        // "已过期".
        View unused = page(coupons, R.string.personal_coupon_tab_unused, 1);
        assertNotNull(rowOf(unused, "全场通用"));
        assertNotNull(rowOf(unused, "母婴专享"));
        assertEquals(null, rowOf(unused, "已过期"));
        View expired = page(coupons, R.string.personal_coupon_tab_expired, 3);
        assertNotNull(rowOf(expired, "已过期"));
        // Expired coupons keep their row but hide the use button, and the check asks for GONE, not
        // just invisible.
        assertEquals(View.GONE, rowOf(expired, "已过期").findViewById(R.id.use).getVisibility());
    }

    @Test
    public void aTabWithNoCouponsShowsTheEmptyPage() throws Exception {
        logInAs("13800000003", "111111");
        Activity coupons = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        View used = page(coupons, R.string.personal_coupon_tab_used, 2);
        // This account holds no used coupons, so the used tab's first row is the CommonEmptyView
        // with its "暂无优惠券" message.
        assertTrue(rows(used).get(0) instanceof CommonEmptyView);
        assertTrue(shownTexts(rows(used).get(0)).contains("暂无优惠券"));
        waitFor(() -> !rows(used).isEmpty() && shownTexts(used).contains("没有更多了")); // its end, not a loading footer for good
    }

    @Test
    public void bindingACodeAddsTheCouponToTheUnusedTab() throws Exception {
        logInAs("13800000002", "654321");
        Activity coupons = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        View unused = page(coupons, R.string.personal_coupon_tab_unused, 1);
        // On the unused tab the first row is the code entry view, above the coupons.
        CouponReceiveView receive = (CouponReceiveView) rows(unused).get(0);
        ((EditText) receive.findViewById(R.id.coupon_code)).setText("NEW2026");
        receive.findViewById(R.id.receive).performClick();
        // The bound coupon appears as a row showing "新人券". The server check then proves it was
        // stored, and the toast proves success was reported.
        waitFor(() -> rowOf(unused, "新人券") != null);
        assertTrue(serverHolds("13800000002", "NEW2026"));
        assertEquals(coupons.getString(R.string.personal_coupon_receive_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndAddsNothing() throws Exception {
        logInAs("13800000003", "111111");
        // The coupon count is read from the server before the activity is built, so the final
        // comparison shows the wrong code added nothing.
        int before = server.account("13800000003").getAsJsonArray("coupons").size();
        Activity coupons = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        View unused = page(coupons, R.string.personal_coupon_tab_unused, 1);
        CouponReceiveView receive = (CouponReceiveView) rows(unused).get(0);
        // The receive button starts disabled while the code field is still empty.
        assertFalse(receive.findViewById(R.id.receive).isEnabled());
        ((EditText) receive.findViewById(R.id.coupon_code)).setText("NOPE99");
        receive.findViewById(R.id.receive).performClick();
        // The failure toast is compared as literal text, unlike the success toast in the test
        // above, which comes from a string resource.
        waitFor(() -> "优惠券码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, server.account("13800000003").getAsJsonArray("coupons").size());
    }

    @Test
    public void useOpensTheSearchForTheCouponsBatch() throws Exception {
        logInAs("13800000001", "123456");
        Activity coupons = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        View unused = page(coupons, R.string.personal_coupon_tab_unused, 1);
        // Use on the "母婴专享" coupon starts the search in coupon mode, passing the batch id "B200"
        // as "coupon_id" and "coupon" as "from".
        rowOf(unused, "母婴专享").findViewById(R.id.use).performClick();
        Intent search = shadowOf(coupons).getNextStartedActivity();
        assertEquals(HomeSearchProductActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("coupon", search.getStringExtra("from"));
        assertEquals("B200", search.getStringExtra("coupon_id"));
    }

    @Test
    public void instructionsShowTheServersRules() throws Exception {
        logInAs("13800000001", "123456");
        Activity coupons = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        coupons.findViewById(R.id.header_right_btn).performClick();
        Activity rules = next(coupons);
        TextView text = rules.findViewById(R.id.instruction);
        waitFor(() -> text.getText().length() > 0);
        assertTrue(text.isShown());
    }

    @Test
    public void checkoutChoosesAUsableCouponAndCannotChooseAnUnusableOne() throws Exception {
        logInAs("13800000001", "123456");
        // Describes a one-item order of quantity 2 that UseCouponActivity receives as the
        // "couponInfo" extra. Against this order "全场通用" is usable and "母婴专享" is not.
        CheckoutCouponInfo checkout = new CheckoutCouponInfo();
        checkout.checkout_type = 1;
        checkout.item_id = "i2";
        checkout.itemSpecId = "s3";
        checkout.expireDate = "24";
        checkout.freightType = 1;
        checkout.itemQty = 2;
        Intent intent = new Intent().putExtra("couponInfo", checkout);
        Activity use = Robolectric.buildActivity(UseCouponActivity.class, intent).setup().get();
        View root = use.findViewById(R.id.page_view);
        waitFor(() -> rowOf(root, "全场通用") != null);
        // An unusable coupon stays listed, but its use button is disabled.
        assertFalse(rowOf(root, "母婴专享").findViewById(R.id.use).isEnabled());
        rowOf(root, "全场通用").findViewById(R.id.use).performClick();
        // Choosing a coupon finishes the screen and returns the chosen CouponInfo under "coupon";
        // CP1001A is the code of the "全场通用" coupon.
        assertTrue(use.isFinishing());
        assertEquals("CP1001A", ((CouponInfo) shadowOf(use).getResultIntent().getSerializableExtra("coupon")).couponCode);
    }
}
