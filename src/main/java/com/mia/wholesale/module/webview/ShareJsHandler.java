/*
 * Parses a share request given as a JSON string, shows a share dialog for the listed platforms,
 * and shares the parsed link to the one chosen. parseAndShare must run before either click
 * handler, since both read the ShareData it stores.
 */
package com.mia.wholesale.module.webview;

import android.content.Context;
import android.text.TextUtils;

import com.mia.wholesale.uiwidget.ShareDialog;
import com.mia.wholesale.wxapi.WXShareUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class ShareJsHandler implements ShareDialog.OnShareClickListener2 {
    private ShareData shareData;
    private Context   context;

    ShareJsHandler(Context context) {
        this.context = context;
    }

    /**
     * A missing imageUrl stays null, while a missing title, desc or url becomes an empty string.
     * Platform values weixin and friends map to dialog types 0 and 1, and others are skipped.
     * Malformed JSON is logged and no dialog appears.
     */
    void parseAndShare(String json) {
        try {
            shareData = new ShareData();
            JSONObject jsonObject = new JSONObject(json);
            String image = jsonObject.optString("imageUrl", null);
            shareData.imageUrl = image;
            shareData.title = jsonObject.optString("title");
            shareData.description = jsonObject.optString("desc");
            shareData.url = jsonObject.optString("url");

            ArrayList<Integer> shareTypes = new ArrayList<>();
            JSONArray platforms = jsonObject.optJSONArray("platform");
            if (platforms != null) {
                for (int i = 0; i < platforms.length(); i++) {
                    String p = platforms.getString(i);
                    if ("weixin".equals(p)) {
                        shareTypes.add(0);
                    } else if ("friends".equals(p)) {
                        shareTypes.add(1);
                    }
                }
            }
            ShareDialog shareDialog = new ShareDialog(context, shareTypes);
            shareDialog.setOnShareClickListener2(this);
            shareDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moments gets both a title and a description, each falling back to the other. For example
     * title "" with desc "Sale" shares "Sale" for both.
     */
    @Override
    public void onShareToMomentsClick() {
        String title;
        if (TextUtils.isEmpty(shareData.title)) {
            title = shareData.description;
        } else {
            title = shareData.title;
        }
        String description;
        if (TextUtils.isEmpty(shareData.description)) {
            description = title;
        } else {
            description = shareData.description;
        }
        WXShareUtils.shareWebpage(
                title,
                description,
                shareData.imageUrl,
                shareData.url,
                true);
    }

    /**
     * Chat sharing passes the parsed fields unchanged, empty ones included.
     */
    @Override
    public void onShareToWechatClick() {
        WXShareUtils.shareWebpage(
                shareData.title,
                shareData.description,
                shareData.imageUrl,
                shareData.url,
                false);
    }

    private static class ShareData {
        String imageUrl;
        String title;
        String description;
        String url;
    }
}
