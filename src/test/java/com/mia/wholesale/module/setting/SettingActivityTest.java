/*
 * Tests the settings screen against the test server: changing the avatar through the gallery pick
 * and crop screens, logging out, and the shop rows with the version check. The static helpers are
 * shared. openFromMyTab reaches settings the way a user does, through the home screen's My tab,
 * which also stores the shop info the rows read. row forces a layout so that any position of the
 * list can be fetched. Results between screens are delivered by hand with receiveResult, since
 * Robolectric does not pass them on by itself.
 */
package com.mia.wholesale.module.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mia.commons.widget.CommonHeader;
import com.mia.media.crop.CropActivity;
import com.mia.media.gallery.PickActivity;
import com.mia.wholesale.AppTestSupport;
import com.mia.wholesale.R;
import com.mia.wholesale.api.UserSession;
import com.mia.wholesale.module.account.login.LoginActivity;
import com.mia.wholesale.module.home.HomeActivity;
import com.mia.wholesale.prefs.StorePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends AppTestSupport {

    /** The settings list's row at the given position, laid out as on a tall screen. */
    public static View row(Activity setting, int position) {
        // A RecyclerView only creates views for positions that fit on screen. Measuring and laying
        // it out at a fixed 480 by 4000 pixels makes room for every row, so findViewByPosition
        // returns a view instead of null, for example at position 10 where the exit button sits.
        RecyclerView list = find(setting.findViewById(R.id.recycler_view), RecyclerView.class);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Opens settings as a user does: the My tab of home (which caches the store), then its settings button. */
    public static Activity openFromMyTab() throws Exception {
        // Tab index 3 opens home on the My tab.
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("tab", 3);
        Activity home = Robolectric.buildActivity(HomeActivity.class, tab).setup().get();
        // The My tab caches the store info after its load, and waiting for it gives the settings
        // rows shop data to show.
        waitFor(() -> StorePrefs.getStoreInfo() != null);
        View header = home.findViewById(R.id.realtabcontent).findViewById(R.id.commonHeader);
        ViewGroup buttons = ((CommonHeader) header).getRightContainer();
        // Counting from the end, the second-to-last child of the header's right container is the
        // settings button, with the service button after it. This index shifts if a button is
        // added to that container.
        buttons.getChildAt(buttons.getChildCount() - 2).performClick(); // settings, then service
        Activity setting = next(home);
        assertEquals(SettingActivity.class, setting.getClass());
        return setting;
    }

    /** Taps the positive button of the alert showing now. */
    static void confirm() {
        // Only the newest dialog is tapped, so this must be called right after the action that
        // shows the alert, and the cast requires that dialog to be an AlertDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void newAvatarIsPickedCroppedAndSavedOnTheAccount() throws Exception {
        logInAs("13800000002", "654321");
        final Activity setting = openFromMyTab();
        // Row 0 is the avatar row, and its tap starts an intent that must resolve to the gallery
        // pick screen.
        row(setting, 0).performClick();
        Intent pick = shadowOf(setting).getNextStartedActivity();
        assertEquals(PickActivity.class.getName(),
                setting.getPackageManager().resolveActivity(pick, 0).activityInfo.name);

        // The pick result points to a real 800 by 600 JPEG written into the app's files directory,
        // so the crop screen has an image to decode.
        File photo = new File(setting.getFilesDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The path goes under the extra key of the picker's single-selection result, and receiving
        // it makes settings start the crop screen.
        shadowOf(setting).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("com.mia.media.extra.output_single", photo.getPath()));

        Intent cropRequest = shadowOf(setting).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(),
                setting.getPackageManager().resolveActivity(cropRequest, 0).activityInfo.name);
        // The crop screen is built from a copy of the request intent, and its save button must
        // return RESULT_OK with the cropped output.
        Activity crop = Robolectric.buildActivity(CropActivity.class, new Intent(cropRequest)).setup().get();
        crop.findViewById(com.mia.media.R.id.save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(setting).receiveResult(cropRequest, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        // The upload is asynchronous: first the server account must get an icon under /uploads/,
        // then the local session must catch up to the same value.
        waitFor(() -> server.account("13800000002").getAsJsonObject("user").get("icon").getAsString().contains("/uploads/"));
        final String icon = server.account("13800000002").getAsJsonObject("user").get("icon").getAsString();
        waitFor(() -> icon.equals(UserSession.getUser().icon));
    }

    @Test
    public void exitAsksThenLogsOutAndHomeOpensLogin() throws Exception {
        logInAs("13800000003", "111111");
        // Home is started first so that it is already running when the logout sends it a new
        // intent.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        final Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Position 10 holds the exit button, and confirm then accepts the alert that asks before
        // logging out.
        row(setting, 10).findViewById(R.id.setting_exit_bt).performClick();
        confirm();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertFalse(UserSession.isLoggedIn());

        // home is singleTask and already running: the system hands it the new intent
        Intent goHome = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), goHome.getComponent().getClassName());
        // Delivering the intent to the running home makes it start login and finish itself, as
        // checked below.
        home.newIntent(goHome);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.get().isFinishing());
    }

    @Test
    public void rowsShowTheShopAndVersionInfoSaysTheAppIsLatest() throws Exception {
        logInAs("13800000002", "654321");
        Activity setting = openFromMyTab();
        // Laying out down to row 10 puts every row on screen, so shownTexts can read all of them.
        row(setting, 10);
        List<String> shown = shownTexts(setting.findViewById(R.id.recycler_view));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("店主姓名", "李芳", "店铺名称", "阳光母婴", "退出登录")));
        // Row 9 opens the version info screen, and its check button must toast that the app is
        // already the latest version.
        row(setting, 9).performClick();
        Activity info = next(setting);
        assertEquals(VersionInfoActivity.class, info.getClass());
        info.findViewById(R.id.check_version).performClick();
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }
}
