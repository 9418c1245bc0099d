/*
 * Tests checkout from the cart. Goods are put in the server-side cart with the cart test helpers,
 * the cart screen starts checkout, and the checkout screen is built from the intent it started.
 * Submitting opens the pay screen, the pay-success screen when the balance covers the whole
 * amount, or an error dialog when the cart changed on the server in the meantime. The server's
 * order list and account are read back to check each outcome, and every checkout screen built is
 * kept in a list and torn down after the test.
 */
package com.mia.wholesale.module.shopping.checkout;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mia.wholesale.AppTestSupport;
import com.mia.wholesale.R;
import com.mia.wholesale.api.OrderService2;
import com.mia.wholesale.dto.CreateOrderDTO;
import com.mia.wholesale.model.checkout.CreateOrderParams;
import com.mia.wholesale.model.shopping.CartInfo;
import com.mia.wholesale.model.shopping.CartItemInfo;
import com.mia.wholesale.model.shopping.CartNormalInfo;
import com.mia.wholesale.module.shopping.cart.CartActivity;
import com.mia.wholesale.module.shopping.cart.CartOperationManager;
import com.mia.wholesale.module.shopping.cart.CartOperationRequest;
import com.mia.wholesale.module.shopping.pay.PayActivity;
import com.mia.wholesale.module.shopping.pay.PaySuccessActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.mia.wholesale.module.shopping.cart.CartActivityTest.addToCart;
import static com.mia.wholesale.module.shopping.cart.CartActivityTest.addToCartRequest;
import static com.mia.wholesale.module.shopping.cart.CartActivityTest.cartAction;
import static com.mia.wholesale.module.shopping.cart.CartActivityTest.cartRow;
import static com.mia.wholesale.module.shopping.cart.CartActivityTest.selectNone;
import static com.mia.wholesale.module.shopping.cart.CartActivityTest.openCart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checkout from the cart: the order is made on the server and the pay screen opens for it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CheckoutActivityTest extends AppTestSupport {
    /**
     * Same account as the cart tests, so both classes work on one server-side cart and balance.
     */
    static final String PHONE = "13800000001";
    /**
     * Controllers of the checkout screens built in the current test; JUnit makes a new test
     * instance per test, so the list starts empty each time.
     */
    private final List<ActivityController<CheckoutActivity>> screens = new ArrayList<>();

    /** Starts the checkout screen the cart started; it is destroyed after the test, as the system would, so it hears no later events. */
    private Activity checkoutFrom(Activity cart) throws Exception {
        // The cart starts checkout asynchronously, so the started intent is awaited before it is
        // consumed to build the screen.
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        ActivityController<CheckoutActivity> screen = Robolectric.buildActivity(CheckoutActivity.class, shadowOf(cart).getNextStartedActivity()).setup();
        screens.add(screen);
        return screen.get();
    }

    @After
    public void closeScreens() {
        // Pause, stop and destroy run in lifecycle order so that no screen from this test reacts
        // to events that come later.
        for (ActivityController<CheckoutActivity> screen : screens) screen.pause().stop().destroy();
    }

    /**
     * Finds the server order by superiorCode, the value the pay screens receive as
     * super_order_code, or gives null when there is none.
     */
    static JsonObject order(String superiorCode) {
        for (JsonElement e : server.account(PHONE).getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("superiorCode").getAsString().equals(superiorCode)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Taps the order button and starts the screen that opens then. */
    private static Activity submit(Activity checkout) throws Exception {
        // Suits only submits that open a screen; submitIntoError handles those that show a dialog.
        checkout.findViewById(R.id.creat_order_btn).performClick();
        waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        return next(checkout);
    }

    @Test
    public void checkingOutTheCartMakesAnUnpaidOrderAndOpensPay() throws Exception {
        logInAs(PHONE, "123456");
        addToCart("i5", "s6", "36", 3);
        CartActivity cart = openCart("清新洗手液 500ml");
        cart.findViewById(R.id.checkout_textView).performClick();
        Activity checkout = checkoutFrom(cart);
        TextView price = (TextView) checkout.findViewById(R.id.price_value);
        // The price field stays empty until the checkout data loads, and submitting before that
        // would race with it.
        waitFor(() -> price.getText().length() > 0);

        Activity pay = submit(checkout);
        assertEquals(PayActivity.class, pay.getClass());
        JsonObject order = order(pay.getIntent().getStringExtra("super_order_code"));
        // A new order that is still waiting for payment has status 1 on the server.
        assertEquals(1, order.get("status").getAsInt());
        // Trailing zeros are trimmed on both sides before comparing, e.g. a server total of 36.0
        // gives "¥36" and a shown "¥36.00" also gives "¥36".
        assertEquals("¥" + order.get("payAllPrice").getAsString().replaceAll("\\.0$", ""), price.getText().toString().replaceAll("\\.0+$", ""));
        // The bought row leaves the cart once the order is made.
        assertNull(cartRow(PHONE, "i5"));
    }

    @Test
    public void theBalanceSwitchTakesTheBalanceOffAndPaysTheOrderFromIt() throws Exception {
        logInAs(PHONE, "123456");
        double before = server.account(PHONE).get("balance").getAsDouble();
        // Only this one soap is selected, so the balance should drop by exactly the 22 payable.
        Activity checkout = checkoutOf("清新洗手液 500ml", addToCartRequest("i5", "s6", "36", 1)); // 12 + freight 10
        // The balance switch appears only after the checkout data loads; it is taken as the first
        // ToggleButton in the window.
        waitFor(() -> find(checkout.getWindow().getDecorView(), ToggleButton.class) != null);
        ToggleButton use = find(checkout.getWindow().getDecorView(), ToggleButton.class);
        assertTrue(use.isEnabled());
        use.performClick();
        // With the switch on, the balance covers the whole amount, so the payable shown drops to
        // ¥0.
        assertEquals("¥0", ((TextView) checkout.findViewById(R.id.price_value)).getText().toString());

        Activity done = submit(checkout);
        // An order paid fully from the balance skips the pay screen and goes straight to the
        // success screen.
        assertEquals(PaySuccessActivity.class, done.getClass());
        JsonObject order = order(done.getIntent().getStringExtra("super_order_code"));
        assertEquals(1, order.get("isPaid").getAsInt());
        // The 0.001 tolerance absorbs floating-point error in the double balance.
        assertEquals(before - 22, server.account(PHONE).get("balance").getAsDouble(), 0.001);
    }

    /** Only the given goods selected in the first tab, then the checkout screen opened from the cart. */
    private Activity checkoutOf(String shown, CartOperationRequest... adds) throws Exception {
        // Unselecting first means only the requests passed in end up selected for checkout.
        selectNone();
        for (CartOperationRequest add : adds) cartAction(add);
        CartActivity cart = openCart(shown);
        cart.findViewById(R.id.checkout_textView).performClick();
        Activity checkout = checkoutFrom(cart);
        waitFor(() -> ((TextView) checkout.findViewById(R.id.price_value)).getText().length() > 0);
        return checkout;
    }

    /** Submits the order and waits for the dialog that offers going back to the cart or ordering anyway. */
    private static Dialog submitIntoError(Activity checkout) throws Exception {
        checkout.findViewById(R.id.creat_order_btn).performClick();
        // Both error dialogs carry the order-anyway button text, so waiting for that text tells
        // when the dialog has shown.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续下单") != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void anEmptiedCartOffersTheWayBackToTheCart() throws Exception {
        logInAs(PHONE, "123456");
        Activity checkout = checkoutOf("清新洗手液 500ml", addToCartRequest("i5", "s6", "36", 1));
        CartOperationRequest remove = new CartOperationRequest(); // meanwhile the goods leave the cart
        remove.operation = CartOperationManager.CartOperation.delete;
        remove.rowId = cartRow(PHONE, "i5").get("row_id").getAsString();
        remove.saleMode = 1;
        // Deleting the row on the server after the checkout screen has loaded makes the submit
        // fail with the emptied-cart dialog.
        cartAction(remove);

        Dialog dialog = submitIntoError(checkout); // 718
        // Choosing the way back finishes checkout without starting another screen.
        viewWithText(dialog.getWindow().getDecorView(), "返回进货单").performClick();
        waitFor(checkout::isFinishing);
        assertNull(shadowOf(checkout).getNextStartedActivity());
    }

    @Test
    public void orderingAnywayLeavesOutWhatRanShortOfStock() throws Exception {
        logInAs(PHONE, "123456");
        CartInfo held = cartAction(addToCartRequest("i2", "s3", "24", 1));
        CartItemInfo diapers = null;
        // Finds the diaper row in the returned cart to get its row id and stock; if several groups
        // hold i2, the last match wins.
        for (CartNormalInfo group : held.row_infos) for (CartItemInfo item : group.cart_item_list) if (item.item_id.equals("i2")) diapers = item;
        CartOperationRequest all = new CartOperationRequest(); // all the stock of the diapers
        all.operation = CartOperationManager.CartOperation.count;
        all.rowId = diapers.row_id;
        all.itemId = "i2";
        // Setting the quantity to the full stock means that any pack sold elsewhere leaves too
        // little for this row.
        all.quantity = diapers.item_stock;
        all.saleMode = 1;
        CartOperationRequest pick = new CartOperationRequest();
        pick.operation = CartOperationManager.CartOperation.select;
        pick.rowId = diapers.row_id;
        pick.selected = 1;
        pick.saleMode = 1;
        Activity checkout = checkoutOf("清新洗手液 500ml", all, pick, addToCartRequest("i5", "s6", "36", 1));
        String diapersRow = diapers.row_id;
        // A direct daily-deal order of one pack, sent through the service, takes one unit of the
        // diapers' stock before checkout is submitted.
        CreateOrderParams daily = new CreateOrderParams(); // meanwhile one pack goes in a daily deal
        daily.checkout_type = 1;
        daily.item_id = "i2";
        daily.itemSpecId = "s3";
        daily.expireDate = "24";
        daily.itemQty = 1;
        daily.freightType = 1;
        // The daily-deal order uses the account's first stored address.
        daily.addressId = server.account(PHONE).getAsJsonArray("addresses").get(0).getAsJsonObject().get("id").getAsString();
        AppTestSupport.<CreateOrderDTO>sendAndWaitForReply(callback -> OrderService2.createOrder(daily, callback));

        Dialog dialog = submitIntoError(checkout); // 7014
        // Ordering anyway makes the order without the item that ran short.
        viewWithText(dialog.getWindow().getDecorView(), "继续下单").performClick();
        waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        Activity pay = next(checkout);
        assertEquals(PayActivity.class, pay.getClass());
        JsonObject order = order(pay.getIntent().getStringExtra("super_order_code"));
        // The order holds one line, the soap, while the diaper row stays in the cart with the same
        // row id.
        assertEquals(1, order.getAsJsonArray("lines").size());
        assertEquals("i5", order.getAsJsonArray("lines").get(0).getAsJsonObject().get("itemId").getAsString());
        assertEquals(diapersRow, cartRow(PHONE, "i2").get("row_id").getAsString());
        // Deleting the diaper row removes the full-stock quantity from the shared cart before
        // later tests.
        CartOperationRequest remove = new CartOperationRequest(); // the row the stock no longer covers goes
        remove.operation = CartOperationManager.CartOperation.delete;
        remove.rowId = diapersRow;
        remove.saleMode = 1;
        cartAction(remove);
    }

}
