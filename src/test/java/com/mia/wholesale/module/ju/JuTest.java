/*
 * Walks the group-buy flow for one logged-in account. openDetail opens the buy list, taps its
 * first row into the detail screen and waits for product rows, and plus taps the first product's
 * increase button. The tests check several things: the checkout button unlocks at the buy's
 * quantity of five and sends the chosen item and amount to CheckoutActivity, and a freight picked
 * at checkout reaches the order stored on the test server. A stock-shortage result caps the
 * amount, and the bill list's minus button first lowers the product's amount and then removes the
 * product.
 */
package com.mia.wholesale.module.ju;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mia.wholesale.AppTestSupport;
import com.mia.wholesale.R;
import com.mia.wholesale.model.JuSelectedProductInfo;
import com.mia.wholesale.model.checkout.CheckoutErrorProductInfo;
import com.mia.wholesale.module.shopping.checkout.CheckoutActivity;
import com.mia.wholesale.module.shopping.checkout.FreightSelectItemView;
import com.mia.wholesale.module.shopping.checkout.FreightSelectView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Group buys: the list, a buy's products, and checkout once the amount reaches its quantity. */
@RunWith(RobolectricTestRunner.class)
public class JuTest extends AppTestSupport {

    /** The list's rows of the given type, laid out as on a tall screen. */
    static <T extends View> List<T> rows(Activity activity, Class<T> type) {
        return laidOutRows(find(activity.findViewById(R.id.list), ListView.class), type);
    }

    /** Opens the second buy of the list (j2: 5 pieces). */
    private static Activity openDetail() throws Exception {
        logInAs("13800000001", "123456");
        Activity main = Robolectric.buildActivity(JuMainActivity.class).setup().get();
        // The list fills after its request returns, so the rows are awaited before the first one
        // is tapped.
        waitFor(() -> !rows(main, JuItemView.class).isEmpty());
        rows(main, JuItemView.class).get(0).performClick();
        // The activity the tap started must be the detail screen before its own product list is
        // awaited.
        Activity detail = next(main);
        assertEquals(JuDetailActivity.class, detail.getClass());
        waitFor(() -> !rows(detail, JuDetailProductItemView.class).isEmpty());
        return detail;
    }

    private static void plus(Activity detail, int times) {
        for (int i = 0; i < times; i++) {
            // Each tap adds one piece to the first product row.
            rows(detail, JuDetailProductItemView.class).get(0).findViewById(R.id.buy_amount_increase).performClick();
        }
    }

    @Test
    public void checkoutOpensOnceTheAmountReachesTheQuantity() throws Exception {
        Activity detail = openDetail();
        TextView checkout = (TextView) detail.findViewById(R.id.checkout);
        // Four of the required five: the button stays disabled and shows that one piece is still
        // missing.
        plus(detail, 4);
        assertFalse(checkout.isEnabled());
        assertEquals("还差1件", checkout.getText().toString());
        // The fifth piece meets the quantity, so checkout is enabled and the total reads 5.
        plus(detail, 1);
        assertTrue(checkout.isEnabled());
        assertEquals("5", ((TextView) detail.findViewById(R.id.total_amount)).getText().toString());

        checkout.performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("j2", intent.getStringExtra("juId"));
        // The selection travels as a serializable list with one entry, item ji3 at quantity 5.
        ArrayList<JuSelectedProductInfo> list = (ArrayList<JuSelectedProductInfo>) intent.getSerializableExtra("list");
        assertEquals(1, list.size());
        assertEquals("ji3", list.get(0).discountItemId);
        assertEquals(5, list.get(0).qty);
    }

