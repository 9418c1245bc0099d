/*
 * Shows one certification photo as a square the width of the screen and reports the user's choice
 * back to the screen that opened it. With "action.use.photo" set, saving returns the path under
 * "out.photo.path" with "out.action" 0. Otherwise the save button reads confirm and simply closes
 * the screen with no result. Discarding always returns "out.action" 1, and the back key does
 * nothing, so the screen closes only through one of its two buttons.
 */
package com.mia.wholesale.module.personal.certify;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.display.DisplayUtils;
import com.mia.commons.image.ImageLoader;
import com.mia.wholesale.R;
import com.mia.wholesale.module.base.BaseActivity;

public class CertifyPhotoActivity extends BaseActivity {
    private SimpleDraweeView photoView;
    private Button discardButton;
    private Button saveButton;
    private boolean usePhoto;
    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_certify_photo_activity);
        initViews();
        usePhoto = getIntent().getBooleanExtra("action.use.photo", false);
        photoPath = getIntent().getStringExtra("photo.path");
        if (!usePhoto) {
            saveButton.setText(R.string.confirm);
        }
        loadPhoto();
    }

    private void initViews() {
        discardButton = (Button) findViewById(R.id.discard);
        saveButton = (Button) findViewById(R.id.save);
        photoView = (SimpleDraweeView) findViewById(R.id.certificate_image);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
        // Width and height are both set to the screen width, so the image area is square.
        layoutParams.width = DisplayUtils.getScreenWidth();
        layoutParams.height = DisplayUtils.getScreenWidth();
        discardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                discardPhoto();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (usePhoto) {
                    savePhoto();
                } else {
                    // When only viewing, the screen closes without setting a result, so the caller
                    // receives RESULT_CANCELED and keeps its current photo.
                    finish();
                }
            }
        });
    }

    private void loadPhoto() {
        String path = photoPath;
        if (TextUtils.isEmpty(path)) {
            return;
        }
        ImageLoader.load(path.startsWith("http") ? path : "file://" + path, photoView);
    }

    private void discardPhoto() {
        Intent intent = new Intent();
        // Action 1 tells the caller to reopen the picker for the same side.
        intent.putExtra("out.action", 1);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void savePhoto() {
        // With no path there is nothing to return, so the screen closes without a result.
        if (TextUtils.isEmpty(photoPath)) {
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("out.photo.path", photoPath);
            intent.putExtra("out.action", 0);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored; the screen is left through its discard or save button
    }
}
