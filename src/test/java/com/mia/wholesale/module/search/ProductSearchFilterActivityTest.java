/*
 * Drives the search input screen under Robolectric against the test server the support class logs
 * into. It checks the hot-word panel, the related words shown while typing, the hand-off to the
 * results screen, and the recent-word history. The open helper builds the screen from an intent
 * and blocks until a known hot word has loaded, so every test starts after the first server reply.
 * One test starts from the results screen instead, and the picked word goes back through an
 * activity result rather than a new screen.
 */
package com.mia.wholesale.module.search;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mia.wholesale.AppTestSupport;
import com.mia.wholesale.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search input: recent and hot words, words related to what is typed, and the submitted search. */
@RunWith(RobolectricTestRunner.class)
public class ProductSearchFilterActivityTest extends AppTestSupport {

    /**
     * Runs before each test, so every screen built here sees a session for the same logged-in
     * account.
     */
    @Before
    public void logInFirst() throws Exception {
        logInAs("13800000003", "111111");
    }

    /**
     * A known hot word appearing in the hot layout marks the screen as ready; checking the screen
     * before that load finishes would race with the reply.
     */
    private static ProductSearchFilterActivity open(Intent intent) throws Exception {
        ProductSearchFilterActivity input = Robolectric.buildActivity(ProductSearchFilterActivity.class, intent).setup().get();
        View hot = input.findViewById(R.id.searchHotLayout);
        waitFor(() -> viewWithText(hot, "坚果") != null);
        return input;
    }

    @Test
    public void typedWordShowsRelatedWordsAndSearchesAndIsRemembered() throws Exception {
        ProductSearchFilterActivity input = open(new Intent().putExtra("comeFrom", "from_home"));
        // The history must not hold the word yet, or the check on the reopened screen below would
        // pass without the search having been stored.
        assertNull(viewWithText(input.findViewById(R.id.searchRecentlyLayout), "贝乐"));

        EditText edit = (EditText) input.findViewById(R.id.search_head_input_et);
        // Setting the text fires the request for related words, and the wait below polls until a
        // known suggestion is rendered in the list.
        edit.setText("贝乐");
        View related = input.findViewById(R.id.searchRemindRV);
        waitFor(() -> viewWithText(related, "贝乐纸尿裤 L码 52片") != null);
        // The keyboard's search action submits the typed text, and the screen finishes itself once
        // it starts the results screen.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        Activity results = next(input);
        assertEquals(HomeSearchProductActivity.class, results.getClass());
        assertTrue(input.isFinishing());
        waitFor(() -> shownTexts(results.getWindow().getDecorView()).contains("贝乐婴儿奶粉 1段 900g"));

        // A fresh screen with no extras reads the stored history, so the word searched above
        // should be listed among the recent words.
        ProductSearchFilterActivity again = open(new Intent());
        assertNotNull(viewWithText(again.findViewById(R.id.searchRecentlyLayout), "贝乐"));
        again.findViewById(R.id.searchHistoryClean).performClick();
        // Clearing history hides the whole recent-words block, not just its entries.
        assertFalse(again.findViewById(R.id.searchRecentlyWordsLayout).isShown());
    }

    @Test
    public void aWordPickedFromTheResultsScreenReplacesItsSearch() throws Exception {
        HomeSearchProductActivity results = Robolectric.buildActivity(HomeSearchProductActivity.class,
                new Intent().putExtra("keyword", "贝乐")).setup().get();
        waitFor(() -> shownTexts(results.getWindow().getDecorView()).contains("贝乐纸尿裤 L码 52片"));

        // Tapping the results screen's own input opens this screen for a result, and the pending
        // request is kept so the answer can be delivered with the matching intent.
        results.findViewById(R.id.productSearchView).findViewById(R.id.search_head_input_et).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(results).peekNextStartedActivityForResult();
        ProductSearchFilterActivity input = (ProductSearchFilterActivity) next(results);
        waitFor(() -> viewWithText(input.findViewById(R.id.searchHotLayout), "坚果") != null);
        viewWithText(input.findViewById(R.id.searchHotLayout), "坚果").performClick();

        // When opened for a result, a picked hot word finishes the screen with RESULT_OK and
        // starts nothing, so the results screen runs the new search itself.
        assertTrue(input.isFinishing());
        assertNull(shadowOf(input).getNextStartedActivity());
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        // Robolectric does not route results between activities by itself, so the result code and
        // intent are handed to the results screen by hand.
        shadowOf(results).receiveResult(asked.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        waitFor(() -> shownTexts(results.getWindow().getDecorView()).contains("好滋味坚果礼盒 750g"));
        // The old keyword's product must be gone, which shows the list was replaced rather than
        // appended to.
        assertFalse(shownTexts(results.getWindow().getDecorView()).contains("贝乐纸尿裤 L码 52片"));
    }

    @Test
    public void anEmptySearchUsesTheHotWordHintOnlyWhenOpenedFromHome() throws Exception {
        // With comeFrom set to from_home, an empty submit falls back to the hint hot word and
        // starts the results screen with it as the keyword.
        ProductSearchFilterActivity fromHome = open(new Intent().putExtra("comeFrom", "from_home"));
        ((EditText) fromHome.findViewById(R.id.search_head_input_et)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("奶粉", shadowOf(fromHome).getNextStartedActivity().getStringExtra("keyword"));

        ProductSearchFilterActivity fromElsewhere = open(new Intent());
        ((EditText) fromElsewhere.findViewById(R.id.search_head_input_et)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Without that extra, an empty submit starts nothing, keeps the screen open and shows the
        // no-input toast.
        assertNull(shadowOf(fromElsewhere).getNextStartedActivity());
        assertFalse(fromElsewhere.isFinishing());
        assertEquals(fromElsewhere.getString(R.string.search_no_input_search_wds), ShadowToast.getTextOfLatestToast());
    }
}
