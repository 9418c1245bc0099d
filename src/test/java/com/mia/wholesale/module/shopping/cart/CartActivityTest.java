/*
 * Tests the cart screen and supplies the cart helpers that the checkout tests import. The helpers
 * send cart requests through the same service call the cart views use and block for the reply, so
 * a test can shape the server-side cart before the screen is built. Each tap is then checked by
 * reading the server's stored account back. The class runs at a tall qualifier so all rows are
 * laid out at once, and a row is found by walking up from a product name to the view that holds
 * the quantity control. Tests share accounts, so they clear or unselect what the cart may already
 * hold.
 */
package com.mia.wholesale.module.shopping.cart;

import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewParent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mia.wholesale.AppTestSupport;
import com.mia.wholesale.R;
import com.mia.wholesale.api.OrderService2;
import com.mia.wholesale.api.UserService;
import com.mia.wholesale.dto.AddAddressDTO;
import com.mia.wholesale.dto.CartInfoDTO;
import com.mia.wholesale.model.AddressInfo;
import com.mia.wholesale.model.shopping.CartInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart: tabs and rows from the server, selection, quantity, removal and the address it is priced for. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // every row on screen
public class CartActivityTest extends AppTestSupport {
    /**
     * Most tests here and in the checkout tests use this account, which is why selectNone and the
     * soap removal exist: rows may already sit in its cart.
     */
    static final String PHONE = "13800000001";
    /**
     * Product names as the rows show them; row and openCart match them as substrings of a shown
     * text.
     */
    static final String DIAPERS = "贝乐纸尿裤 L码 52片", SOAP = "清新洗手液 500ml", MILK = "贝乐婴儿奶粉 1段 900g", NUTS = "好滋味坚果礼盒 750g";

    /** Puts goods in the cart the way the product page's buy dialog does. */
    public static void addToCart(String itemId, String specId, String expire, int qty) throws Exception {
        // The returned cart is dropped here; call cartAction with addToCartRequest when the reply
        // matters.
        cartAction(addToCartRequest(itemId, specId, expire, qty));
    }

    /** The cart request the product page's buy dialog sends to add goods. */
    public static CartOperationRequest addToCartRequest(String itemId, String specId, String expire, int qty) {
        // For an add, the fields carry other data than their names suggest: the item id goes in
        // remark, the expiry in ids and the spec id in params, with extraParams set to "1".
        CartOperationRequest request = new CartOperationRequest();
        request.operation = CartOperationManager.CartOperation.add;
        request.remark = itemId;
        request.quantity = qty;
        request.ids = expire;
        request.params = specId;
        request.extraParams = "1";
        return request;
    }

    /** Unselects every row of the first tab, so that what a test adds next is all a checkout buys. */
    public static void selectNone() throws Exception {
        // rowId "all" with saleMode 1 makes the select operation apply to every row of the first
        // tab; selected is not set here.
        CartOperationRequest none = new CartOperationRequest();
        none.operation = CartOperationManager.CartOperation.select;
        none.rowId = "all";
        none.saleMode = 1;
        cartAction(none);
    }

    /** Sends one cart request as the cart's own views do (no dialogs) and gives the cart it answers. */
    public static CartInfo cartAction(CartOperationRequest request) throws Exception {
        // sendAndWaitForReply blocks until the callback fires, and a null reply gives null here
        // instead of a cart.
        CartInfoDTO reply = sendAndWaitForReply(callback -> OrderService2.handleCartAction(request, callback));
        return reply == null ? null : reply.data;
    }

