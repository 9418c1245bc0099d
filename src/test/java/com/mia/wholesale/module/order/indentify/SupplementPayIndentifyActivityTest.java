/*
 * Tests SupplementPayIndentifyActivity for a logged-in account. openDialog loads the list, reads
 * the first row's order code, taps its submit button, and returns the list, the RealNameAuthDialog
 * and the code. One test types a valid name and ID, then waits for the server's order to hold them
 * and for the order to leave the list. The other test runs the dialog's own length checks and
 * input filters, and confirms that no ID reached the order.
 */
package com.mia.wholesale.module.order.indentify;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.mia.wholesale.AppTestSupport;
import com.mia.wholesale.R;
import com.mia.wholesale.module.order.indentify.view.IdentifyOrderItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.mia.wholesale.module.order.list.OrderListActivityTest.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Paid cross-border orders that still need the buyer's name and ID: the list and the dialog that sends them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SupplementPayIndentifyActivityTest extends AppTestSupport {

    /** Opens the list, taps the first order's submit button and gives the dialog and that order's code. */
    private static Object[] openDialog() throws Exception {
        logInAs("13800000001", "123456");
        Activity list = Robolectric.buildActivity(SupplementPayIndentifyActivity.class).setup().get();
        waitFor(() -> find(list.getWindow().getDecorView(), IdentifyOrderItemView.class) != null);
        IdentifyOrderItemView row = find(list.getWindow().getDecorView(), IdentifyOrderItemView.class);
        // Cuts the order code out of the row's number text: the lazy prefix finds the first S or C
        // followed by digits, and the rest is dropped.
        String code = ((android.widget.TextView) row.findViewById(R.id.order_number)).getText().toString().replaceAll(".*?([SC]\\d+).*", "$1");
        row.findViewById(R.id.submit_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RealNameAuthDialog && dialog.isShowing());
        // The three results go back in one array, and callers cast each one by its position.
        return new Object[]{list, dialog, code};
    }

    /** Types into the field as the keyboard does, through the field's own filters. */
    private static void type(Dialog dialog, int field, String text) {
        EditText edit = (EditText) dialog.findViewById(field);
        // Editing the Editable runs the field's input filters, so length and character limits
        // apply to what is typed.
        edit.getText().clear();
        edit.getText().append(text);
    }

    @Test
    public void submitsTheBuyerAndTheOrderLeavesTheList() throws Exception {
        Object[] opened = openDialog();
        Activity list = (Activity) opened[0];
        Dialog dialog = (Dialog) opened[1];
        String code = (String) opened[2];
        type(dialog, R.id.name_edittext, "王明");
        // A well-formed 18-character ID whose last character is X.
        type(dialog, R.id.number_editText, "11010519900101123X");
        dialog.findViewById(R.id.sumbmit_btn).performClick();
        // Waits both for the dialog to close and for the server's record to hold the submitted
        // number.
        waitFor(() -> !dialog.isShowing() && order(code).get("buyerCertNo").getAsString().equals("11010519900101123X"));
        // The reloaded list no longer shows the submitted order's code.
        waitFor(() -> !shownTexts(list.getWindow().getDecorView()).toString().contains(code));
        assertEquals("王明", order(code).get("buyerName").getAsString());
    }

    @Test
    public void aShortNameOrAnIdOfWrongLengthIsRefusedBeforeSending() throws Exception {
        Object[] opened = openDialog();
        Dialog dialog = (Dialog) opened[1];
        String code = (String) opened[2];
        // The one-character name is refused with its toast even though the ID beside it is well
        // formed.
        type(dialog, R.id.name_edittext, "王");
        type(dialog, R.id.number_editText, "110105199001011234");
        dialog.findViewById(R.id.sumbmit_btn).performClick();
        assertEquals("姓名至少2个字", ShadowToast.getTextOfLatestToast());

        type(dialog, R.id.name_edittext, "王明");
        // Seventeen characters is one short of 18, so the ID toast shows.
        type(dialog, R.id.number_editText, "11010519900101123");
        dialog.findViewById(R.id.sumbmit_btn).performClick();
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        type(dialog, R.id.number_editText, "1101051990010112345"); // typing stops at 18 characters
        assertEquals(18, ((EditText) dialog.findViewById(R.id.number_editText)).getText().length());
        // The letter inside the number makes the filter refuse the whole append, leaving the field
        // empty.
        type(dialog, R.id.number_editText, "11010519900101A");
        assertEquals(0, ((EditText) dialog.findViewById(R.id.number_editText)).getText().length());

        waitFor(() -> true);
        assertTrue(dialog.isShowing());
        // No buyer ID reached the order: the field is either absent or empty.
        assertTrue(!order(code).has("buyerCertNo") || order(code).get("buyerCertNo").getAsString().isEmpty());
    }
}
