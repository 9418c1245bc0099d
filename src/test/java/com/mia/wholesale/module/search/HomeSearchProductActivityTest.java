/*
 * Checks the search results screen against the test server, logged in before each test as one
 * account. open builds the activity from an intent and waits until the adapter holds items. rows
 * then reads product names from the adapter's data rather than from views, so every loaded product
 * counts whether laid out or not, and non-product entries such as the coupon row are left out. The
 * filter drawer is moved by frames, which advances its slide by hand, and priceGroup finds the
 * price-range group among the drawer's rows.
 */
package com.mia.wholesale.module.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.mia.wholesale.AppTestSupport;
import com.mia.wholesale.R;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.model.MultipleItem;
import com.mia.wholesale.model.ProductInfo;
import com.mia.wholesale.module.product.detail.ProductDetailActivity;
import com.mia.wholesale.module.search.view.SearchFilterView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search results: sort bar, filter drawer, coupon mode, rows that open the product. */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchProductActivityTest extends AppTestSupport {

    @Before
    public void logInFirst() throws Exception {
        logInAs("13800000003", "111111");
    }

    private static HomeSearchProductActivity open(Intent intent) throws Exception {
        HomeSearchProductActivity results = Robolectric.buildActivity(HomeSearchProductActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) results.findViewById(R.id.productRV);
        // A test expecting no hits cannot use this wait, since the count never rises above zero.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return results;
    }

    /** The product names the list holds, in order. */
    private static List<String> rows(Activity results) {
        List<String> names = new ArrayList<>();
        for (Object item : ((SearchProductAdapter) ((RecyclerView) results.findViewById(R.id.productRV)).getAdapter()).getData()) {
            // Each adapter entry is a MultipleItem wrapper, and only entries whose content is a
            // ProductInfo are product rows.
            Object content = ((MultipleItem) item).getDataContent();
            if (content instanceof ProductInfo) names.add(((ProductInfo) content).item_name);
        }
        return names;
    }

    /** Runs the frames of the drawer's slide, as the screen's redraws would. */
    private static void frames(Activity results) {
        DrawerLayout drawer = (DrawerLayout) results.findViewById(R.id.drawer_layout);
        // 60 steps of 16 ms advance the clock about 960 ms. computeScroll pumps the drawer's
        // scroller on each step, so it reaches its open or closed position.
        for (int i = 0; i < 60; i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** The drawer's price group: the one whose range fields show. */
    private static View priceGroup(RecyclerView groups) {
        for (int i = 0; i < groups.getChildCount(); i++) {
            // Only the price group shows its range fields, so the first child whose priceView is
            // shown is taken. Null means that group is not bound yet, for example before the list
            // is scrolled to it.
            if (groups.getChildAt(i).findViewById(R.id.priceView).isShown()) return groups.getChildAt(i);
        }
        return null;
    }

    private static void tapAndExpect(Activity results, int id, String... names) throws Exception {
        results.findViewById(id).performClick();
        // The wait needs exactly these names in exactly this order, so a reload with the same
        // products in another order keeps waiting.
        waitFor(() -> rows(results).equals(Arrays.asList(names)));
    }

    @Test
    public void sortBarReordersTheResults() throws Exception {
        HomeSearchProductActivity results = open(new Intent().putExtra("keyword", "好滋味"));
        // The default order, before any sort is tapped.
        assertEquals(Arrays.asList("好滋味坚果礼盒 750g", "好滋味橙汁 1L"), rows(results));
        tapAndExpect(results, R.id.price, "好滋味橙汁 1L", "好滋味坚果礼盒 750g");   // price up
        tapAndExpect(results, R.id.price, "好滋味坚果礼盒 750g", "好滋味橙汁 1L");   // price down
        // Sales and new goods each set their own order. The combined sort brings back the default
        // order seen first.
        tapAndExpect(results, R.id.sales, "好滋味橙汁 1L", "好滋味坚果礼盒 750g");
        tapAndExpect(results, R.id.synthesize, "好滋味坚果礼盒 750g", "好滋味橙汁 1L");
        tapAndExpect(results, R.id.newGoods, "好滋味橙汁 1L", "好滋味坚果礼盒 750g");
    }

    @Test
    public void filterDrawerCountsTheChoiceAndConfirmNarrowsTheResults() throws Exception {
        HomeSearchProductActivity results = open(new Intent().putExtra("keyword", "贝乐"));
        // The keyword "贝乐" matches two products before any filter is applied.
        assertEquals(2, rows(results).size());
        results.findViewById(R.id.filter).performClick();
        frames(results);
        SearchFilterView drawer = find(results.getWindow().getDecorView(), SearchFilterView.class);
        // The category chips load after the drawer opens, so the wait is for the "纸尿裤" chip to
        // exist.
        waitFor(() -> viewWithText(drawer, "纸尿裤") != null);

        viewWithText(drawer, "纸尿裤").performClick();
        TextView confirm = (TextView) drawer.findViewById(R.id.confirmBtn);
        // The confirm label carries the number of matching products, "(1)" once the choice narrows
        // the results to one.
        waitFor(() -> confirm.getText().toString().contains("(1)"));
        confirm.performClick();
        // Frames run again so the drawer finishes closing before the list is checked.
        frames(results);
        waitFor(() -> rows(results).equals(Arrays.asList("贝乐纸尿裤 L码 52片")));
    }

    @Test
    public void couponModeShowsTheCouponAndItsProductsOnly() throws Exception {
        logInAs("13800000001", "123456"); // the shop that holds the coupon
        // A bare Activity is enough to start the coupon search through ActivityNavigator; next
        // then returns the activity it started.
        Activity coupons = Robolectric.buildActivity(Activity.class).setup().get();
        // "B200" is the batch id the coupon list passes for "母婴专享", and the second argument is
        // left empty.
        ActivityNavigator.openCouponSearch(coupons, "B200", "");
        Activity results = next(coupons);
        RecyclerView list = (RecyclerView) results.findViewById(R.id.productRV);
        waitFor(() -> list.getAdapter().getItemCount() > 0);

        assertTrue(shownTexts(results.findViewById(R.id.commonHeader)).contains("可用商品"));
        assertFalse(results.findViewById(R.id.searchRel).isShown());
        // Position 0 is the coupon's own row, whose text names the coupon. rows skips it, so the
        // product names that follow hold just the two brand products.
        assertEquals("以下商品可使用【母婴专享：满500减50，贝乐品牌可用】优惠劵",
                ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        assertEquals(Arrays.asList("贝乐婴儿奶粉 1段 900g", "贝乐纸尿裤 L码 52片"), rows(results));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();   // the coupon row opens nothing
        // Tapping the coupon row starts nothing, as the null next intent shows.
        assertNull(shadowOf(results).getNextStartedActivity());
    }

    @Test
    public void aRowOpensItsProduct() throws Exception {
        HomeSearchProductActivity results = open(new Intent().putExtra("keyword", "洗手液"));
        RecyclerView list = (RecyclerView) results.findViewById(R.id.productRV);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = next(results);
        assertEquals(ProductDetailActivity.class, detail.getClass());
        assertEquals("i5", detail.getIntent().getStringExtra("product_id"));
    }

    @Test
    public void noHitsShowTheEmptyView() throws Exception {
        // Built directly, since open would wait forever for an item.
        HomeSearchProductActivity results = Robolectric.buildActivity(HomeSearchProductActivity.class,
                new Intent().putExtra("keyword", "没有这个商品")).setup().get();
        waitFor(() -> results.findViewById(R.id.search_resule_empty_view).isShown());
        assertFalse(results.findViewById(R.id.productRV).isShown());
    }

    @Test
    public void aReversedPriceRangeIsSwappedBeforeItFilters() throws Exception {
        HomeSearchProductActivity results = open(new Intent().putExtra("keyword", "好滋味"));
        results.findViewById(R.id.filter).performClick();
        frames(results);
        SearchFilterView drawer = find(results.getWindow().getDecorView(), SearchFilterView.class);
        RecyclerView groups = (RecyclerView) drawer.findViewById(R.id.filterRV);
        // The price group sits further down the drawer's list, so it is scrolled into view before
        // it can be found.
        groups.scrollToPosition(2);
        waitFor(() -> priceGroup(groups) != null);
        ((EditText) priceGroup(groups).findViewById(R.id.minPrice)).setText("50");
        EditText max = (EditText) priceGroup(groups).findViewById(R.id.maxPrice);
        max.setText("5");
        // Done on the max field commits the range, and the reversed pair 50 and 5 is taken as 5 to
        // 50 before the count updates.
        max.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TextView confirm = (TextView) drawer.findViewById(R.id.confirmBtn);
        waitFor(() -> confirm.getText().toString().contains("(1)"));     // 5 to 50: the juice at 8.5 only
        confirm.performClick();
        frames(results);
        waitFor(() -> rows(results).equals(Arrays.asList("好滋味橙汁 1L")));
    }
}