    /**
     * Reads the server's own copy of the cart, not the screen, and gives the first row whose
     * item_id matches, or null when the item is not in the cart.
     */
    public static JsonObject cartRow(String phone, String itemId) {
        for (JsonElement e : server.account(phone).getAsJsonArray("cart")) {
            if (e.getAsJsonObject().get("item_id").getAsString().equals(itemId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Opens the cart screen and waits until the first tab shows the given goods. */
    public static CartActivity openCart(String shown) throws Exception {
        // setup runs the activity through create and resume, which starts the cart load.
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        waitFor(() -> {
            // Each poll advances the main looper by 60 ms so that posted UI updates and delayed
            // work run before the row is looked for.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
            return row(cart, shown) != null;
        });
        return cart;
    }

    /** The product row that shows the given name. */
    static View row(CartActivity cart, String name) {
        // withText skips views that are not shown, so a name in a hidden tab or a closed dialog is
        // not matched.
        View text = withText(cart.getWindow().getDecorView(), name);
        if (text == null) return null;
        // The first ancestor that contains the quantity control is taken as the product's whole
        // row.
        ViewParent v = text.getParent();
        while (v instanceof View && ((View) v).findViewById(R.id.amount_view) == null) v = v.getParent();
        return (View) v;
    }

    private static View withText(View root, String part) {
        // Depth-first search in child order that gives the first shown TextView containing part; a
        // parent that is not shown cuts off its whole subtree.
        if (!root.isShown()) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withText(g.getChildAt(i), part);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Reads the current text of a TextView on the cart screen, used here to compare totals before
     * and after a change.
     */
    private static String text(CartActivity cart, int id) {
        return ((TextView) cart.findViewById(id)).getText().toString();
    }

    private static void confirm() throws Exception {
        // Waits until the newest dialog is showing and has the confirm button text, then taps that
        // button; a dialog without that text keeps the wait polling.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null);
        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
    }

    @Test
    public void selectsChangesAndRemovesRowsOnTheServer() throws Exception {
        logInAs(PHONE, "123456");
        // Removing any soap row first makes the quantity steps below start from exactly the one
        // soap added.
        if (cartRow(PHONE, "i5") != null) { // one soap, however the cart was left
            CartOperationRequest remove = new CartOperationRequest();
            remove.operation = CartOperationManager.CartOperation.delete;
            remove.rowId = cartRow(PHONE, "i5").get("row_id").getAsString();
            cartAction(remove);
        }
        addToCart("i2", "s3", "24", 2);
        addToCart("i5", "s6", "36", 1);
        CartActivity cart = openCart(SOAP);
        assertTrue(row(cart, DIAPERS) != null);
        TabLayout tabs = (TabLayout) cart.findViewById(R.id.tab_layout);
        int inTab = 0;
        // The first tab's count is the sum of quantities of the rows with saleMode 1 on the
        // server; the two diapers and one soap added above add 3 to whatever that tab already
        // held.
        for (JsonElement e : server.account(PHONE).getAsJsonArray("cart")) {
            if (e.getAsJsonObject().get("saleMode").getAsInt() == 1) inTab += e.getAsJsonObject().get("quantity").getAsInt();
        }
        assertEquals("易捷通 (" + inTab + ")", tabs.getTabAt(0).getText().toString());

        // unselect the soap: the server drops it from the selection and the total follows
        row(cart, SOAP).findViewById(R.id.select_checkBox).performClick();
        // Both the server flag and the checkbox must change, since the checkbox follows the
        // server's reply.
        waitFor(() -> cartRow(PHONE, "i5").get("is_select").getAsInt() == 0 && !row(cart, SOAP).findViewById(R.id.select_checkBox).isSelected());
        // One unselected row is enough to clear the select-all box.
        assertTrue(!cart.findViewById(R.id.selectAll_checkBox).isSelected());
        String withoutSoap = text(cart, R.id.pay_price_textView);
        // select all: every row of the tab selected again
        cart.findViewById(R.id.selectAll_checkBox).performClick();
        waitFor(() -> cartRow(PHONE, "i5").get("is_select").getAsInt() == 1 && cart.findViewById(R.id.selectAll_checkBox).isSelected());
        // The total only has to differ once the soap is selected again; no particular amount is
        // checked.
        assertTrue(!withoutSoap.equals(text(cart, R.id.pay_price_textView)));

        // one more soap
        row(cart, SOAP).findViewById(R.id.buy_amount_increase).performClick();
        waitFor(() -> cartRow(PHONE, "i5").get("quantity").getAsInt() == 2
                && ((TextView) row(cart, SOAP).findViewById(R.id.buy_amount_text)).getText().toString().equals("2"));

        // back to one, then minus at one removes the row after the confirm
        row(cart, SOAP).findViewById(R.id.buy_amount_decrease).performClick();
        waitFor(() -> cartRow(PHONE, "i5").get("quantity").getAsInt() == 1
                && ((TextView) row(cart, SOAP).findViewById(R.id.buy_amount_text)).getText().toString().equals("1"));
        // Minus at quantity 1 does not go to zero: it asks for confirmation and then deletes the
        // row.
        row(cart, SOAP).findViewById(R.id.buy_amount_decrease).performClick();
        confirm();
        waitFor(() -> cartRow(PHONE, "i5") == null && row(cart, SOAP) == null);
        // The diaper row remains, so only the soap row was deleted.
        assertTrue(row(cart, DIAPERS) != null);
    }

    @Test
    public void choosingAnotherAddressPricesEveryTabForIt() throws Exception {
        logInAs(PHONE, "123456");
        AddressInfo pudong = new AddressInfo();
        pudong.name = "王明";
        pudong.cell = "13800000001";
        pudong.prov_id = 310000;
        pudong.city_id = 310100;
        pudong.area_id = 310115;
        pudong.town_id = 310115001;
        // The nanoTime suffix makes the street text differ between runs, so the lookup in the
        // dialog finds this address and not one added earlier.
        pudong.address = "张江路" + System.nanoTime() % 1000 + "号";
        // The server's reply carries the new address id, which the checkout intent must carry
        // later.
        AddAddressDTO added = sendAndWaitForReply(callback -> UserService.addAddress(pudong, callback));
        final String id = added.data.address_id;
        selectNone();
        addToCart("i5", "s6", "36", 1);
        CartActivity cart = openCart(SOAP);

        // Tapping the header title opens the address picker dialog.
        cart.findViewById(R.id.header_title_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        android.widget.ListView addresses = find(dialog.getWindow().getDecorView(), android.widget.ListView.class);
        // Selecting the last index scrolls the list so that the newest address is laid out before
        // it is searched for.
        addresses.setSelection(addresses.getCount() - 1); // the new address is the last one
        waitFor(() -> withText(dialog.getWindow().getDecorView(), pudong.address) != null);
        // Climbs from the address text to its CartAddressItem, the view that handles the tap.
        ViewParent item = withText(dialog.getWindow().getDecorView(), pudong.address).getParent();
        while (!(item instanceof CartAddressItem)) item = item.getParent();
        ((View) item).performClick();
        assertEquals("上海市 浦东新区", text(cart, R.id.header_title_text));

        // the tab reloads for the new address, so checkout goes out with it
        waitFor(() -> {
            cart.findViewById(R.id.checkout_textView).performClick();
            waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
            return id.equals(shadowOf(cart).getNextStartedActivity().getStringExtra("addressId"));
        });
    }

    @Test
    public void aTabWithoutGoodsCountsNoneAndOffersShopping() throws Exception {
        logInAs("13800000003", "111111");
        addToCart("i3", "s4", "6", 1); // goods of the other tab only
        // The first tab stays empty, so the screen must show the empty state with its action and
        // the tab must count 0.
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
            // The empty action view may not exist until the list has loaded, hence the null check
            // before isShown.
            return cart.findViewById(R.id.common_empty_action) != null && cart.findViewById(R.id.common_empty_action).isShown();
        });
        TabLayout tabs = (TabLayout) cart.findViewById(R.id.tab_layout);
        waitFor(() -> tabs.getTabAt(0).getText().toString().equals("易捷通 (0)"));
    }

    @Test
    public void aProductInTwoJuBuysListsBothFromItsRow() throws Exception {
        logInAs(PHONE, "123456");
        addToCart("i1", "s2", "12", 1);
        CartActivity cart = openCart(MILK);
        // The ju entrance sits outside the row found by name, so the loop climbs further until an
        // ancestor contains it.
        View item = row(cart, MILK);
        while (item.findViewById(R.id.ju_entrance) == null) item = (View) item.getParent();
        View entrance = item.findViewById(R.id.ju_entrance);
        assertTrue(entrance.isShown());
        entrance.findViewById(R.id.go).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CartJuListDialog && dialog.isShowing());
        // Reads the dialog's list rows as laid out; two buys are expected, and the second must
        // show the given label.
        List<CartJuItemView> buys = laidOutRows((ListView) dialog.findViewById(R.id.list), CartJuItemView.class);
        assertEquals(2, buys.size());
        assertTrue(shownTexts(buys.get(1)).contains("母婴周"));
    }

    @Test
    public void aGiftPromotionWithAChoiceSendsThePickedGift() throws Exception {
        logInAs(PHONE, "123456");
        CartOperationRequest nuts = addToCartRequest("i3", "s4", "6", 1);
        // Setting skuCode to the promotion id attaches the gift promotion to this add.
        nuts.skuCode = "p2"; // the promotion, as the buy dialog sends it
        cartAction(nuts);
        CartActivity cart = openCart(NUTS);
        waitFor(() -> viewWithText(cart.getWindow().getDecorView(), "选择赠品") != null);
        viewWithText(cart.getWindow().getDecorView(), "选择赠品").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SelectGiftDialog && dialog.isShowing());
        // Two gift choices are laid out, and index 1 is picked before confirming.
        List<View> gifts = laidOutRows((ListView) dialog.findViewById(R.id.listview), View.class);
        assertEquals(2, gifts.size());
        gifts.get(1).performClick(); // the diapers instead of the soap
        dialog.findViewById(R.id.select_gift_confirm_btn).performClick();
        waitFor(() -> !dialog.isShowing());
        // The pick is checked on the server row of promotion p2, whose gift must start with the
        // diapers' item id.
        for (JsonElement e : server.account(PHONE).getAsJsonArray("cart")) {
            if (e.getAsJsonObject().get("promotion_id").getAsString().equals("p2")) {
                assertTrue(e.getAsJsonObject().get("gift").getAsString().startsWith("i2-"));
            }
        }
    }
}
