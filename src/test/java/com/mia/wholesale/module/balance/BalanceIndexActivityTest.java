/*
 * Exercises the balance screens: the index with its apply and ledger tabs, and the apply form with
 * its evidence photo. Helpers lay the window out and gather the rows of each shown RecyclerView as
 * text. Others fill the form fields and answer the media picker with a small file written to the
 * cache directory. Tests check shown rows, toasts and whether a screen is finishing. They read the
 * account's applications array on the server to see what was stored, comparing its size before and
 * after when a submit must be refused.
 */
package com.mia.wholesale.module.balance;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mia.wholesale.AppTestSupport;
import com.mia.wholesale.R;
import com.mia.wholesale.uiwidget.MYDeleteEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BalanceIndexActivityTest extends AppTestSupport {

    /** The rows of the shown page's list, after laying the screen out. */
    static List<View> rows(Activity index) {
        // Measuring at a fixed 480 by 4000 and laying out lets each RecyclerView bind its rows.
        // Without a layout pass it has no children to read, and the tall height leaves room for
        // many rows.
        View decor = index.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        collectShownLists(decor, rows);
        return rows;
    }

    private static void collectShownLists(View v, List<View> rows) {
        // Only shown lists count, so the list of a hidden tab is skipped. A shown list's children
        // are taken as rows without searching inside them, while any other group is searched
        // recursively.
        if (v instanceof RecyclerView && v.isShown()) {
            for (int i = 0; i < ((RecyclerView) v).getChildCount(); i++) rows.add(((RecyclerView) v).getChildAt(i));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectShownLists(((ViewGroup) v).getChildAt(i), rows);
        }
    }

    static String rowsText(Activity index) {
        StringBuilder b = new StringBuilder();
        // One line per row. An empty string means no row is shown yet, which the tests use as a
        // sign that the list has not loaded.
        for (View row : rows(index)) b.append(shownTexts(row)).append('\n');
        return b.toString();
    }

    static void type(Activity form, int field, String text) {
        ((MYDeleteEditText) form.findViewById(field)).setEditTextContent(text);
    }

    /** Fills the apply form's amount, card holder and card number. */
    static void fill(Activity form, String amount, String name, String account) {
        type(form, R.id.amount, amount);
        type(form, R.id.name, name);
        type(form, R.id.account, account);
    }

    /**
     * Writes four fixed bytes to evidence.jpg in the cache directory and returns its path. Each
     * call writes the same file again.
     */
    static String photo(Activity form) throws Exception {
        File photo = new File(form.getCacheDir(), "evidence.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        return photo.getPath();
    }

    /** Taps the evidence slot and answers the picker with a photo. */
    static void pickEvidence(Activity form) throws Exception {
        form.findViewById(R.id.evidenceAdd).performClick();
        // The picker must be started for a result with the PICK action. The reply carries the
        // photo's path under the output_single extra.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals("com.mia.media.action.PICK", pick.intent.getAction());
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.mia.media.extra.output_single", photo(form)));
    }

    @Test
    public void indexShowsTheTotalAndTheApplyTab() throws Exception {
        logInAs("13800000003", "111111");
        Activity index = Robolectric.buildActivity(BalanceIndexActivity.class).setup().get();
        TextView total = index.findViewById(R.id.total_balance_tv);
        waitFor(() -> !rowsText(index).isEmpty() && total.getText().length() > 0); // a loading row can come before the reply
        // The server balance is cut to whole units before comparing. A balance of 1234.5 expects
        // text starting with "1234", and startsWith leaves room for whatever follows on screen.
        String expected = String.valueOf((int) server.account("13800000003").get("balance").getAsDouble());
        assertTrue(total.getText().toString(), total.getText().toString().startsWith(expected));
        assertTrue(index.findViewById(R.id.submitBtn).isShown());
        index.findViewById(R.id.header_right_btn).performClick();
        Intent rule = shadowOf(index).getNextStartedActivity();
        // The header's right button must start a screen whose extras contain http somewhere.
        assertTrue(String.valueOf(rule), rule != null && String.valueOf(rule.getExtras()).contains("http"));
    }

    @Test
    public void submittingAnApplyUploadsTheEvidenceAndListsIt() throws Exception {
        logInAs("13800000002", "654321");
        Activity index = Robolectric.buildActivity(BalanceIndexActivity.class).setup().get();
        waitFor(() -> !rowsText(index).isEmpty());
        index.findViewById(R.id.submitBtn).performClick();
        Activity form = next(index);
        fill(form, "1200", "李芳", "6222020200112233");
        pickEvidence(form);
        form.findViewById(R.id.header_right_btn).performClick();
        waitFor(form::isFinishing);

        JsonArray held = server.account("13800000002").getAsJsonArray("applications");
        // The newest application is the last element of the array.
        JsonObject apply = held.get(held.size() - 1).getAsJsonObject();
        assertEquals("李芳", apply.get("card_name").getAsString());
        assertTrue(apply.get("upload_pic").getAsString().startsWith("http"));
        // The form's result code is handed to the index explicitly with receiveResult. The index
        // must then list the new 1200 apply.
        shadowOf(index).receiveResult(new Intent(index, BalanceApplySubmitActivity.class), shadowOf(form).getResultCode(), null);
        waitFor(() -> rowsText(index).contains("1200"));
    }

    @Test
    public void theFormRefusesASmallAmountAndAMissingEvidence() throws Exception {
        logInAs("13800000001", "123456");
        int before = server.account("13800000001").getAsJsonArray("applications").size();
        Activity form = Robolectric.buildActivity(BalanceApplySubmitActivity.class).setup().get();
        // 999 is one below 1000, so the small-amount alert comes first. At 1000 the amount passes
        // and the missing photo is the next refusal.
        fill(form, "999", "王明", "6222020200112233");
        assertSaveRefusedWith(form, R.string.balance_recharge_amount_small_alert);
        type(form, R.id.amount, "1000");
        assertSaveRefusedWith(form, R.string.balance_recharge_account_empty_pic);
        assertFormStaysAndNothingIsSaved(form, "13800000001", "applications", before);
    }

    @Test
    public void deletingTheEvidenceInThePreviewMakesTheNextTapPickAgain() throws Exception {
        logInAs("13800000001", "123456");
        Activity form = Robolectric.buildActivity(BalanceApplySubmitActivity.class).setup().get();
        // After a pick, a tap on the slot must open the preview with delete shown. Answering it
        // with an empty output list stands for the photo being deleted, so the next tap must open
        // the picker again.
        pickEvidence(form);
        form.findViewById(R.id.evidenceAdd).performClick();
        ShadowActivity.IntentForResult preview = shadowOf(form).getNextStartedActivityForResult();
        assertEquals("com.mia.media.action.PREVIEW", preview.intent.getAction());
        assertTrue(preview.intent.getBooleanExtra("com.mia.media.extra.show_delete", false));
        shadowOf(form).receiveResult(preview.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("com.mia.media.extra.output", new ArrayList<String>()));
        form.findViewById(R.id.evidenceAdd).performClick();
        assertEquals("com.mia.media.action.PICK", shadowOf(form).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void thePaymentTabListsTheLedger() throws Exception {
        logInAs("13800000003", "111111");
        Activity index = Robolectric.buildActivity(BalanceIndexActivity.class).setup().get();
        waitFor(() -> !rowsText(index).isEmpty());
        viewWithText(index.findViewById(R.id.tab_layout), "收支明细").performClick();
        assertFalse(index.findViewById(R.id.submitBtn).isShown());
        waitFor(() -> rowsText(index).contains("余额充值"));
    }

    @Test
    public void aReturnedApplyIsEditedFromTheListAndSentAgainWithItsEvidence() throws Exception {
        logInAs("13800000001", "123456");
        Activity index = Robolectric.buildActivity(BalanceIndexActivity.class).setup().get();
        // Waits until a row shows the not-approved state; only such a row is expected to show an
        // edit icon.
        waitFor(() -> rowsText(index).contains("审核未通过"));
        View edit = null;
        for (View row : rows(index)) {
            View icon = row.findViewById(R.id.applyEditIcon);
            // Keeps the last row whose edit icon is shown. If no row shows one, edit stays null.
            edit = icon != null && icon.isShown() ? icon : edit;
        }
        edit.performClick();
        Activity form = next(index);
        // The form opens prefilled from the returned apply, so save is tapped with no typing. The
        // stored card number and photo path then come from the old apply.
        assertEquals("1500", ((MYDeleteEditText) form.findViewById(R.id.amount)).getContent());
        form.findViewById(R.id.header_right_btn).performClick();
        waitFor(form::isFinishing);
        JsonArray held = server.account("13800000001").getAsJsonArray("applications");
        JsonObject apply = held.get(held.size() - 1).getAsJsonObject();
        assertEquals("6222020200445566", apply.get("card_num").getAsString());
        assertTrue(apply.get("upload_pic").getAsString().endsWith("/img/evidence.png"));
    }
    @Test
    public void aCardNumberTheServerRefusesShowsItsMessageAndKeepsTheForm() throws Exception {
        logInAs("13800000003", "111111");
        int before = server.account("13800000003").getAsJsonArray("applications").size();
        Activity form = Robolectric.buildActivity(BalanceApplySubmitActivity.class).setup().get();
        // The card number has only five digits. The wait below is for the server's refusal text,
        // and the applications count must not grow.
        fill(form, "2000", "赵强", "12345");
        pickEvidence(form);
        form.findViewById(R.id.header_right_btn).performClick();
        waitFor(() -> "请填写正确的充值金额和银行卡信息".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        assertEquals(before, server.account("13800000003").getAsJsonArray("applications").size());
    }
}
