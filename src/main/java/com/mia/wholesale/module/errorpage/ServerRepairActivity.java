/*
 * Shows an image whose address comes from the "image" string extra, and loads it again when a new
 * intent reaches the running screen. Back presses are ignored, and the annotation turns off
 * swipe-back.
 */
package com.mia.wholesale.module.errorpage;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.image.ImageLoader;
import com.mia.wholesale.R;
import com.mia.wholesale.module.base.BaseActivity;
import com.mia.wholesale.module.base.SwipeBackActivity;

@SwipeBackActivity.NoSwipeBack
public class ServerRepairActivity extends BaseActivity {
    private SimpleDraweeView imageView;

    private void loadImage(Intent intent) {
        ImageLoader.load(intent.getStringExtra("image"), imageView);
    }

    /**
     * The empty body ignores back presses, so the back key never closes this screen.
     */
    @Override
    public void onBackPressed() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_repair);
        imageView = (SimpleDraweeView) findViewById(R.id.image);
        loadImage(getIntent());
    }

    /**
     * When a new launch is delivered to this existing instance, it carries its own image address.
     * getIntent() would still return the first intent, so the image is loaded from the new one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadImage(intent);
    }
}
