/*
 * Exercises the product detail screen against the test server, logged in before each test as one
 * account whose server cart the helpers read. open builds the activity for an item id and waits
 * for the product's name to show. buy taps a bottom button, waits for the spec dialog and taps
 * chips by their text, while scrollTo and row walk the page's RecyclerView to a promotion. Cart
 * effects are read from the server through inCart and cartTotal and compared with totals taken
 * before the action, so no test relies on the cart starting empty.
 */
package com.mia.wholesale.module.product.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;
import com.mia.wholesale.AppTestSupport;
import com.mia.wholesale.R;
import com.mia.wholesale.module.product.detail.dialog.ProductDetailGiftDialog;
import com.mia.wholesale.module.product.detail.view.ProductPromotionItemView;
import com.mia.wholesale.module.product.promotion.PromotionProductListActivity;
import com.mia.wholesale.module.shopping.cart.CartActivity;
import com.mia.wholesale.module.shopping.checkout.CheckoutActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Product detail: the page, the cart badge, the buy dialog into the server's cart, quick checkout, promotions. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest extends AppTestSupport {
    /**
     * Every cart helper reads this account, so logInFirst must log in the same number.
     */
    private static final String PHONE = "13800000002";

    @Before
    public void logInFirst() throws Exception {
        logInAs(PHONE, "654321");
    }

    private static ProductDetailActivity open(String itemId, String name) throws Exception {
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("product_id", itemId)).setup().get();
        // The product's name showing is the sign the detail has loaded. An item the server does
        // not know never shows one, so that test builds its activity itself.
        waitFor(() -> shownTexts(detail.getWindow().getDecorView()).contains(name));
        return detail;
    }

    /** How many of the item the server's cart holds for the shop, under the given promotion. */
    private static int inCart(String itemId, String promotionId) {
        // Quantities are summed across rows, so several cart rows for the same item and promotion
        // count together. The same item held under another promotion is not counted.
        int n = 0;
        for (JsonElement e : server.account(PHONE).getAsJsonArray("cart")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("item_id").getAsString().equals(itemId) && row.get("promotion_id").getAsString().equals(promotionId)) {
                n += row.get("quantity").getAsInt();
            }
        }
        return n;
    }

    private static int cartTotal() {
        int n = 0;
        // Counts units across every cart row, whatever the item or promotion.
        for (JsonElement e : server.account(PHONE).getAsJsonArray("cart")) n += e.getAsJsonObject().get("quantity").getAsInt();
        return n;
    }

    /** Opens the buy dialog with the given button and taps the given chips. */
    private static View buy(Activity detail, int button, String... chips) throws Exception {
        detail.findViewById(button).performClick();
        // The dialog is whichever one showed last after the click, and its decor view is the root
        // searched for chips and fields.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // "普通快递" is a delivery chip, so its presence shows the dialog has filled its options
        // before any chip is tapped.
        waitFor(() -> viewWithText(root, "普通快递") != null);
        // Chips are tapped in the order given; a text the dialog does not show fails the test
        // here.
        for (String chip : chips) viewWithText(root, chip).performClick();
        return root;
    }

    /** Scrolls the page down to the given text. */
    private static View scrollTo(Activity detail, String text) {
        RecyclerView list = find(detail.getWindow().getDecorView(), PullToRefreshRecyclerView.class).getRefreshableView();
        View view = viewWithText(list, text);
        // At most 20 scrolls of 300 pixels, 6000 in all. The looper is idled after each scroll so
        // new rows bind before the text is searched again, and null comes back if the text never
        // appears.
        for (int i = 0; i < 20 && view == null; i++) {
            list.scrollBy(0, 300);
            shadowOf(Looper.getMainLooper()).idle();
            view = viewWithText(list, text);
        }
        return view;
    }

    /** The promotion row that shows the given title. */
    private static View row(Activity detail, String title) {
        View view = scrollTo(detail, title);
        while (!(view instanceof ProductPromotionItemView)) view = (View) view.getParent();
        return view;
    }

    private static String price(View dialog) {
        return ((TextView) dialog.findViewById(R.id.price)).getText().toString();
    }

    @Test
    public void buyDialogPricesTheChoiceAndPutsItInTheServersCart() throws Exception {
        int before = inCart("i2", "p1"), total = cartTotal();
        ProductDetailActivity detail = open("i2", "贝乐纸尿裤 L码 52片");
        TextView badge = (TextView) detail.findViewById(R.id.purchase_list_tip);
        // With an empty cart the badge is hidden; otherwise it shows the unit total as text, for
        // example "3" for three units.
        waitFor(() -> total == 0 ? !badge.isShown() : badge.getText().toString().equals("" + total));

        // One chip is tapped for each option: promotion, packing, shelf life and delivery. The
        // price waited on next appears once all four are chosen.
        View dialog = buy(detail, R.id.action_button, "满199减20", "4包/箱", "24个月", "普通快递");
        waitFor(() -> price(dialog).equals("批发价：89"));          // 79 + freight 10
        assertTrue(((TextView) dialog.findViewById(R.id.stock_num)).getText().toString().matches("库存\\d+件"));
        dialog.findViewById(R.id.buy_amount_increase).performClick();
        // Freight is added once, not per unit, so two units come to 168 rather than 178.
        waitFor(() -> price(dialog).equals("批发价：168"));         // 2 x 79 + freight 10
        dialog.findViewById(R.id.bottom_button).performClick();

        // The units go in under promotion p1, the one chosen with "满199减20", and that count rises
        // by the two bought.
        waitFor(() -> inCart("i2", "p1") == before + 2);
        waitFor(() -> badge.getText().toString().equals("" + (total + 2)));
        // Adding to the cart also closes the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        detail.findViewById(R.id.purchase_list).performClick();
        assertEquals(CartActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void quickCheckoutGoesStraightToCheckout() throws Exception {
        int total = cartTotal();
        ProductDetailActivity detail = open("i5", "清新洗手液 500ml");
        View dialog = buy(detail, R.id.quick_checkout, "1瓶", "36个月", "普通快递");
        waitFor(() -> price(dialog).equals("批发价：22"));
        dialog.findViewById(R.id.bottom_button).performClick();

        // The choice reaches CheckoutActivity as intent extras instead of through the cart, and
        // the last check confirms the cart total is unchanged.
        Intent checkout = shadowOf(detail).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals(1, checkout.getIntExtra("checkout_type", 0));
        assertEquals("i5", checkout.getStringExtra("item_id"));
        assertEquals("s6", checkout.getStringExtra("itemSpecId"));
        assertEquals(1, checkout.getIntExtra("itemQty", 0));
        assertEquals(total, cartTotal());
    }

    @Test
    public void giftPromotionShowsItsGiftsAndOtherPromotionsListTheirProducts() throws Exception {
        ProductDetailActivity nuts = open("i3", "好滋味坚果礼盒 750g");
        // A gift promotion opens ProductDetailGiftDialog. The wait holds until that dialog shows
        // the gift's name, not merely until it exists.
        row(nuts, "买二赠一").performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProductDetailGiftDialog && ShadowDialog.getLatestDialog().isShowing()
                && shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("清新洗手液 500ml"));

        ProductDetailActivity milk = open("i1", "贝乐婴儿奶粉 1段 900g");
        // Another kind of promotion opens PromotionProductListActivity, which lists its products
        // and leaves out the hand wash.
        row(milk, "满199减20").performClick();
        Activity list = next(milk);
        assertEquals(PromotionProductListActivity.class, list.getClass());
        waitFor(() -> shownTexts(list.getWindow().getDecorView()).contains("贝乐纸尿裤 L码 52片"));
        assertFalse(shownTexts(list.getWindow().getDecorView()).contains("清新洗手液 500ml"));
    }

    @Test
    public void aProductTheServerDoesNotKnowShowsItsMessage() throws Exception {
        // open is not used, because it waits for a product name that an unknown item never shows.
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("product_id", "i404")).setup().get();
        waitFor(() -> shownTexts(detail.getWindow().getDecorView()).contains("商品不存在"));
        assertTrue(!detail.findViewById(R.id.content_view).isShown());
    }

    @Test
    public void lowestPriceChoosesTheCheapestChoiceInStock() throws Exception {
        ProductDetailActivity detail = open("i1", "贝乐婴儿奶粉 1段 900g");
        View dialog = buy(detail, R.id.action_button);
        // Min_price selects the cheapest in-stock combination by itself, so the "6罐/箱" chip
        // becomes selected without being tapped.
        dialog.findViewById(R.id.Min_price).performClick();
        waitFor(() -> price(dialog).equals("批发价：208"));          // 198 + freight 10
        assertTrue(viewWithText(dialog, "6罐/箱").isSelected());
        assertFalse(viewWithText(dialog, "1罐").isSelected());
    }

    @Test
    public void lowestPriceAfterAPromotionBuysWithoutIt() throws Exception {
        int before = inCart("i2", "p1"), total = cartTotal();
        ProductDetailActivity detail = open("i2", "贝乐纸尿裤 L码 52片");
        View dialog = buy(detail, R.id.action_button, "满199减20");
        // Min_price also clears the promotion chosen before it, as the check on "满199减20" below
        // shows.
        dialog.findViewById(R.id.Min_price).performClick();
        waitFor(() -> price(dialog).equals("批发价：89"));
        assertFalse(viewWithText(dialog, "满199减20").isSelected());
        dialog.findViewById(R.id.bottom_button).performClick();
        // One unit is added, yet the p1 count stays where it was, so the row went in under a
        // different promotion id.
        waitFor(() -> cartTotal() == total + 1);
        assertEquals(before, inCart("i2", "p1"));
    }

    @Test
    public void okBeforeEveryChoiceIsMadeNamesWhatIsMissing() throws Exception {
        int total = cartTotal();
        ProductDetailActivity detail = open("i2", "贝乐纸尿裤 L码 52片");
        View dialog = buy(detail, R.id.action_button, "4包/箱");
        dialog.findViewById(R.id.bottom_button).performClick();
        // Missing choices are named in the toast, separated by a space; trim drops the padding
        // around them.
        assertEquals("有效期 配送方式", ShadowToast.getTextOfLatestToast().trim());
        // The pause and idle give any delayed add-to-cart work time to run. An unchanged total
        // then means nothing was added, not just that nothing was added yet.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(total, cartTotal());
    }

    @Test
    public void aProductOutOfStockCannotBeBought() throws Exception {
        ProductDetailActivity detail = open("i4", "好滋味橙汁 1L");
        TextView action = (TextView) detail.findViewById(R.id.action_button);
        // Out of stock turns the action button into a disabled "补货中" label. The page shows a
        // notice that may need scrolling to reach.
        assertFalse(action.isEnabled());
        assertEquals("补货中", action.getText().toString());
        assertTrue(scrollTo(detail, "商品补货中，敬请期待") != null);
    }
}
