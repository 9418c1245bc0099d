/*
 * Drives the account edit screens and checks both what they show and what the test server stores.
 * Each test logs in with a seeded phone and password, then opens a screen from a settings row
 * through openFromSettings or builds it directly with Robolectric. It types into the
 * MYDeleteEditText fields and taps save. A success is judged by the screen finishing and by the
 * server's account JSON. A refusal is judged by the latest toast, by the screen staying open and
 * by the server's value staying the same. The password test saves the seed password again, so
 * later logins with it still work.
 */
package com.mia.wholesale.module.account.edit;

import android.app.Activity;

import com.mia.wholesale.AppTestSupport;
import com.mia.wholesale.R;
import com.mia.wholesale.module.setting.SettingActivityTest;
import com.mia.wholesale.prefs.StorePrefs;
import com.mia.wholesale.uiwidget.MYDeleteEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Change the owner's name and the password, both opened from the settings rows. */
@RunWith(RobolectricTestRunner.class)
public class AccountEditTest extends AppTestSupport {

    /**
     * The row index goes to SettingActivityTest.row unchanged. The tests use 1 for the name screen
     * and 3 for the first password step, as their class checks show. The screen returned is taken
     * from next(setting), called after the click.
     */
    private static Activity openFromSettings(int row) throws Exception {
        Activity setting = SettingActivityTest.openFromMyTab();
        SettingActivityTest.row(setting, row).performClick();
        return next(setting);
    }

    /**
     * Reads user.owner_name from the server's copy of the account, so the checks see what was
     * stored, not what the screen shows.
     */
    private static String ownerName(String phone) {
        return server.account(phone).getAsJsonObject("user").get("owner_name").getAsString();
    }

    @Test
    public void ownerNameIsSavedOnTheServerAndInTheStoreCache() throws Exception {
        logInAs("13800000003", "111111");
        final Activity edit = openFromSettings(1);
        assertEquals(ModifyUserNameActvity.class, edit.getClass());
        // Picks whichever of the two names the account does not hold yet, so the save is always a
        // real change. If the server has 赵小龙 it types 赵大海, otherwise 赵小龙.
        final String name = ownerName("13800000003").equals("赵小龙") ? "赵大海" : "赵小龙";
        ((MYDeleteEditText) edit.findViewById(R.id.change_username)).setEditTextContent(name);
        edit.findViewById(R.id.save_username).performClick();
        // The save only counts once the screen is finishing. After that, both the server field and
        // the cached store info must carry the new name.
        waitFor(edit::isFinishing);
        assertEquals(name, ownerName("13800000003"));
        assertEquals(name, StorePrefs.getStoreInfo().owner_name);
    }

    @Test
    public void ownerNameOutsideTwoToSixChineseCharactersIsRefused() throws Exception {
        logInAs("13800000003", "111111");
        Activity edit = openFromSettings(1);
        String before = ownerName("13800000003");
        ((MYDeleteEditText) edit.findViewById(R.id.change_username)).setEditTextContent("赵");
        edit.findViewById(R.id.save_username).performClick();
        // The condition is true at once, so the toast and the screen below are read right after
        // this single waitFor call.
        waitFor(() -> true);
        // One character is outside the two-to-six range, so the app's format message is expected.
        // The server's name must stay as it was.
        assertEquals("输入格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals(before, ownerName("13800000003"));
    }

    @Test
    public void passwordIsChangedAfterTheSmsCodeIsChecked() throws Exception {
        logInAs("13800000002", "654321");
        final Activity step1 = openFromSettings(3);
        assertEquals(ModifyPasswordStep1Activity.class, step1.getClass());
        // Keeps the code the server held before the request, which may be null, so the wait below
        // can tell a fresh code from an old one.
        String before = server.verifyCode("13800000002");
        step1.findViewById(R.id.modify_get_verify_code).performClick();
        // Three conditions must hold together: the server holds a code, it differs from the
        // earlier one, and the get-code button no longer takes clicks.
        waitFor(() -> server.verifyCode("13800000002") != null && !server.verifyCode("13800000002").equals(before)
                && !step1.findViewById(R.id.modify_get_verify_code).isClickable());
        ((MYDeleteEditText) step1.findViewById(R.id.modify_verification_code))
                .setEditTextContent(server.verifyCode("13800000002"));
        step1.findViewById(R.id.modify_password_nextstep).performClick();
        waitFor(step1::isFinishing);

        // Step two is read only after step one is finishing, so it is the screen that step one
        // started.
        final Activity step2 = next(step1);
        assertEquals(ModifyPasswordStep2Activity.class, step2.getClass());
        // the seed password again, so other tests still log in with it
        ((MYDeleteEditText) step2.findViewById(R.id.modify_password_first_in)).setEditTextContent("654321");
        ((MYDeleteEditText) step2.findViewById(R.id.modify_password_second_in)).setEditTextContent("654321");
        step2.findViewById(R.id.modify_password_save).performClick();
        waitFor(step2::isFinishing);
        assertEquals("654321", server.account("13800000002").get("password").getAsString());
    }

    @Test
    public void passwordsThatDifferAreNotSent() throws Exception {
        logInAs("13800000002", "654321");
        // Built directly, without the SMS step. The mismatch must be caught on the form, and the
        // stored password must stay 654321.
        Activity step2 = Robolectric.buildActivity(ModifyPasswordStep2Activity.class).setup().get();
        ((MYDeleteEditText) step2.findViewById(R.id.modify_password_first_in)).setEditTextContent("abcdef");
        ((MYDeleteEditText) step2.findViewById(R.id.modify_password_second_in)).setEditTextContent("abcdeg");
        step2.findViewById(R.id.modify_password_save).performClick();
        waitFor(() -> true);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertTrue(!step2.isFinishing());
        assertEquals("654321", server.account("13800000002").get("password").getAsString());
    }
    @Test
    public void refusedStepsStayOpenWithTheServersMessage() throws Exception {
        logInAs("13800000001", "123456");
        Activity step1 = openFromSettings(3);
        ((MYDeleteEditText) step1.findViewById(R.id.modify_verification_code)).setEditTextContent("000000x");
        step1.findViewById(R.id.modify_password_nextstep).performClick();
        // The code has a trailing letter. The wait is for the server's text, not a local one, and
        // the next button must be clickable again afterwards.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(step1.isFinishing());
        assertTrue(step1.findViewById(R.id.modify_password_nextstep).isClickable());

        // step 2 opened without a checked code: the server refuses and the screen stays
        Activity step2 = Robolectric.buildActivity(ModifyPasswordStep2Activity.class).setup().get();
        ((MYDeleteEditText) step2.findViewById(R.id.modify_password_first_in)).setEditTextContent("abcdef");
        ((MYDeleteEditText) step2.findViewById(R.id.modify_password_second_in)).setEditTextContent("abcdef");
        step2.findViewById(R.id.modify_password_save).performClick();
        waitFor(() -> "请先验证手机号".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(step2.isFinishing());
        assertTrue(step2.findViewById(R.id.modify_password_save).isClickable());
        // The seeded password of this phone must be unchanged after both refusals.
        assertEquals("123456", server.account("13800000001").get("password").getAsString());
    }
}
