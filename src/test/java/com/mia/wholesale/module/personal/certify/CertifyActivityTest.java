/*
 * Exercises the certificate list (CertifyListActivity), the add/edit form (CertifyActivity) and
 * the photo review screen (CertifyPhotoActivity) against the certificates the server holds per
 * account. Adding a photo takes three steps: the form starts a pick intent, receives a file path,
 * then starts the review screen, whose result is fed back to the form. Saving finishes the form
 * with the certificate's id under "output", which the list must be given by hand through
 * receiveResult, as built activities pass no results between them. Pick mode is set with the
 * "pick" and "selected_id" extras.
 */
package com.mia.wholesale.module.personal.certify;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mia.wholesale.AppTestSupport;
import com.mia.wholesale.R;
import com.mia.wholesale.uiwidget.MYDeleteEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CertifyActivityTest extends AppTestSupport {

    static List<CertifyListItemView> rows(Activity list) {
        // Rows are the laid-out children of the list, as with the address list.
        return laidOutRows((ListView) list.findViewById(android.R.id.list), CertifyListItemView.class);
    }

    static CertifyListItemView rowOf(Activity list, String truename) {
        for (CertifyListItemView row : rows(list)) {
            // Matches on the shown real name, so names are kept different across the tests that
            // share an account.
            if (shownTexts(row).contains(truename)) return row;
        }
        return null;
    }

    static JsonObject serverCert(String phone, String id) {
        for (JsonElement c : server.account(phone).getAsJsonArray("certs")) {
            // Certificates are keyed by "my_verify_id"; null once deleted.
            if (c.getAsJsonObject().get("my_verify_id").getAsString().equals(id)) return c.getAsJsonObject();
        }
        return null;
    }

    /**
     * MYDeleteEditText wraps an EditText, and the text goes into that inner field.
     */
    static void type(Activity form, int field, String text) {
        ((MYDeleteEditText) form.findViewById(field)).getEditText().setText(text);
    }

    static void save(Activity form) {
        form.findViewById(R.id.header_right_btn).performClick();
    }

    /** The list's add entry: the footer, or the empty page's action when there is no row. */
    static Activity openAdd(Activity list) throws Exception {
        View empty = list.findViewById(R.id.common_empty_action);
        // The empty-page action is used only while it is shown; otherwise the first child of the
        // footer add item is tapped.
        if (empty != null && empty.isShown()) {
            empty.performClick();
        } else {
            ((CertifyAddItemView) find(list.getWindow().getDecorView(), CertifyAddItemView.class)).getChildAt(0).performClick();
        }
        return next(list);
    }

    static Activity loadedList(Intent intent) throws Exception {
        Activity list = Robolectric.buildActivity(CertifyListActivity.class, intent).setup().get();
        // Loaded once the loading container holds its empty-state view and either rows are laid
        // out or the empty action is showing.
        waitFor(() -> list.findViewById(R.id.page_loading).findViewById(R.id.common_empty_action) != null
                && (!rows(list).isEmpty() || list.findViewById(R.id.common_empty_action).isShown()));
        return list;
    }

    /** The add screen with the flags the list opens it with: photo slots shown, photos not required. */
    static Activity openFormWithOptionalPhotos() {
        // Photo slots shown but not required, so a save with no photo or with both photos goes
        // through.
        Intent intent = new Intent().putExtra("need_photo", false).putExtra("show_photo", true);
        return Robolectric.buildActivity(CertifyActivity.class, intent).setup().get();
    }

    /** A picked photo: the picker answers its path, then the review screen keeps it. */
    static void takePhoto(Activity form, int slot, String name) throws Exception {
        // A real file in the cache dir, so the path handed back points to existing content.
        File photo = new File(form.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        form.findViewById(slot).performClick();
        // Tapping the slot starts the picker for a result; taking it here clears it, so the next
        // taken intent is the review screen's.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals("com.mia.media.action.PICK", pick.intent.getAction());
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.mia.media.extra.output_single", photo.getPath()));
        // Once the path comes back, the form starts the review screen, built here from that
        // intent.
        ShadowActivity.IntentForResult reviewIntent = shadowOf(form).getNextStartedActivityForResult();
        Activity review = Robolectric.buildActivity(CertifyPhotoActivity.class, reviewIntent.intent).setup().get();
        // Saving in review keeps the photo; its result goes back to the form under the review's
        // request.
        review.findViewById(R.id.save).performClick();
        shadowOf(form).receiveResult(reviewIntent.intent, shadowOf(review).getResultCode(), shadowOf(review).getResultIntent());
    }

    /** From the list: the add screen filled with the name, id number and photos (front, then back), saved; returns it. */
    static Activity addThroughForm(Activity list, String name, String idNo, String... photos) throws Exception {
        Activity form = openAdd(list);
        type(form, R.id.real_name, name);
        type(form, R.id.id_no, idNo);
        // Photos go to slots by position, first to the front and second to the back; a third photo
        // would run past this two-element array.
        int[] slots = {R.id.certify_positive, R.id.certify_negative};
        for (int i = 0; i < photos.length; i++) takePhoto(form, slots[i], photos[i]);
        save(form);
        // The form finishes only after a save succeeds, uploads included.
        waitFor(form::isFinishing);
        return form;
    }

    @Test
    public void addsACertificateWithBothPhotosUploaded() throws Exception {
        logInAs("13800000003", "111111");
        Activity list = loadedList(new Intent());
        Activity form = addThroughForm(list, "赵强", "110105199001011234", "front.jpg", "back.jpg");

        String id = shadowOf(form).getResultIntent().getStringExtra("output");
        JsonObject held = serverCert("13800000003", id);
        assertEquals("110105199001011234", held.get("id_card").getAsString());
        assertEquals(2, held.getAsJsonArray("id_card_pic").size());
        // After upload the stored pictures are URLs, not the local paths.
        assertTrue(held.getAsJsonArray("id_card_pic").get(0).getAsString().startsWith("http"));
        // Takes the list's recorded start, so the result returns under the list's request code.
        Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
        shadowOf(list).receiveResult(started, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        waitFor(() -> rowOf(list, "赵强") != null);
        // The row masks the id number: 18 characters shown as the first four, eleven stars and the
        // last three.
        assertTrue(shownTexts(rowOf(list, "赵强")).contains("1101***********234"));
    }

    @Test
    public void addsACertificateWithoutPhotosWhenNoneAreRequired() throws Exception {
        logInAs("13800000002", "654321");
        Activity list = loadedList(new Intent());
        // No photos are passed, which the list's form accepts because photos are optional there.
        Activity form = addThroughForm(list, "李芳芳", "310115198802023456");
        JsonObject held = serverCert("13800000002", shadowOf(form).getResultIntent().getStringExtra("output"));
        assertEquals("李芳芳", held.get("truename").getAsString());
    }

    /** Adds a certificate through the add screen as the list opens it, and hands it back to the list; returns its id. */
    static String addCert(Activity list, String name, String idNo, String... photos) throws Exception {
        Activity form = addThroughForm(list, name, idNo, photos);
        // A new intent for the same component, so receiveResult can match it to the list's
        // recorded start.
        Intent started = new Intent(list, CertifyActivity.class);
        shadowOf(list).receiveResult(started, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        // The list reloads after the result; waiting for the row also means the next addCert sees
        // it.
        waitFor(() -> rowOf(list, name) != null);
        return shadowOf(form).getResultIntent().getStringExtra("output");
    }

    @Test
    public void setsDefaultAndDeletesTheChosenRowAfterConfirming() throws Exception {
        logInAs("13800000002", "654321");
        Activity list = loadedList(new Intent());
        addCert(list, "甲一", "110105199001010011");
        // A second certificate, so switching the default has another row to move away from.
        String second = addCert(list, "乙二", "110105199001010022");

        rowOf(list, "乙二").findViewById(R.id.certify_default).performClick();
        waitFor(() -> rowOf(list, "乙二").findViewById(R.id.certify_default).isSelected());
        assertEquals(1, serverCert("13800000002", second).get("is_default").getAsInt());
        // Setting one default clears the mark on the other row.
        assertFalse(rowOf(list, "甲一").findViewById(R.id.certify_default).isSelected());

        rowOf(list, "乙二").findViewById(R.id.certify_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> serverCert("13800000002", second) == null && rowOf(list, "乙二") == null);
        // Deleting one row leaves the other in place.
        assertNotNull(rowOf(list, "甲一"));
    }

    @Test
    public void editingKeepsTheStoredIdNumberBehindTheMask() throws Exception {
        logInAs("13800000002", "654321");
        Activity list = loadedList(new Intent());
        String id = addCert(list, "丙三", "110105199001010033");
        rowOf(list, "丙三").findViewById(R.id.certify_edit).performClick();
        Activity form = next(list);
        // An edit opens with the stored number masked in the field.
        assertEquals("1101***********033", ((MYDeleteEditText) form.findViewById(R.id.id_no)).getEditText().getText().toString());
        type(form, R.id.real_name, "丙三三");
        save(form);
        waitFor(form::isFinishing);
        JsonObject held = serverCert("13800000002", id);
        assertEquals("丙三三", held.get("truename").getAsString());
        // Saving without retyping keeps the full stored number, not the masked text.
        assertEquals("110105199001010033", held.get("id_card").getAsString());
    }

    @Test
    public void pickModeReturnsTheUsedCertificate() throws Exception {
        logInAs("13800000002", "654321");
        Activity plain = loadedList(new Intent());
        String id = addCert(plain, "丁四", "110105199001010044");
        // "gone" matches no certificate, so nothing is preselected.
        Activity list = loadedList(new Intent().putExtra("pick", true).putExtra("selected_id", "gone"));
        // The use button in pick mode finishes the list with that certificate's id.
        rowOf(list, "丁四").findViewById(R.id.certify_use).performClick();
        assertTrue(list.isFinishing());
        assertEquals(id, shadowOf(list).getResultIntent().getStringExtra("output"));
    }

    @Test
    public void refusesBadNamesIdsAndASinglePhotoWithoutSaving() throws Exception {
        logInAs("13800000001", "123456");
        int before = server.account("13800000001").getAsJsonArray("certs").size();
        Activity form = openFormWithOptionalPhotos();
        // A one-character name is refused first; each later step fixes the field just refused.
        type(form, R.id.real_name, "王");
        type(form, R.id.id_no, "110105199001011234");
        assertSaveRefusedWith(form, R.string.personal_certify_name_too_short);
        type(form, R.id.real_name, "王明");
        // Sixteen characters are refused as an id number.
        type(form, R.id.id_no, "1101051990010112");
        assertSaveRefusedWith(form, R.string.personal_certify_id_number_input_error);
        type(form, R.id.id_no, "110105199001011234");
        // With optional photos, a front without a back is still refused.
        takePhoto(form, R.id.certify_positive, "only-front.jpg");
        assertSaveRefusedWith(form, R.string.personal_certify_negative_photo_empty);
        assertFormStaysAndNothingIsSaved(form, "13800000001", "certs", before);
    }

    @Test
    public void retakingInReviewOpensThePickerAgainAndKeepsNothing() throws Exception {
        logInAs("13800000001", "123456");
        Activity form = openFormWithOptionalPhotos();
        form.findViewById(R.id.certify_positive).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.mia.media.extra.output_single", "/sdcard/x.jpg"));
        ShadowActivity.IntentForResult reviewIntent = shadowOf(form).getNextStartedActivityForResult();
        Activity review = Robolectric.buildActivity(CertifyPhotoActivity.class, reviewIntent.intent).setup().get();
        // Discarding in review returns a result that makes the form start the picker again.
        review.findViewById(R.id.discard).performClick();
        shadowOf(form).receiveResult(reviewIntent.intent, shadowOf(review).getResultCode(), shadowOf(review).getResultIntent());
        assertEquals("com.mia.media.action.PICK", shadowOf(form).getNextStartedActivityForResult().intent.getAction());
        // The discarded photo is not shown in the front slot.
        assertFalse(form.findViewById(R.id.certify_positive_photo).getVisibility() == View.VISIBLE);
    }

    @Test
    public void addingIsRefusedOnceTheServersLimitIsReached() throws Exception {
        logInAs("13800000001", "123456");
        Activity list = loadedList(new Intent());
        int n = 0;
        while (rows(list).size() < 5) {
            // Adds until five rows; names take the next of five characters and ids append 1000 + n
            // to 14 digits, e.g. n = 0 gives "110105199001011000". If five rows exist already,
            // nothing is added.
            addCert(list, "满额" + "甲乙丙丁戊".charAt(n), "11010519900101" + (1000 + n++));
        }
        ((CertifyAddItemView) find(list.getWindow().getDecorView(), CertifyAddItemView.class)).getChildAt(0).performClick();
        // The toast text is formatted with the limit 5.
        assertEquals(list.getString(R.string.personal_certify_list_max_count_tip, 5), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void leavingPickModeReturnsThePreselectedCertificateOrNoneOnceDeleted() throws Exception {
        logInAs("13800000003", "111111");
        Activity plain = loadedList(new Intent());
        String id = addCert(plain, "戊五", "110105199001010055");
        Activity list = loadedList(new Intent().putExtra("pick", true).putExtra("selected_id", id));
        list.finish(); // the system back key (this screen has no header)
        // Leaving pick mode returns the preselected id while that certificate still exists.
        assertEquals(id, shadowOf(list).getResultIntent().getStringExtra("output"));

        Activity again = loadedList(new Intent().putExtra("pick", true).putExtra("selected_id", id));
        // The preselected certificate is deleted while still in pick mode.
        rowOf(again, "戊五").findViewById(R.id.certify_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rowOf(again, "戊五") == null);
        again.finish();
        assertTrue(again.isFinishing());
        // After that delete, leaving returns no id.
        assertNull(shadowOf(again).getResultIntent().getStringExtra("output"));
    }

    @Test
    public void theIdFieldRefusesOtherLettersAndStopsAtEighteen() throws Exception {
        logInAs("13800000001", "123456");
        Activity form = Robolectric.buildActivity(CertifyActivity.class).setup().get();
        android.widget.EditText id = ((MYDeleteEditText) form.findViewById(R.id.id_no)).getEditText();
        // A letter other than X clears the whole field and shows the id error toast.
        id.setText("11010519900101123A");
        assertEquals("", id.getText().toString());
        assertEquals(form.getString(R.string.personal_certify_id_number_input_error), ShadowToast.getTextOfLatestToast());
        // Twenty characters with X as the eighteenth are cut to the first eighteen.
        id.setText("11010519900101123X99");
        assertEquals("11010519900101123X", id.getText().toString());
    }
    @Test
    public void storedPhotosAreReplacedOnlyAfterChoosingToUploadAgain() throws Exception {
        logInAs("13800000003", "111111");
        Activity list = loadedList(new Intent());
        String id = addCert(list, "己六", "110105199001010066", "f1.jpg", "b1.jpg");
        String firstFront = serverCert("13800000003", id).getAsJsonArray("id_card_pic").get(0).getAsString();

        rowOf(list, "己六").findViewById(R.id.certify_edit).performClick();
        Activity edit = next(list);
        // Editing a certificate with stored photos shows the re-upload bar.
        assertTrue(edit.findViewById(R.id.reUploadLayout).isShown());
        while (shadowOf(edit).getNextStartedActivityForResult() != null) ; // what was started before
        edit.findViewById(R.id.certify_positive).performClick();
        // Before choosing to upload again, tapping a slot starts nothing.
        assertNull(shadowOf(edit).getNextStartedActivityForResult());
        // Choosing to upload again opens the slots to the picker.
        edit.findViewById(R.id.reUploadButton).performClick();
        takePhoto(edit, R.id.certify_positive, "f2.jpg");
        takePhoto(edit, R.id.certify_negative, "b2.jpg");
        save(edit);
        waitFor(edit::isFinishing);
        String newFront = serverCert("13800000003", id).getAsJsonArray("id_card_pic").get(0).getAsString();
        assertTrue(newFront.startsWith("http"));
        // The stored front is a new URL after the second upload.
        assertFalse(newFront.equals(firstFront));
    }
    @Test
    public void aMaskedNumberWithNothingStoredIsRefusedWithTheServersMessage() throws Exception {
        logInAs("13800000001", "123456");
        int before = server.account("13800000001").getAsJsonArray("certs").size();
        Activity form = openFormWithOptionalPhotos();
        type(form, R.id.real_name, "王明");
        // A masked number typed into a new form, where no stored number stands behind it.
        type(form, R.id.id_no, "1101***********234");
        save(form);
        // The server's refusal message reaches the user as a toast.
        waitFor(() -> "姓名或身份证号不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        // The save button is enabled again after the refusal, so the user can retry.
        assertTrue(form.findViewById(R.id.header_right_btn).isEnabled());
        // Nothing was stored for the refused save.
        assertEquals(before, server.account("13800000001").getAsJsonArray("certs").size());
    }
}