    @Test
    public void theFreightChosenAtCheckoutGoesIntoTheOrder() throws Exception {
        Activity detail = openDetail();
        plus(detail, 5);
        detail.findViewById(R.id.checkout).performClick();
        // CheckoutActivity is built from the very intent the detail started, so it gets the same
        // juId and list extras.
        ActivityController<CheckoutActivity> screen = Robolectric.buildActivity(CheckoutActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        Activity checkout = screen.get();
        waitFor(() -> !rows(checkout, FreightSelectView.class).isEmpty());
        rows(checkout, FreightSelectView.class).get(0).performClick();
        // The freight choices open in a dialog. Its laid-out rows are scanned by name, and the
        // matching row is clicked.
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        for (FreightSelectItemView choice : laidOutRows(choices, FreightSelectItemView.class)) {
            if (((TextView) choice.findViewById(R.id.name)).getText().toString().equals("到店自提")) choice.performClick();
        }
        // Ordering waits until the chosen freight shows on the checkout row.
        waitFor(() -> viewWithText(rows(checkout, FreightSelectView.class).get(0), "到店自提") != null);

        checkout.findViewById(R.id.creat_order_btn).performClick();
        // Creating the order finishes later. peek leaves the started intent in place for the get
        // below to read its order code.
        waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        String code = shadowOf(checkout).getNextStartedActivity().getStringExtra("super_order_code");
        JsonObject placed = null;
        // The placed order is found in the server's account record by the superior order code that
        // checkout passed on.
        for (JsonElement order : server.account("13800000001").getAsJsonArray("orders")) {
            if (order.getAsJsonObject().get("superiorCode").getAsString().equals(code)) placed = order.getAsJsonObject();
        }
        // The stored freight type of the placed order must be 2 for the option picked.
        assertEquals("2", placed.get("freightType").getAsString());
        // The checkout screen is taken through pause, stop and destroy once the order is checked.
        screen.pause().stop().destroy();
    }

    @Test
    public void stockShortageFromCheckoutCapsTheAmountAndNeedsMoreAgain() throws Exception {
        Activity detail = openDetail();
        plus(detail, 5);
        detail.findViewById(R.id.checkout).performClick();
        // The checkout request is kept so a result can be delivered back against it.
        Intent request = shadowOf(detail).getNextStartedActivity();

        CheckoutErrorProductInfo shortage = new CheckoutErrorProductInfo();
        shortage.discountItemId = "ji3";
        shortage.remainStockQty = 2;
        ArrayList<CheckoutErrorProductInfo> errors = new ArrayList<>();
        errors.add(shortage);
        // Delivers RESULT_OK with an error list, as a checkout would, saying item ji3 has only 2
        // pieces left.
        shadowOf(detail).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("errorProductList", errors));

        TextView checkout = (TextView) detail.findViewById(R.id.checkout);
        // The amount is cut to the remaining stock of 2. With a quantity of 5 that leaves 3
        // missing and checkout disabled.
        assertEquals("2", ((TextView) detail.findViewById(R.id.total_amount)).getText().toString());
        assertFalse(checkout.isEnabled());
        assertEquals("还差3件", checkout.getText().toString());
    }
    @Test
    public void billListChangesAndDeletesTheChosenProducts() throws Exception {
        Activity detail = openDetail();
        // Two pieces go in before the bill is opened, so minus can be tried once with a product
        // left and once more.
        plus(detail, 2);
        detail.findViewById(R.id.bill_btn_container).performClick();
        JuBillListView bill = (JuBillListView) detail.findViewById(R.id.bill_list);
        assertEquals(View.VISIBLE, bill.getVisibility());
        assertEquals(1, billRows(bill).size());

        // Minus in the bill lowers the amount from 2 to 1, and the detail's total follows.
        billRows(bill).get(0).findViewById(R.id.buy_amount_decrease).performClick();
        assertEquals("1", ((TextView) detail.findViewById(R.id.total_amount)).getText().toString());
        // at one piece, minus deletes the product from the bill
        billRows(bill).get(0).findViewById(R.id.buy_amount_decrease).performClick();
        // At zero the bill has no rows, and checkout again needs all five pieces.
        assertEquals("0", ((TextView) detail.findViewById(R.id.total_amount)).getText().toString());
        assertEquals("还差5件", ((TextView) detail.findViewById(R.id.checkout)).getText().toString());
        assertEquals(0, billRows(bill).size());

        // Close hides the bill list again.
        bill.findViewById(R.id.close).performClick();
        assertEquals(View.GONE, bill.getVisibility());
    }

    private static List<BillItemView> billRows(JuBillListView bill) {
        return laidOutRows((ListView) bill.findViewById(R.id.list), BillItemView.class);
    }
}
