/*
 * Robolectric test that walks from the photo picker's camera cell into CameraActivity and back. It
 * opens the picker with the custom camera chosen and checks that the started intent resolves to
 * CameraActivity and that the tip passed along is shown. It then expects a shot before the preview
 * surface exists to be refused, takes one after the surface exists, and hands the camera's result
 * back to the picker. cameraCell is shared with PickActivityTest.
 */
package com.mia.media.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.mia.media.R;
import com.mia.media.gallery.PickActivity;
import com.mia.wholesale.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The picker's camera cell opens the custom camera; the photo it takes is what the picker returns. */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest extends AppTestSupport {

    /** The picker's camera cell, once the grid shows it. */
    public static View cameraCell(Activity pick) {
        // The grid is measured and laid out by hand because a RecyclerView creates no child views
        // until it has been laid out; null is returned until the first cell's camera view is
        // shown, which is what waitFor polls on.
        RecyclerView grid = find(pick.getWindow().getDecorView(), RecyclerView.class);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        View cell = grid.getChildCount() == 0 ? null : grid.getChildAt(0).findViewById(R.id.camera);
        return cell != null && cell.isShown() ? cell : null;
    }

    @Test
    public void cameraCellTakesThePhotoThePickerReturns() throws Exception {
        // Registers a camera and grants the permission so the custom camera can open under
        // Robolectric.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent("com.mia.media.action.PICK")
                .putExtra("com.mia.media.extra.use_system_camera", false)
                .putExtra("com.mia.media.extra.take_photo_tip", "请拍摄身份证正面");
        Activity pick = Robolectric.buildActivity(PickActivity.class, intent).setup().get();
        waitFor(() -> cameraCell(pick) != null);
        cameraCell(pick).performClick();

        Intent request = shadowOf(pick).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), pick.getPackageManager().resolveActivity(request, 0).activityInfo.name);
        Activity camera = Robolectric.buildActivity(CameraActivity.class, new Intent(request)).setup().get();
        assertTrue(shownTexts(camera.getWindow().getDecorView()).contains("请拍摄身份证正面"));
        View take = camera.findViewById(R.id.camera_button_imageview);
        take.performClick();
        // A tap before the surface exists must only toast the not-ready message.
        assertEquals("相机还没准备好", ShadowToast.getTextOfLatestToast());

        SurfaceView surface = find(camera.getWindow().getDecorView(), SurfaceView.class);
        // Calling every registered surfaceCreated callback is what makes the camera ready for the
        // second tap.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder()); // the window shows the surface
        }
        take.performClick();
        assertTrue(camera.isFinishing());

        // The camera's own result code and intent are passed back to the picker, which must then
        // finish with RESULT_OK and the same file path, a file that really exists.
        shadowOf(pick).receiveResult(request, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        String path = shadowOf(pick).getResultIntent().getStringExtra("com.mia.media.extra.output_single");
        assertEquals(shadowOf(camera).getResultIntent().getData().getPath(), path);
        assertTrue(new File(path).exists());
    }
}
