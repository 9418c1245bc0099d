/*
 * Robolectric tests for PreviewActivity opened through the PREVIEW action with a list of paths, a
 * start index and delete enabled. The header title shows position/count, its right button deletes
 * the shown photo, and a single tap on the photo closes the screen. The caller gets RESULT_OK with
 * the remaining paths after any delete, or RESULT_CANCELED with no intent when nothing was
 * deleted.
 */
package com.mia.media.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.TextView;

import com.mia.commons.widget.CommonHeader;
import com.mia.commons.widget.photoview.PhotoDraweeView;
import com.mia.media.R;
import com.mia.wholesale.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photo preview opened by action, with delete: the caller gets back what is left. */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest extends AppTestSupport {

    private static Activity preview(int selected, String... paths) {
        Intent intent = new Intent("com.mia.media.action.PREVIEW")
                .putStringArrayListExtra("com.mia.media.extra.source_array", new ArrayList<>(Arrays.asList(paths)))
                .putExtra("com.mia.media.extra.selected_index", selected)
                .putExtra("com.mia.media.extra.show_delete", true);
        // Also checks that the action resolves to PreviewActivity, which a caller sending only the
        // action relies on.
        assertEquals(PreviewActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
    }

    private static TextView title(Activity a) {
        return ((CommonHeader) a.findViewById(R.id.commonHeader)).getTitleTextView();
    }

    /** A single tap on the photo closes the preview. */
    private static void tapPhoto(Activity a) {
        PhotoDraweeView photo = find(a.findViewById(R.id.view_pager), PhotoDraweeView.class);
        long t = SystemClock.uptimeMillis();
        // Down and up at one spot 50 ms apart form a tap; idling the main looper for 500 ms lets
        // the delayed single-tap callback run, since it is held back while a double tap is still
        // possible.
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void deletingTheShownPhotoReturnsTheRemainingList() {
        Activity a = preview(1, "/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg");
        // Index 1 of three paths shows as "2/3"; deleting b leaves a and c, with c now at index 1,
        // so the title becomes "2/2".
        assertEquals("2/3", title(a).getText().toString());
        ((CommonHeader) a.findViewById(R.id.commonHeader)).getRightImageButton().performClick();
        assertEquals("2/2", title(a).getText().toString());
        tapPhoto(a);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(Arrays.asList("/sdcard/a.jpg", "/sdcard/c.jpg"),
                shadowOf(a).getResultIntent().getStringArrayListExtra("com.mia.media.extra.output"));
    }

    @Test
    public void deletingTheLastPhotoClosesWithAnEmptyListAndNoDeleteReturnsNothing() {
        Activity a = preview(0, "/sdcard/a.jpg");
        ((CommonHeader) a.findViewById(R.id.commonHeader)).getRightImageButton().performClick();
        assertTrue(a.isFinishing());
        // Deleting the only photo finishes at once with an empty output list, not a missing one.
        assertEquals(0, shadowOf(a).getResultIntent().getStringArrayListExtra("com.mia.media.extra.output").size());

        Activity b = preview(0, "/sdcard/a.jpg", "/sdcard/b.jpg");
        ((ViewPager) b.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertEquals("2/2", title(b).getText().toString());
        tapPhoto(b);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(b).getResultCode());
        assertNull(shadowOf(b).getResultIntent());
    }
}
