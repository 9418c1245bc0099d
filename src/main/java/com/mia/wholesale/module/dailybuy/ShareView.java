/*
 * Builds an off-screen share card with descriptive text, an optional QR code and a two-row grid of
 * six product slots, then renders it to an image file. bindShareInfo stores the callback, sizes a
 * latch to the product count and fills the grid; each ShareProductItemView reports back through
 * onSuccess or onFailure, which count the latch down. A background thread waits on the latch and
 * then posts to the handler, which captures the view only if every image succeeded and otherwise
 * shows a failure toast. The callback therefore fires at most once per bind, and not at all on
 * failure.
 */
package com.mia.wholesale.module.dailybuy;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.mia.commons.display.DisplayUtils;
import com.mia.commons.image.ImageLoader;
import com.mia.wholesale.R;
import com.mia.wholesale.format.CommonUtils;
import com.mia.wholesale.qrcode.QrCodeGenerator;
import com.mia.wholesale.model.DailyBuyProductInfo;
import com.mia.wholesale.model.DailyBuyShareInfo;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class ShareView extends LinearLayout implements ImageLoader.BitmapCallback {
    private LinearLayout firstRow;
    private LinearLayout secondRow;
    private TextView descText;
    private ImageView qrCodeView;
    /**
     * Counts down once per product image, success or failure; created in bindShareInfo before any
     * cell is bound.
     */
    private CountDownLatch imageLatch;
    /**
     * Number of product images that loaded; compared with productCount to decide whether to
     * capture.
     */
    private int loadedCount = 0;
    private int productCount = 0;
    private ShareView.ShareImageCallback callback;

    // Renders this view to an image once all product images were loaded.
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(ShareView.this.loadedCount == ShareView.this.productCount) {
                String imagePath = CommonUtils.captureViewToDefaultFile(ShareView.this, 375);
                callback.onImageReady(imagePath);
            } else {
                CommonUtils.showToastRes(R.string.daily_buy_share_failed);
            }

        }
    };

    public ShareView(Context context) {
        super(context);
        this.initViews();
    }

    private void addToRow(LinearLayout row, View v, int index) {
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(DisplayUtils.dpToPx(100.0F), DisplayUtils.dpToPx(158.0F));
        // Example: slots 0 and 3 start a row with no left margin; slots 1, 2, 4 and 5 get 15dp.
        params.leftMargin = index % 3 == 0?0:DisplayUtils.dpToPx(15.0F);
        v.setLayoutParams(params);
        row.addView(v);
    }

    // Always fills six slots; missing products are replaced by a "more" image.
    private void fillProducts(ArrayList<DailyBuyProductInfo> list) {
        for(int i = 0; i < 6; ++i) {
            Object v;
            // With four products, slots 0 to 3 are product cells and slots 4 and 5 show the more
            // image.
            if(i < this.productCount) {
                v = new ShareProductItemView(this.getContext());
                ((ShareProductItemView)v).bind((DailyBuyProductInfo)list.get(i), this);
            } else {
                v = new ImageView(this.getContext());
                ((ImageView)v).setImageResource(R.drawable.daily_buy_more_image);
            }

            this.addToRow(i < 3?this.firstRow:this.secondRow, (View)v, i);
        }
    }

    private void initViews() {
        this.setBackgroundColor(-1);
        inflate(this.getContext(), R.layout.daily_buy_share_view, this);
        this.qrCodeView = (ImageView)this.findViewById(R.id.qrcode);
        this.descText = (TextView)this.findViewById(R.id.desc);
        this.firstRow = (LinearLayout)this.findViewById(R.id.product_container_first);
        this.secondRow = (LinearLayout)this.findViewById(R.id.product_container_second);
    }

    public void onFailure() {
        imageLatch.countDown();
    }

    public void onSuccess(Bitmap bitmap) {
        loadedCount++;
        imageLatch.countDown();
    }

    public void bindShareInfo(DailyBuyShareInfo info, ArrayList<DailyBuyProductInfo> list, ShareView.ShareImageCallback callback) {
        this.callback = callback;
        this.descText.setText(info.botom_words);

        try {
            if(!TextUtils.isEmpty(info.qr_code)) {
                this.qrCodeView.setImageBitmap(QrCodeGenerator.createQrCode(info.qr_code));
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }

        // Capped at six to match the grid; an empty list gives a zero-count latch, so the wait
        // ends at once and the card is captured without product images.
        this.productCount = Math.min(list.size(), 6);
        this.imageLatch = new CountDownLatch(this.productCount);
        this.fillProducts(list);

        // Waits off the main thread for every product image to finish loading.
        new Thread(){
            @Override
            public void run() {
                try {
                    imageLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Posts to the handler instead of capturing here, so the view is rendered on the
                // handler's thread rather than this worker thread.
                handler.sendEmptyMessageDelayed(0, 50);

            }
        }.start();
    }

    public interface ShareImageCallback {
        void onImageReady(String imagePath);
    }


}
