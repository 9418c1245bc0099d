/*
 * Builds Weixin share requests for either a web link or a local image file. Each request carries a
 * JSON transaction holding the caller's id and moments flag, and is sent through the app-wide API
 * object from AppContext. Any failure before sending is reported at once through postShareResult,
 * which posts a FlagPairHolder on the default EventBus. For a request that is sent, the matching
 * result is posted later by WXEntryActivity when Weixin replies.
 */
package com.mia.wholesale.wxapi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.mia.commons.image.BitmapUtils;
import com.mia.commons.image.ImageLoader;
import com.mia.wholesale.format.CommonUtils;
import com.mia.wholesale.format.CryptoUtils;
import com.mia.wholesale.format.UiStateHolders;
import com.mia.wholesale.application.AppContext;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class WXShareUtils {
    /**
     * Same as the full overload, with a null id.
     */
    public static void shareWebpage(String title, String desc, String iconUrl, final String url, final boolean moments) {
        shareWebpage(null, title, desc, iconUrl, url, moments);
    }

    public static void shareWebpage(final String id, final String title, final String desc, String iconUrl, final String url, final boolean moments) {
        // An empty icon URL falls back to a bundled asset image.
        if (TextUtils.isEmpty(iconUrl))
            iconUrl = "asset:///webview_share_icon.png";

        // Sharing needs Weixin to be installed and to report a support API level of at least
        // Build.MIN_SDK_INT; otherwise the user gets a toast and a failure result is posted.
        if (isWeixinAvailable() && AppContext.getWxApi().getWXAppSupportAPI() >= Build.MIN_SDK_INT){
            // The icon loads asynchronously, so the request is built and sent only inside this
            // callback.
            ImageLoader.fetchBitmap(iconUrl, new ImageLoader.BitmapCallback() {

                @Override
                public void onSuccess(Bitmap bm) {
                    // The icon is scaled to a 150x150 thumbnail and its encoded bytes are held to
                    // a 32 KB limit before being attached.
                    Bitmap thumb = Bitmap.createScaledBitmap(bm, 150, 150, true);
                    byte[] thumbData = BitmapUtils.compressToLimit(thumb, 32 * 1024 /* 32kb */);
                    thumb.recycle();

                    WXWebpageObject webpage = new WXWebpageObject();
                    // A null url uses a fixed fallback address; any other url is passed through
                    // CryptoUtils.signUrl first.
                    webpage.webpageUrl = url == null ? "https://m.shop.example" : CryptoUtils.signUrl(url);
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = title;
                    msg.description = desc;
                    // Descriptions longer than 1000 characters are cut down, for example from 1500
                    // to the first 1000.
                    if (msg.description != null && msg.description.length() > 1000)
                        msg.description = msg.description.substring(0, 1000);
                    msg.thumbData = thumbData;

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction(id, moments);
                    req.message = msg;
                    // Moments shares go to the timeline scene; otherwise the request keeps its
                    // default scene.
                    if (moments)
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    AppContext.getWxApi().sendReq(req);
                }

                @Override
                public void onFailure() {
                    CommonUtils.showToast("分享图片加载失败，请稍后重试");
                    postShareResult(false, moments, id);
                }
            });
        }else {
            CommonUtils.showToast("没有安装微信或微信版本过低");
            postShareResult(false, moments, id);
        }
    }

    public static void shareImage(String imagePath, String desc, boolean moments){
        // Image shares without an id use an empty string as the id.
        shareImageWithId("", imagePath, desc, moments);
    }

    public static void shareImageWithId(String id, String imagePath, String desc, boolean moments){
        // An empty path fails at once, with no toast.
        if (TextUtils.isEmpty(imagePath)){
            postShareResult(false, moments, id);
            return;
        }
        if (isWeixinAvailable() && AppContext.getWxApi().getWXAppSupportAPI() >= Build.MIN_SDK_INT){
            if (new File(imagePath).exists()){
                WXImageObject obj = new WXImageObject();
                // The image itself is sent by file path, while the thumbnail is decoded from the
                // same file below.
                obj.setImagePath(imagePath);
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = obj;
                msg.description = desc;
                if (msg.description != null && msg.description.length() > 1000)
                msg.description = msg.description.substring(0, 1000);

                Bitmap bm = BitmapFactory.decodeFile(imagePath);
                // A file that cannot be decoded as a bitmap fails without a toast.
                if (bm == null){
                    postShareResult(false, moments, id);
                    return;
                }
                Bitmap thumb = Bitmap.createScaledBitmap(bm, 150, 150, true);
                // createScaledBitmap can return the source itself when it is already 150x150, so
                // the source is recycled only when it is a different object.
                if (thumb != bm)
                    bm.recycle();
                msg.thumbData = BitmapUtils.compressToLimit(thumb, 32 * 1024 /* 32kb */);
                thumb.recycle();

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction(id, moments);
                req.message = msg;
                if (moments)
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                AppContext.getWxApi().sendReq(req);
            } else {
                // A path that names no existing file also fails without a toast.
                postShareResult(false, moments, id);
            }

        }else {
            CommonUtils.showToast("没有安装微信或微信版本过低");
            postShareResult(false, moments, id);
        }
    }

    /**
     * Listeners read flagB for success and flagA for whether the share targeted moments.
     */
    static void postShareResult(boolean success, boolean moments, String id){
        UiStateHolders.FlagPairHolder fph = new UiStateHolders.FlagPairHolder();
        fph.flagB = success;
        fph.flagA = moments;
        EventBus.getDefault().post(fph);
    }

    public static boolean isWeixinAvailable() {
        // Returns false when the API object has not been set up, instead of calling into it.
        return AppContext.getWxApi() == null ? false : AppContext.getWxApi().isWXAppInstalled();
    }

    /**
     * Produces a string such as {"id":"a1","moments":true}, which WXEntryActivity parses back; it
     * returns null if building the JSON throws.
     */
    private static String buildTransaction(String id, boolean moments){
        String transaction = null;
        try {
            JSONObject jo = new JSONObject();
            jo.put("id", id);
            jo.put("moments", moments);
            transaction = jo.toString();
        } catch (Exception e) {
        }
        return transaction;
    }
}
