/*
 * Drives DailyBuyActivity under Robolectric on top of the AppTestSupport helpers. The first test
 * logs in and opens buy d1. It waits for three product rows, then taps the header share button and
 * follows the share dialog to its WeChat entry. The second test opens buy d9, which fails to load,
 * and expects the retry page with the share button hidden. Native graphics mode is set so that the
 * pictures drawn into the shared image are really decoded.
 */
package com.mia.wholesale.module.dailybuy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.mia.wholesale.AppTestSupport;
import com.mia.wholesale.R;
import com.mia.wholesale.uiwidget.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily-buy list from the server, and sharing it as one image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures are decoded for real
public class DailyBuyActivityTest extends AppTestSupport {

    /**
     * Returns the product rows the list view has laid out. The share test waits on this count
     * before it reads any text.
     */
    static List<ProductItemView> rows(Activity activity) {
        return laidOutRows(find(activity.findViewById(R.id.list), ListView.class), ProductItemView.class);
    }

    @Test
    public void listsTheDaysProductsAndSharesThemAsAnImage() throws Exception {
        // Set up before the activity starts, so it is already in place when the share path later
        // draws the product pictures into one image.
        imagesWithoutNativeCode();
        logInAs("13800000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DailyBuyActivity.class).putExtra("id", "d1");
        Activity daily = Robolectric.buildActivity(DailyBuyActivity.class, intent).setup().get();
        // The list fills only after the request for d1 returns, so the test waits for the three
        // rows instead of asserting right after setup.
        waitFor(() -> rows(daily).size() == 3);
        List<String> texts = shownTexts(daily.findViewById(R.id.list));
        assertTrue(texts.toString(), texts.toString().contains("贝乐纸尿裤"));

        View share = daily.findViewById(R.id.header_right_btn);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        // The click shows a dialog, and the latest dialog Robolectric recorded must be the share
        // sheet.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ShareDialog);
        sheet.findViewById(R.id.share_to_wechat).performClick();
        // the image is drawn 50 ms after the product pictures are in, then WeChat (absent here) is asked
        waitFor(() -> {
            // Each poll moves the main looper's clock forward 50 ms, enough for the delayed
            // drawing to run. The wait ends once the not-installed toast shows, since no WeChat
            // app is present under Robolectric.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return "没有安装微信或微信版本过低".equals(ShadowToast.getTextOfLatestToast());
        });
    }
    @Test
    public void aBuyTheServerDoesNotKnowShowsTheRetryPage() throws Exception {
        // d9 is an id the test server has no buy for, so loading it fails.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DailyBuyActivity.class).putExtra("id", "d9");
        Activity daily = Robolectric.buildActivity(DailyBuyActivity.class, intent).setup().get();
        String error = daily.getString(R.string.mia_commons_page_view_network_error_text);
        waitFor(() -> shownTexts(daily.findViewById(R.id.page_view)).contains(error));
        // With nothing loaded there is nothing to share, so the header button stays gone.
        assertEquals(View.GONE, daily.findViewById(R.id.header_right_btn).getVisibility());
    }
}
