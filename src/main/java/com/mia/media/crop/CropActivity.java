/*
 * Lets the user square-crop one local image. The file named by the intent's Uri path is decoded at
 * reduced size and shown in a square frame. On save, the centred square is cut out, scaled to at
 * most MAX_SIZE pixels and written as a JPEG file whose Uri becomes the result. Rotation replaces
 * the working bitmap, so save crops the image as currently turned, and a missing or undecodable
 * image finishes at once with a toast.
 */
package com.mia.media.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.mia.commons.image.BitmapUtils;
import com.mia.media.FileStorage;
import com.mia.media.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Square crop for action com.mia.media.action.CROP: shows the image given as the intent data in a
 * square frame, turns it by 90 degrees on rotate, and on save returns the framed centre square as
 * a JPEG file Uri in the result data.
 */
public class CropActivity extends Activity implements View.OnClickListener {
    /**
     * Limit in pixels, used when decoding and for the side of the saved square.
     */
    private static final int MAX_SIZE = 640;

    private ImageView imageView;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mia_media_crop);
        imageView = (ImageView) findViewById(R.id.clipImageLayout);
        // the frame is a square as wide as the screen; what it shows is what save keeps
        imageView.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels;
        findViewById(R.id.mia_media_back).setOnClickListener(this);
        findViewById(R.id.rotate90).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        Uri uri = getIntent().getData();
        // Only the Uri's path is used, so the data is read as a file on disk.
        bitmap = uri == null ? null : decode(uri.getPath());
        if (bitmap == null) {
            Toast.makeText(this, R.string.mia_media_crop_failed, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        imageView.setImageBitmap(bitmap);
    }

    private static Bitmap decode(String path) {
        int[] size = new int[2];
        // If size stays zero, the loop below never runs and the file is decoded at full size.
        BitmapUtils.readImageSize(path, size);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size while the shorter side would still reach MAX_SIZE after another
        // halving. Example: 3000x4000 gives 1500 and 750, both at least 640, then 375, so
        // inSampleSize is 4 and the bitmap is 750x1000.
        while (Math.min(size[0], size[1]) / (options.inSampleSize * 2) >= MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    private void save() {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Example: 750x1000 gives side 750 cut from (0, 125); being over 640, it is then scaled to
        // 640x640.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        if (side > MAX_SIZE) {
            square = Bitmap.createScaledBitmap(square, MAX_SIZE, MAX_SIZE, true);
        }
        File file = new File(FileStorage.getStoragePath(), "crop-" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 90 of 100.
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            finish();
        } catch (Exception e) {
            Toast.makeText(this, R.string.mia_media_crop_failed, Toast.LENGTH_SHORT).show();
        } finally {
            // Still runs after finish, which only schedules closing the activity.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mia_media_back) {
            finish();
        } else if (id == R.id.rotate90) {
            // Each turn replaces the bitmap, so turns add up and save crops the turned image.
            bitmap = BitmapUtils.rotate(bitmap, 90);
            imageView.setImageBitmap(bitmap);
        } else if (id == R.id.save) {
            save();
        }
    }
}
