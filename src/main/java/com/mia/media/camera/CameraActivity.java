/*
 * Runs a portrait camera screen on android.hardware.Camera: the camera is opened in onResume and
 * released in onPause. The preview starts only once the camera is open and the surface exists,
 * whichever happens second. The CAMERA permission is requested in onCreate, and a refusal finishes
 * the screen with a toast. A take tap captures a JPEG, writes it under FileStorage's path and
 * returns its file Uri with RESULT_OK; a failure to open, preview or write finishes with an error
 * toast instead.
 */
package com.mia.media.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mia.media.FileStorage;
import com.mia.media.R;
import com.mia.media.gallery.PickActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Camera for action com.mia.media.action.IMAGE_CAPTURE: previews the camera on the SurfaceView under
 * the caller's tip (extra take_photo_tip), and on the take button saves the JPEG to a file and
 * returns its Uri as the result data.
 */
public class CameraActivity extends Activity implements View.OnClickListener, SurfaceHolder.Callback {
    private SurfaceHolder holder;
    private Camera camera;
    /**
     * Set by the surface callbacks; startPreview checks it because the surface and the camera
     * become ready in either order.
     */
    private boolean surfaceReady;
    /**
     * True only while a preview runs; takePicture checks it because the camera can take a picture
     * only from a running preview.
     */
    private boolean previewing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mia_media_camera);
        holder = ((SurfaceView) findViewById(R.id.camera_surfaceView)).getHolder();
        holder.addCallback(this);
        findViewById(R.id.cancel_imageview).setOnClickListener(this);
        findViewById(R.id.camera_button_imageview).setOnClickListener(this);
        ((TextView) findViewById(R.id.camera_take_photo_tip)).setText(getIntent().getStringExtra(PickActivity.EXTRA_TAKE_PHOTO_TIP));
        if (!hasPermission()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    // on a grant onResume follows and opens the camera
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, as from a cancelled request, counts as a refusal.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, R.string.mia_media_camera_permission_dine_tip, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasPermission()) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Released on every pause so other apps can use the camera; previewing is cleared along
        // with it.
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    private void openCamera() {
        try {
            // the first camera, the back one on a phone
            camera = Camera.open(0);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(0, info);
            // the screen stays portrait: the preview and the saved picture are turned by the sensor's angle
            camera.setDisplayOrientation(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (360 - info.orientation) % 360 : info.orientation);
            Camera.Parameters params = camera.getParameters();
            // setRotation turns the saved picture, separately from the screen orientation set
            // above. Example: a back sensor at 90 gives display and picture rotation 90; a front
            // one at 270 gives display (360 - 270) % 360 = 90.
            params.setRotation(info.orientation);
            camera.setParameters(params);
            startPreview();
        } catch (RuntimeException e) {
            fail();
        }
    }

    private void startPreview() {
        // Returns quietly when one side is not ready yet; the other side's callback calls again.
        if (camera == null || !surfaceReady) return;
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            previewing = true;
        } catch (Exception e) {
            fail();
        }
    }

    private void fail() {
        Toast.makeText(this, R.string.mia_media_camera_error_tip, Toast.LENGTH_SHORT).show();
        finish();
    }

    private void takePicture() {
        if (!previewing) {
            Toast.makeText(this, R.string.mia_media_camera_preview_not_ready, Toast.LENGTH_SHORT).show();
            return;
        }
        previewing = false; // the camera stops its preview to take the picture
        // The picture arrives later in the callback; previewing stays false until then, so a
        // second tap shows the not-ready toast.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // The file name uses the current time in milliseconds.
                File file = new File(FileStorage.getStoragePath(), "take-pic-custom-" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                    // The result is set only after the write has succeeded.
                    setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
                    finish();
                } catch (Exception e) {
                    fail();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_imageview) {
            finish();
        } else if (id == R.id.camera_button_imageview) {
            takePicture();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    /**
     * Nothing is done on a size change: the preview keeps the camera's default size.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview is not stopped here; onPause releases the camera.
        surfaceReady = false;
    }
}
