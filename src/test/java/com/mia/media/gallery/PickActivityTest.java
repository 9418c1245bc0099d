/*
 * Robolectric tests for PickActivity. PhoneMedia, a ContentProvider registered under
 * MediaStore.AUTHORITY, answers image queries from a static list of JPEG files written to the
 * app's external DCIM folder, so the picker's grid shows exactly those photos. One test taps a
 * too-small photo, which is refused with a toast, then a larger one, which is returned. The other
 * feeds camera results back and expects a photo holding a QR code to be refused and a plain one to
 * be returned.
 */
package com.mia.media.gallery;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mia.media.R;
import com.mia.wholesale.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.mia.media.camera.CameraActivityTest.cameraCell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo picker over the phone's photos: a tap returns the photo, a small one is refused. */
@RunWith(RobolectricTestRunner.class)
public class PickActivityTest extends AppTestSupport {

    /** The phone's media store: the photos in this list, newest first; no thumbnails. */
    public static class PhoneMedia extends ContentProvider {
        /**
         * Static so the tests can fill it before Robolectric creates the provider; nothing here
         * clears it between tests, so each test clears it first.
         */
        static final List<File> photos = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Each row has four values, so the picker's projection must name four columns or
            // MatrixCursor.addRow throws; any URI other than the external images one gets an empty
            // cursor, which leaves thumbnails absent.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                for (int i = 0; i < photos.size(); i++) {
                    // Rows follow list order; the third value falls as the index rises (1000, 999,
                    // …) so the first photo reads as newest, and the fourth counts up from 1.
                    cursor.addRow(new Object[]{photos.get(i).getPath(), photos.get(i).getName(), 1000 - i, i + 1});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static File photo(String name, int width, int height) throws Exception {
        // A blank bitmap of the given size; only its dimensions matter in these tests.
        return save(name, Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    private static File save(String name, Bitmap bitmap) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Saved as JPEG at quality 90 so the picker reads a real image file from disk.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A photo of a QR code: black modules on white. */
    private static File qrPhoto() throws Exception {
        BitMatrix code = new QRCodeWriter().encode("http://127.0.0.1/shop", BarcodeFormat.QR_CODE, 400, 400);
        int[] pixels = new int[400 * 400];
        // Row-major copy of the code: index i maps to x = i % 400 and y = i / 400, so i = 401 is
        // module (1, 1).
        for (int i = 0; i < pixels.length; i++) pixels[i] = code.get(i % 400, i / 400) ? 0xFF000000 : 0xFFFFFFFF;
        return save("qr.jpg", Bitmap.createBitmap(pixels, 400, 400, Bitmap.Config.ARGB_8888));
    }

    /** The grid's photo cells, laid out as on a tall screen. */
    private static List<View> cells(Activity pick) {
        RecyclerView grid = find(pick.getWindow().getDecorView(), RecyclerView.class);
        // A 4000-pixel-tall layout makes the RecyclerView create a row for every photo; only rows
        // with a shown R.id.image view are kept, so a row without one is left out.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 4000);
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View image = grid.getChildAt(i).findViewById(R.id.image);
            if (image != null && image.isShown()) cells.add(image);
        }
        return cells;
    }

    @Test
    public void tappedPhotoIsReturnedAndASmallOneIsRefused() throws Exception {
        PhoneMedia.photos.clear();
        File big = photo("big.jpg", 800, 600);
        File small = photo("small.jpg", 300, 300);
        // The small photo is listed first, so it becomes the first cell and the big one the
        // second.
        PhoneMedia.photos.add(small);
        PhoneMedia.photos.add(big);
        Robolectric.setupContentProvider(PhoneMedia.class, MediaStore.AUTHORITY);

        Intent intent = new Intent("com.mia.media.action.PICK");
        assertEquals(PickActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        Activity pick = Robolectric.buildActivity(PickActivity.class, intent).setup().get();
        waitFor(() -> cells(pick).size() == 2);

        cells(pick).get(0).performClick();
        // The 300x300 photo is refused with the too-small toast and the picker stays open; the
        // 800x600 one is then accepted.
        assertEquals("图片太小了", ShadowToast.getTextOfLatestToast());
        assertFalse(pick.isFinishing());

        cells(pick).get(1).performClick();
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals(big.getPath(), shadowOf(pick).getResultIntent().getStringExtra("com.mia.media.extra.output_single"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // photos are decoded for real
    public void aTakenPhotoHoldingAQrCodeIsRefusedAndAPlainOneKept() throws Exception {
        // Native graphics mode and Fresco's Java-only setup let the taken photo be decoded for
        // real, which the QR check needs.
        imagesWithoutNativeCode();
        PhoneMedia.photos.clear();
        Robolectric.setupContentProvider(PhoneMedia.class, MediaStore.AUTHORITY);
        Intent intent = new Intent("com.mia.media.action.PICK").putExtra("com.mia.media.extra.use_system_camera", false);
        Activity pick = Robolectric.buildActivity(PickActivity.class, intent).setup().get();
        waitFor(() -> cameraCell(pick) != null);
        cameraCell(pick).performClick();
        Intent camera = shadowOf(pick).getNextStartedActivity();

        // The same request intent is answered twice: first with the QR photo, which is refused
        // with a toast while the picker stays open, then with a plain photo, whose path is
        // returned.
        shadowOf(pick).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(qrPhoto())));
        assertEquals("照片含有二维码，请重拍", ShadowToast.getTextOfLatestToast());
        assertFalse(pick.isFinishing());

        File plain = photo("plain.jpg", 800, 600);
        shadowOf(pick).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(plain)));
        assertTrue(pick.isFinishing());
        assertEquals(plain.getPath(), shadowOf(pick).getResultIntent().getStringExtra("com.mia.media.extra.output_single"));
    }
}
