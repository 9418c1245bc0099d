/*
 * Renders an invite card off screen and returns it as an image file. The caller constructs the
 * view, then calls generateInvite. That call draws a QR code for the given link, fills in the
 * store name and the current user's name, and fetches the user's avatar. Only when the avatar
 * bitmap arrives is the whole view captured to a file and its path passed to onReady. A failure
 * along the way ends in onError instead of onReady.
 */
package com.mia.wholesale.module.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.zxing.WriterException;
import com.mia.commons.image.ImageLoader;
import com.mia.wholesale.R;
import com.mia.wholesale.api.UserSession;
import com.mia.wholesale.prefs.StorePrefs;
import com.mia.wholesale.format.CommonUtils;
import com.mia.wholesale.qrcode.QrCodeGenerator;
import com.mia.wholesale.model.MYUser;
import com.mia.wholesale.model.StoreInfo;

public class InviteShareView extends RelativeLayout {
    private TextView        storeNameView;
    private SimpleDraweeView headerView;
    private TextView        nameView;
    private ImageView       qrCodeView;

    public InviteShareView(@NonNull Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.webview_invite_share_view, this);
        storeNameView = (TextView) findViewById(R.id.store_name);
        qrCodeView = (ImageView) findViewById(R.id.qrcode);
        headerView = (SimpleDraweeView) findViewById(R.id.header);
        nameView = (TextView) findViewById(R.id.name);
    }

    /**
     * The capture runs inside the avatar callback, so the saved file already contains the header
     * image. An empty link or a QR encoding error returns early, before any text is set.
     */
    public void generateInvite(String url, final InviteShareCallback callback) {
        try {
            if (TextUtils.isEmpty(url)) {
                callback.onError();
                return;
            }
            Bitmap bitmap = QrCodeGenerator.createHighRedundancyQrCode(url);
            qrCodeView.setImageBitmap(bitmap);
        } catch (WriterException we) {
            we.printStackTrace();
            callback.onError();
            return;
        }
        StoreInfo store = StorePrefs.getStoreInfo();
        // A missing store record leaves the store name blank rather than failing.
        storeNameView.setText(store == null ? "" : store.store_name);
        final MYUser user = UserSession.getCurrentUser();
        nameView.setText(user.getName());
        ImageLoader.fetchBitmap(user.icon, new ImageLoader.BitmapCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                headerView.setImageBitmap(bitmap);
                // Captures this whole view, with the fixed argument 375, to the default file
                // location. The path goes to the caller, who may share it.
                String filePath = CommonUtils.captureViewToDefaultFile(InviteShareView.this, 375);
                callback.onReady(filePath);
            }

            @Override
            public void onFailure() {
                callback.onError();
            }
        });
    }

    public interface InviteShareCallback {
        void onReady(String path);
        void onError();
    }
}
