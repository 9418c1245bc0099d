/*
 * Picks out navigation URLs that carry a command from page JavaScript, runs the command, and
 * answers the page by calling a JavaScript callback. A command URL is the prefix miamdbjsbridge:
 * followed by URL-encoded JSON with callbackId, commandName and optional arguments. share is the
 * only command acted on; it runs through a ShareController whose outcomes become numeric result
 * codes.
 */
package com.mia.wholesale.module.webview;

import android.app.Activity;
import android.webkit.WebView;

import java.net.URLDecoder;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

class WebJsBridge {
    private Activity  activity;
    private WebView   webView;

    WebJsBridge(WebView webView, Activity activity) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Any URL with the bridge prefix counts as handled, even when decoding or parsing fails, so it
     * is never loaded as a page. A null URL or absent WebView falls through as not handled.
     */
    boolean handleUrl(String url) {
        if (url == null || webView == null) {
            return false;
        }
        if (url.startsWith("miamdbjsbridge:")) {
            try {
                String srcJson = URLDecoder.decode(url, "UTF-8")
                        .substring("miamdbjsbridge:".length());
                JSONObject jsonObject = new JSONObject(srcJson);
                dispatchCommand(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * A missing callbackId or commandName throws, and handleUrl catches it. Unknown command names
     * get no reply.
     */
    private void dispatchCommand(JSONObject jsonObject) throws JSONException {
        final String callbackId = jsonObject.getString("callbackId");
        String commandName = jsonObject.getString("commandName");
        JSONObject arguments = jsonObject.optJSONObject("arguments");
        switch (commandName) {
            case "share":
                handleShare(callbackId, arguments);
                break;
        }
    }

    private void handleShare(final String callbackId, final JSONObject arguments) {
        ShareController controller = new ShareController(activity);
        controller.setCallback(new ShareController.ShareCallback() {
            @Override
            public void onShared(String platform) {
                JSONObject data = new JSONObject();
                try {
                    data.put("platform", platform);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sendCallback(callbackId, 0, null, data);
            }

            @Override
            public void onShareFailed(boolean cancelled) {
                // Codes sent to the page are 0 for success, 1004 for an unsupported mode, 1005 for
                // a failure and 1006 for a cancel.
                int errorCode = cancelled ? 1006 : 1005;
                sendCallback(callbackId, errorCode, "分享失败", null);
            }

            @Override
            public void onUnsupportedMode(String mode) {
                sendCallback(callbackId, 1004,
                        "不支持的分享模式: " + mode, null);
            }
        });
        controller.share(arguments);
    }

    /**
     * org.json drops a key put with null, so a success reply has no reason key and a failure reply
     * has no data key. The response is quoted as a string literal. Each % becomes %25 so percent
     * signs survive decoding of the javascript: URL, for example 50% turns into 50%25.
     */
    private void sendCallback(String callbackId, int errorCode, String errorMsg, JSONObject data) {
        JSONObject response = new JSONObject();
        try {
            response.put("code", errorCode);
            response.put("reason", errorMsg);
            response.put("data", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = String.format(Locale.getDefault(), "javascript:__mdbJs_callback(%s, %s)",
                JSONObject.quote(callbackId), JSONObject.quote(response.toString()))
                .replace("%", "%25");
        webView.loadUrl(url);
    }
}
