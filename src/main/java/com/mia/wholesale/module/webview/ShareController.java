/*
 * Runs one share request from a page. It reads which chat platforms the request allows and asks
 * the user to pick one when more than one remains. It then shares either a web link or a generated
 * invite image for that platform. Outcomes go back through ShareCallback, and success is reported
 * from an EventBus result event that the controller listens for while a share is in flight.
 * Callers set the callback before calling share. shareData and platforms are kept as fields so the
 * dialog's click handlers can find the per-platform payload later.
 */
package com.mia.wholesale.module.webview;

import android.app.Activity;
import android.text.TextUtils;

import com.mia.wholesale.format.UiStateHolders;
import com.mia.wholesale.uiwidget.ShareDialog;
import com.mia.wholesale.wxapi.WXShareUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class ShareController implements ShareDialog.OnShareClickListener2 {
    private Activity      activity;
    private JSONObject    shareData;
    private ShareCallback callback;
    private List<String>  platforms;

    public interface ShareCallback {
        void onShared(String platform);
        void onShareFailed(boolean cancelled);
        void onUnsupportedMode(String mode);
    }

    public ShareController(Activity activity) {
        this.activity = activity;
    }

    /**
     * Dialog share types use 0 for wechat and 1 for moments, in the order the platforms were
     * listed. For example ["moments", "wechat"] gives [1, 0].
     */
    private void showShareDialog() {
        List<Integer> shareTypes = new ArrayList<>();
        for (String platform : platforms) {
            if ("wechat".equals(platform)) {
                shareTypes.add(0);
            } else if ("moments".equals(platform)) {
                shareTypes.add(1);
            }
        }
        ShareDialog dialog = new ShareDialog(activity, shareTypes);
        dialog.setOnShareClickListener2(this);
        dialog.show();
    }

    /**
     * The payload needs a mode and a data object, and without data the share ends as cancelled.
     * Registration on EventBus happens before dispatch so the result event is not missed. An
     * unknown mode unregisters at once and is reported by name rather than as a failure.
     */
    private void shareByMode(JSONObject data, boolean isMoments) {
        if (data == null) {
            finishShare(false, null, true);
            return;
        }

        String mode = data.optString("mode");
        JSONObject shareData = data.optJSONObject("data");
        if (shareData == null) {
            finishShare(false, null, true);
            return;
        }

        EventBus.getDefault().register(this);
        switch (mode) {
            case "link":
                shareWebPage(shareData, isMoments);
                break;
            case "invite_image":
                shareInviteImage(shareData, isMoments);
                break;
            default:
                if (callback != null) {
                    callback.onUnsupportedMode(mode);
                }
                EventBus.getDefault().unregister(this);
                break;
        }
    }

    /**
     * Reports success with the platform, or failure with the cancelled flag, then stops listening
     * for result events.
     */
    private void finishShare(boolean success, String platform, boolean cancelled) {
        if (callback != null) {
            if (success) {
                callback.onShared(platform);
            } else {
                callback.onShareFailed(cancelled);
            }
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called only when exactly one platform survived filtering, so index 0 is always present and
     * is either wechat or moments.
     */
    private void shareToFirstPlatform() {
        switch (platforms.get(0)) {
            case "wechat":
                onShareToWechatClick();
                break;
            case "moments":
                onShareToMomentsClick();
                break;
        }
    }

    private void shareWebPage(JSONObject shareData, boolean isMoments) {
        String imageUrl = shareData.optString("image");
        String title = shareData.optString("title");
        String description = shareData.optString("content");
        String url = shareData.optString("link");
        WXShareUtils.shareWebpage(title, description, imageUrl, url, isMoments);
    }

    /**
     * An empty link ends as cancelled, and an image error ends as a non-cancelled failure. A ready
     * image is shared without reporting anything here, so completion is left to onShareResult.
     */
    private void shareInviteImage(final JSONObject shareData, final boolean isMoments) {
        final String url = shareData.optString("link");
        if (TextUtils.isEmpty(url)) {
            finishShare(false, null, true);
            return;
        }
        InviteShareView inviteShareView = new InviteShareView(activity);
        inviteShareView.generateInvite(url, new InviteShareView.InviteShareCallback() {
            @Override
            public void onReady(String path) {
                WXShareUtils.shareImage(path, null, isMoments);
            }

            @Override
            public void onError() {
                finishShare(false, null, false);
            }
        });
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    public void share(JSONObject shareData) {
        this.shareData = shareData;
        if (this.shareData == null) {
            finishShare(false, null, true);
            return;
        }

        // Platforms other than wechat and moments are dropped. For example ["wechat", "qq"] keeps
        // only wechat and shares directly without a dialog, while an empty result ends as
        // cancelled.
        JSONArray platformList = this.shareData.optJSONArray("platforms");
        if (platformList == null || platformList.length() <= 0) {
            finishShare(false, null, true);
            return;
        }

        platforms = new ArrayList<>();
        for (int i = 0; i < platformList.length(); i++) {
            String platform = platformList.optString(i);
            if ("wechat".equals(platform) || "moments".equals(platform)) {
                platforms.add(platform);
            }
        }

        if (platforms.isEmpty()) {
            finishShare(false, null, true);
            return;
        }

        if (platforms.size() == 1) {
            shareToFirstPlatform();
        } else {
            showShareDialog();
        }
    }

    @Subscribe
    public void onShareResult(UiStateHolders.FlagPairHolder injectData) {
        if (injectData == null) {
            return;
        }
        // flagA picks moments over wechat and flagB carries success. A failure reported here
        // counts as not cancelled.
        String platform = injectData.flagA ? "moments" : "wechat";
        finishShare(injectData.flagB, platform, false);

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onShareToMomentsClick() {
        // The per-platform payload sits under the platform's key in the request given to share, so
        // share must have run first.
        JSONObject shareData = this.shareData.optJSONObject("moments");
        shareByMode(shareData, true);
    }

    @Override
    public void onShareToWechatClick() {
        JSONObject shareData = this.shareData.optJSONObject("wechat");
        shareByMode(shareData, false);
    }
}
