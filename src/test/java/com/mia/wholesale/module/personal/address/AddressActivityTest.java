/*
 * Exercises the address list (AddressActivity) and the add/edit form (AddAddressActivity) and
 * compares the screens with the addresses the server holds per account. Helpers read the list's
 * laid-out rows through the AddressInfo each row carries as its tag, fill the form, and walk the
 * region picker dialog level by level. Built activities do not pass results to one another, so
 * returnResult and receiveResult hand the form's result back to the list by hand. Select mode is
 * switched on with the "isForAddress" extra and "addressId" preselects an address. Several tests
 * add to account 13800000002, so the ten-address test removes what it adds.
 */
package com.mia.wholesale.module.personal.address;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mia.commons.widget.CommonHeader;
import com.mia.wholesale.AppTestSupport;
import com.mia.wholesale.R;
import com.mia.wholesale.model.AddressInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest extends AppTestSupport {

    static List<AddressListItemView> rows(Activity activity) {
        // Rows come from the view tree, so only rows the ListView has laid out count; an address
        // scrolled out of view is missing and rowOf gives null for it.
        return laidOutRows(find(activity.findViewById(R.id.list), ListView.class), AddressListItemView.class);
    }

    static AddressListItemView rowOf(Activity list, String id) {
        // Matches on the AddressInfo id in the row's tag rather than on shown text, so rows with
        // the same name stay apart.
        for (AddressListItemView r : rows(list)) if (((AddressInfo) r.getTag()).id.equals(id)) return r;
        return null;
    }

    static JsonObject serverAddress(String phone, String id) {
        // Reads the server's stored copy, so tests check what was persisted and not just the
        // screen; null once the address is deleted.
        for (JsonElement a : server.account(phone).getAsJsonArray("addresses")) {
            if (a.getAsJsonObject().get("id").getAsString().equals(id)) return a.getAsJsonObject();
        }
        return null;
    }

    /** Taps the row of the region picker's current level that shows the name. */
    static void pick(Dialog dialog, String name) {
        // The same ListView serves every level; its rows are swapped after each pick, so each call
        // reads them afresh.
        ListView list = dialog.findViewById(R.id.list);
        List<View> children = laidOutRows(list, View.class);
        for (int i = 0; i < children.size(); i++) {
            if (shownTexts(children.get(i)).contains(name)) {
                // The child index is passed as the adapter position, which holds while the list
                // shows its first rows from the top.
                list.performItemClick(children.get(i), i, i);
                return;
            }
        }
        // The message lists every shown name to tell which level the picker is on.
        throw new AssertionError(name + " not in " + shownTexts(list));
    }

    /**
     * Each form field is a container whose R.id.content child is the text view; setText still
     * fires the field's text watchers.
     */
    static void type(Activity form, int field, String text) {
        ((TextView) form.findViewById(field).findViewById(R.id.content)).setText(text);
    }

    /** From the list screen: taps add, fills the form with a region from the picker, saves; returns the form. */
    static Activity addThroughForm(Activity list, String name) throws Exception {
        // Done when either the list has loaded with an add button or empty-page action, or the
        // screen has already started the form itself, as it does in select mode with no address.
        waitFor(() -> rows(list) != null && (list.findViewById(R.id.add_address) != null || list.findViewById(R.id.common_empty_action) != null)
                || shadowOf(list).peekNextStartedActivity() != null);
        // The form is opened by a click only if the list has not started it; otherwise next picks
        // up the intent already started.
        if (shadowOf(list).peekNextStartedActivity() == null) {
            rows(list);
            View add = list.findViewById(R.id.add_address);
            (add != null ? add : list.findViewById(R.id.common_empty_action)).performClick();
        }
        // next consumes the list's started intent and builds the form from it.
        Activity form = next(list);
        type(form, R.id.name, name);
        type(form, R.id.telephone, "13912345678");
        type(form, R.id.address, "知春路1号");
        form.findViewById(R.id.area).performClick();
        // Tapping the area field shows the picker, which is then the latest dialog.
        Dialog picker = ShadowDialog.getLatestDialog();
        // Four levels follow: province, city, district, street; "北京市" is picked twice because it
        // appears at both the province and the city level.
        pick(picker, "北京市");
        pick(picker, "北京市");
        pick(picker, "海淀区");
        pick(picker, "中关村街道");
        // Picking the fourth level closes the picker.
        assertFalse(picker.isShowing());
        form.findViewById(R.id.header_right_btn).performClick();
        // The form finishes only after a save goes through, so finishing is the signal to read its
        // result intent.
        waitFor(form::isFinishing);
        return form;
    }

    static void returnResult(Activity from, Activity to) {
        // Uses the list's recorded start-for-result so the result goes back under the request code
        // the list used.
        Intent started = shadowOf(to).getNextStartedActivityForResult().intent;
        // Passes on whatever code and intent the form finished with.
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void addsAnAddressWithTheRegionPicker() throws Exception {
        logInAs("13800000002", "654321");
        Activity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        Activity form = addThroughForm(list, "李芳");

        // The saved AddressInfo comes back under "address", with the id the server gave it.
        AddressInfo saved = (AddressInfo) shadowOf(form).getResultIntent().getSerializableExtra("address");
        JsonObject held = serverAddress("13800000002", saved.id);
        // The street's id extends the district's by three digits: 110108 becomes 110108001.
        assertEquals(110108001, held.get("town_id").getAsInt());
        assertEquals(110108, held.get("area_id").getAsInt());
        assertEquals("李芳", held.get("name").getAsString());
        returnResult(form, list);
        // The row joins province, city, district, street and detail with no separators.
        assertTrue(shownTexts(rowOf(list, saved.id)).contains("北京市北京市海淀区中关村街道知春路1号"));
    }

    @Test
    public void setsDefaultAndDeletesAfterConfirming() throws Exception {
        logInAs("13800000002", "654321");
        Activity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        Activity form = addThroughForm(list, "备用");
        returnResult(form, list);
        final String id = ((AddressInfo) shadowOf(form).getResultIntent().getSerializableExtra("address")).id;
        AddressListItemView row = rowOf(list, id);

        row.findViewById(R.id.default_sign).performClick();
        // The row is fetched again on each poll, since the list may rebuild its rows after
        // reloading.
        waitFor(() -> rowOf(list, id).findViewById(R.id.default_sign).isSelected());
        assertEquals(1, serverAddress("13800000002", id).get("is_default").getAsInt());
        // Exactly one laid-out row may show the default mark: the one just set.
        for (AddressListItemView r : rows(list)) {
            assertEquals(((AddressInfo) r.getTag()).id.equals(id), r.findViewById(R.id.default_sign).isSelected());
        }

        // The delete first asks for confirmation; only the positive button removes it from both
        // server and list.
        row.findViewById(R.id.delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> serverAddress("13800000002", id) == null && rowOf(list, id) == null);
    }

    @Test
    public void cancellingTheDeleteKeepsTheAddress() throws Exception {
        logInAs("13800000001", "123456");
        Activity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        waitFor(() -> !rows(list).isEmpty());
        AddressListItemView row = rows(list).get(0);
        String id = ((AddressInfo) row.getTag()).id;
        row.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The sleep and the immediately true wait give a delete request, had one gone out, time to
        // reach the server, so the check below cannot pass just because nothing has run yet.
        Thread.sleep(300);
        waitFor(() -> true);
        assertTrue(serverAddress("13800000001", id) != null);
    }

    @Test
    public void editsAnAddressAndItsRegionInPlace() throws Exception {
        logInAs("13800000002", "654321");
        Activity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        waitFor(() -> !rows(list).isEmpty());
        AddressListItemView row = null;
        // Keeps the last laid-out row whose detail starts with "世纪大道"; if none is laid out, row
        // stays null and the next line throws.
        for (AddressListItemView r : rows(list)) if (((AddressInfo) r.getTag()).address.startsWith("世纪大道")) row = r;
        String id = ((AddressInfo) row.getTag()).id;
        // The phone stored before editing, compared after the save to show an untouched field is
        // kept.
        String cell = serverAddress("13800000002", id).get("cell").getAsString();
        row.findViewById(R.id.modify).performClick();
        Activity form = next(list);
        // In edit mode the area field shows the stored region joined from its four levels.
        assertEquals("上海市上海市浦东新区陆家嘴街道", ((TextView) form.findViewById(R.id.area)).getText().toString());
        type(form, R.id.address, "天河路1号");
        form.findViewById(R.id.area).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        android.support.design.widget.TabLayout tabs = picker.findViewById(R.id.tab);
        // For a stored region the picker opens on its fourth tab, index 3, with the first laid-out
        // row carrying the select mark.
        assertEquals(3, tabs.getSelectedTabPosition());
        assertEquals(View.VISIBLE, laidOutRows((ListView) picker.findViewById(R.id.list), View.class).get(0).findViewById(R.id.select_sign).getVisibility());
        // Returning to the first tab restarts the choice from the province level.
        tabs.getTabAt(0).select();
        pick(picker, "广东省");
        pick(picker, "广州市");
        pick(picker, "天河区");
        pick(picker, "石牌街道");
        // Picking the last level writes the four joined names into the area field.
        assertEquals("广东省广州市天河区石牌街道", ((TextView) form.findViewById(R.id.area)).getText().toString());
        form.findViewById(R.id.header_right_btn).performClick();
        waitFor(form::isFinishing);

        JsonObject held = serverAddress("13800000002", id);
        assertEquals("天河路1号", held.get("address").getAsString());
        assertEquals(440106001, held.get("town_id").getAsInt());
        assertEquals(cell, held.get("cell").getAsString());
        returnResult(form, list);
        assertTrue(shownTexts(rowOf(list, id)).contains("广东省广州市天河区石牌街道天河路1号"));
    }

    @Test
    public void leavingSelectModeReturnsThePreselectedAddressOrNoneOnceDeleted() throws Exception {
        logInAs("13800000001", "123456");
        Activity owner = Robolectric.buildActivity(AddressActivity.class).setup().get();
        waitFor(() -> !rows(owner).isEmpty());
        // The first row's id, used below as the address preselected in select mode.
        String kept = ((AddressInfo) rows(owner).get(0).getTag()).id;
        Intent intent = new Intent().putExtra("isForAddress", true).putExtra("addressId", kept);
        Activity list = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        waitFor(() -> !rows(list).isEmpty());
        ((CommonHeader) list.findViewById(R.id.commonHeader)).getLeftButton().performClick();
        // The header's back button finishes at once and returns the preselected address.
        assertTrue(list.isFinishing());
        assertEquals(kept, ((AddressInfo) shadowOf(list).getResultIntent().getSerializableExtra("address")).id);

        // An id that matches no address.
        Intent gone = new Intent().putExtra("isForAddress", true).putExtra("addressId", "deleted-here");
        Activity other = Robolectric.buildActivity(AddressActivity.class, gone).setup().get();
        waitFor(() -> !rows(other).isEmpty());
        ((CommonHeader) other.findViewById(R.id.commonHeader)).getLeftButton().performClick();
        // A result intent is still set, but it carries no address.
        assertNull(shadowOf(other).getResultIntent().getSerializableExtra("address"));
    }

    @Test
    public void selectModeReturnsTheTappedAddress() throws Exception {
        logInAs("13800000001", "123456");
        // "none" matches no address, so nothing is preselected and only the tap decides.
        Intent intent = new Intent().putExtra("isForAddress", true).putExtra("addressId", "none");
        Activity list = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        waitFor(() -> !rows(list).isEmpty());
        AddressListItemView row = rows(list).get(0);
        // In select mode a row tap finishes the list with RESULT_OK and that row's address.
        row.performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals(((AddressInfo) row.getTag()).id,
                ((AddressInfo) shadowOf(list).getResultIntent().getSerializableExtra("address")).id);
    }

    @Test
    public void selectModeWithNoAddressGoesStraightToAddAndReturnsTheNewOne() throws Exception {
        // This account must have no address here for the list to open the form straight away.
        logInAs("13800000003", "111111");
        Intent intent = new Intent().putExtra("isForAddress", true);
        Activity list = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        // peek leaves the intent in place for addThroughForm to consume.
        assertEquals(AddAddressActivity.class.getName(), shadowOf(list).peekNextStartedActivity().getComponent().getClassName());
        Activity form = addThroughForm(list, "赵强");
        // addThroughForm took the started intent; hand the result back for request 3
        shadowOf(list).receiveResult(new Intent(list, AddAddressActivity.class), Activity.RESULT_OK, shadowOf(form).getResultIntent());
        // Receiving the new address makes the list finish and pass that address on to its own
        // caller.
        assertTrue(list.isFinishing());
        assertEquals("赵强", ((AddressInfo) shadowOf(list).getResultIntent().getSerializableExtra("address")).name);
    }

    @Test
    public void formRefusesBadInputWithoutCallingTheServer() throws Exception {
        logInAs("13800000001", "123456");
        // The stored count before, to show that refused saves add nothing.
        int before = server.account("13800000001").getAsJsonArray("addresses").size();
        Activity form = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        // An eleven-character name is refused first; each later step fixes the field just refused
        // so only the next check fails.
        type(form, R.id.name, "一二三四五六七八九十一");
        type(form, R.id.telephone, "13912345678");
        type(form, R.id.address, "知春路1号");
        assertSaveRefusedWith(form, R.string.personal_address_name_too_long);
        type(form, R.id.name, "王明");
        // Ten digits are refused as a phone number.
        type(form, R.id.telephone, "1391234567");
        assertSaveRefusedWith(form, R.string.personal_address_telephone_error);
        type(form, R.id.telephone, "13912345678");
        // The region was never picked, so the save is refused on that.
        assertSaveRefusedWith(form, R.string.personal_address_detail_area_empty);
        assertFormStaysAndNothingIsSaved(form, "13800000001", "addresses", before);
    }

    @Test
    public void aShopKeepsAtMostTenAddresses() throws Exception {
        logInAs("13800000002", "654321");
        Activity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        // Waits for the list to load before counting rows.
        waitFor(() -> rows(list) != null && (list.findViewById(R.id.add_address) != null || list.findViewById(R.id.common_empty_action) != null));
        List<String> added = new ArrayList<>();
        try {
            // Adds until ten rows are laid out; each name carries the row count at the time.
            while (rows(list).size() < 10) {
                Activity form = addThroughForm(list, "第" + rows(list).size() + "个");
                returnResult(form, list);
                added.add(((AddressInfo) shadowOf(form).getResultIntent().getSerializableExtra("address")).id);
            }
            rows(list);
            // With ten addresses, tapping add shows the limit toast and starts nothing.
            list.findViewById(R.id.add_address).performClick();
            assertEquals(list.getString(R.string.personal_address_add_max_tip), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(list).getNextStartedActivity());
        } finally { // the other tests of this shop add addresses too
            // Only the addresses this test added are deleted, so the account's earlier addresses
            // stay.
            for (String id : added) {
                rowOf(list, id).findViewById(R.id.delete).performClick();
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                // Each delete must finish before the next, so the latest dialog is always the one
                // for this row.
                waitFor(() -> rowOf(list, id) == null);
            }
        }
    }
}

