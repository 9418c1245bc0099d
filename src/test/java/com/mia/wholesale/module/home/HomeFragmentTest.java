/*
 * Exercises the home feed inside HomeActivity. Each test logs in, builds the activity and waits
 * until the feed, the RecyclerView inside the pull-to-refresh wrapper, holds more than three
 * items. Tests then use scrollTo to bring rows into view, tap the banner, the search entry, the
 * daily-buy strip, a module cell, a slide cell or a recommended product, and check through opened
 * the activity started and the text it shows. The product helpers count rows that share the last
 * item's view type. That lets second-page loading and pull-to-refresh be checked by the count
 * going from four to five and back.
 */
package com.mia.wholesale.module.home;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;

import com.mia.commons.widget.BannerView;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;
import com.mia.wholesale.AppTestSupport;
import com.mia.wholesale.R;
import com.mia.wholesale.module.dailybuy.DailyBuyActivity;
import com.mia.wholesale.module.home.view.HomeRecommendProductItemView;
import com.mia.wholesale.module.home.view.homedailybuy.HomeDailyBuyView;
import com.mia.wholesale.module.home.view.homemodule.HomeModuleHorizontalImagesView;
import com.mia.wholesale.module.home.view.homemodule.HomeModuleImageSlideView;
import com.mia.wholesale.module.home.view.homemodule.HomeModuleSoldOutFlagImage;
import com.mia.wholesale.module.product.detail.ProductDetailActivity;
import com.mia.wholesale.module.search.HomeSearchProductActivity;
import com.mia.wholesale.module.search.ProductSearchFilterActivity;
import com.mia.wholesale.module.search.view.SearchEntryView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The home feed: banner, search entry, daily-buy strip, module cells, recommended products. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends AppTestSupport {
    /**
     * Built fresh by openHome for every test.
     */
    private HomeActivity home;
    /**
     * The inner RecyclerView that the adapter, scrolling and item lookups all work on.
     */
    private RecyclerView feed;

    @Before
    public void openHome() throws Exception {
        logInAs("13800000003", "111111");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // PullToRefreshRecyclerView wraps the real list, so the refreshable view is taken for the
        // adapter and scrolling.
        feed = find(home.getWindow().getDecorView(), PullToRefreshRecyclerView.class).getRefreshableView();
        // Setup waits for more than three items so later finds work on loaded content instead of
        // an empty feed.
        waitFor(() -> feed.getAdapter().getItemCount() > 3);
    }

    /** Scrolls the feed down until a row of the given type is on screen. */
    private <T extends View> T scrollTo(Class<T> type) {
        // Up to 40 steps of 200 px, 8000 px in all. Idling after each scroll lets the RecyclerView
        // lay out and bind the newly exposed rows before the next find.
        for (int i = 0; i < 40; i++) {
            T found = find(feed, type);
            if (found != null) return found;
            feed.scrollBy(0, 200);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Naming the missing type fails clearly here instead of with a null pointer in the caller.
        throw new AssertionError("no " + type.getSimpleName() + " in the feed");
    }

    /** The screen the tap started, of the given type, once it shows the text. */
    private Activity opened(Class<? extends Activity> type, String text) throws Exception {
        // Takes the screen that home started. Its class is checked first, and then its text is
        // awaited, because the content loads after start.
        Activity screen = next(home);
        assertEquals(type, screen.getClass());
        waitFor(() -> shownTexts(screen.getWindow().getDecorView()).contains(text));
        return screen;
    }

    @Test
    public void bannerTapOpensItsLink() throws Exception {
        BannerView banner = find(home.getWindow().getDecorView(), BannerView.class);
        // The tap waits for both slides so that tag 0 finds the first slide's view.
        waitFor(() -> banner.getDataCount() == 2);
        View first = banner.findViewWithTag(0);
        first.performClick();
        opened(ProductDetailActivity.class, "贝乐婴儿奶粉 1段 900g");
    }

    @Test
    public void searchEntryOpensTheSearchInputWithTheFirstHotWord() throws Exception {
        SearchEntryView entry = find(home.getWindow().getDecorView(), SearchEntryView.class);
        // The tap waits for hot-word data so the search input has a first hot word to show as its
        // hint.
        waitFor(() -> entry.getHotWordData() != null);
        entry.performClick();
        Activity input = next(home);
        assertEquals(ProductSearchFilterActivity.class, input.getClass());
        assertEquals("奶粉", find(input.getWindow().getDecorView(), EditText.class).getHint().toString());
    }

    @Test
    public void dailyBuyStripOpensTheDailyBuyPage() throws Exception {
        scrollTo(HomeDailyBuyView.class).performClick();
        // The daily-buy page must receive d1, the buy id the strip was built from.
        Activity daily = opened(DailyBuyActivity.class, "贝乐纸尿裤 L码 52片");
        assertEquals("d1", daily.getIntent().getStringExtra("id"));
    }

    @Test
    public void moduleCellOpensItsLink() throws Exception {
        HomeModuleHorizontalImagesView row = scrollTo(HomeModuleHorizontalImagesView.class);
        find(row, HomeModuleSoldOutFlagImage.class).performClick();
        opened(HomeSearchProductActivity.class, "贝乐婴儿奶粉 1段 900g");
    }

    @Test
    public void slideCellOpensItsCategoryLink() throws Exception {
        // The gallery is clicked at its selected position, the slide it shows first.
        Gallery slide = find(scrollTo(HomeModuleImageSlideView.class), Gallery.class);
        slide.performItemClick(slide.getSelectedView(), slide.getSelectedItemPosition(), 0);
        Activity results = opened(HomeSearchProductActivity.class, "贝乐纸尿裤 L码 52片");
        // The results screen puts the category keyword into its search head and lists only that
        // category's goods, so a product from another category must be absent.
        assertEquals("母婴", ((EditText) results.findViewById(R.id.search_head_input_et)).getText().toString());
        assertFalse(shownTexts(results.getWindow().getDecorView()).contains("清新洗手液 500ml"));
    }

    /** Recommended products in the feed: the first page holds four, the second the fifth. */
    private int products() {
        // Recommended products come last in the feed and share one view type, the type of the last
        // adapter item. Every item of that type is counted. Example: after the first page the last
        // four items match, giving 4; the second page adds one, giving 5.
        RecyclerView.Adapter adapter = feed.getAdapter();
        int products = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) == adapter.getItemViewType(adapter.getItemCount() - 1)) products++;
        }
        return products;
    }

    /** Scrolls down until the second page is in; it may have been asked for while the feed filled. */
    private void loadSecondPage() throws Exception {
        // Stops once five products are in or after 40 scrolls of 300 px. The short sleep gives the
        // page request time to answer between idles.
        for (int i = 0; i < 40 && products() < 5; i++) {
            feed.scrollBy(0, 300);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void recommendedProductsLoadMoreAndOpenTheirDetail() throws Exception {
        loadSecondPage();
        assertEquals(5, products());
        // The fifth product, from the second page, is the last adapter item. Scrolling to it and
        // idling gives it a view for findViewByPosition.
        int last = feed.getAdapter().getItemCount() - 1;
        feed.scrollToPosition(last);
        shadowOf(Looper.getMainLooper()).idle();
        ((HomeRecommendProductItemView) feed.getLayoutManager().findViewByPosition(last)).performClick();
        opened(ProductDetailActivity.class, "好滋味坚果礼盒 750g");
    }

    @Test
    public void pullToRefreshLoadsTheFirstPageAgain() throws Exception {
        PullToRefreshRecyclerView ptr = find(home.getWindow().getDecorView(), PullToRefreshRecyclerView.class);
        loadSecondPage();
        // The pull is made from the top of the list, so the feed is scrolled back and laid out
        // first.
        feed.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The header's slides take no time here: the test clock stands still while the looper runs.
        ptr.setDurationToClose(0);
        ptr.setDurationToCloseHeader(0);
        // All events share one timestamp. The drag runs from y 50 to 450 in steps of 10, 400 px
        // down, and ends with an up at the bottom.
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 450; y += 10) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 450, 0));
        // A refresh loads the first page again in place of both pages, so the count drops from
        // five back to four.
        waitFor(() -> products() == 4);
    }
}
