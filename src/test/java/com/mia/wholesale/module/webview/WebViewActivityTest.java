package com.mia.wholesale.module.webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.mia.wholesale.AppTestSupport;
import com.mia.wholesale.R;
import com.mia.wholesale.uiwidget.ShareDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A web page in the app, and the two ways its script asks the app to share. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest extends AppTestSupport {

    private static final String PAGE = "http://127.0.0.1/invite.html";

    private static Activity open() {
        // Uri.encode escapes the page's ':' and '/' (as %3A and %2F), so the whole address travels
        // in the single "url" query parameter.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("miamdb://web?url=" + Uri.encode(PAGE)));
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /** The page's script answering a prompt the app sent, as the browser hands it to the app. */
    private static void answerPrompt(WebView web, String code, String value) {
        // The receiver ignores completion, so nothing the app does with the result reaches the
        // test; the result exists only because onJsPrompt requires one.
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult r) {
            }
        });
        // The value goes in as onJsPrompt's defaultValue argument, which is where the app reads
        // the page's answer.
        shadowOf(web).getWebChromeClient().onJsPrompt(web, PAGE, "mia_android_js_prompt@" + code, value, result);
    }

    /** The page navigating to a bridge command, and what the app answers the page. */
    private static JSONObject bridge(WebView web, String callbackId, String arguments) throws Exception {
        // arguments is spliced in unquoted, so callers must pass valid JSON object text.
        String command = "{\"callbackId\":\"" + callbackId + "\",\"commandName\":\"share\",\"arguments\":" + arguments + "}";
        // A true return means the app consumed the bridge URL instead of navigating to it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "miamdbjsbridge:" + URLEncoder.encode(command, "UTF-8")));
        String prefix = "javascript:__mdbJs_callback(\"" + callbackId + "\", ";
        // The reply can arrive after the call returns, so the test waits until the last loaded URL
        // is the callback for this id.
        waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith(prefix));
        String answer = shadowOf(web).getLastLoadedUrl();
        // Drops the prefix and the closing ')' and turns "%25" back into '%', leaving a JSON
        // string literal.
        String quoted = answer.substring(prefix.length(), answer.length() - 1).replace("%25", "%");
        // Wrapping the literal as {"v": …} lets JSONObject unquote it, and the unquoted text is
        // then parsed as the answer object: for example, "{\"code\":1005}" becomes {"code":1005},
        // whose code is 1005.
        return new JSONObject(new JSONObject("{\"v\":" + quoted + "}").getString("v"));
    }

    @Test
    public void pageSharesThroughThePromptAndTheShareSheetOffersItsPlatforms() throws Exception {
        Activity activity = open();
        WebView web = find(activity.getWindow().getDecorView(), WebView.class);
        // Only the prefix is checked, so anything the activity appends to the page URL still
        // passes.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(PAGE));

        // The shadow never finishes a page by itself, so the callback is called by hand; the app
        // answers it by loading a script that contains the prompt prefix.
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("mia_android_js_prompt@"));
        answerPrompt(web, "show_share_button", "true");
        View share = activity.findViewById(R.id.header_right_btn);
        assertEquals(View.VISIBLE, share.getVisibility());

        share.performClick();
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("mia_android_js_prompt@share_web_page"));
        answerPrompt(web, "share_web_page",
                "{\"title\":\"邀请开店\",\"desc\":\"一起来批发\",\"url\":\"" + PAGE + "\",\"platform\":[\"friends\"]}");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // With only "friends" in the page's platform list, the sheet hides the WeChat button and
        // keeps Moments.
        assertEquals(View.GONE, sheet.findViewById(R.id.share_to_wechat).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.share_to_moments).getVisibility());

        // no WeChat on this phone: the app says so
        sheet.findViewById(R.id.share_to_moments).performClick();
        waitFor(() -> "没有安装微信或微信版本过低".equals(ShadowToast.getTextOfLatestToast()));
        // Even though the share fails, the sheet is closed.
        assertTrue(!sheet.isShowing());
    }

    @Test
    public void bridgeShareAnswersThePageWithACodeForEachOutcome() throws Exception {
        Activity activity = open();
        WebView web = find(activity.getWindow().getDecorView(), WebView.class);

        // one platform shares at once; without WeChat the share fails (not cancelled)
        JSONObject failed = bridge(web, "cb1", "{\"platforms\":[\"wechat\"],"
                + "\"wechat\":{\"mode\":\"link\",\"data\":{\"title\":\"t\",\"link\":\"" + PAGE + "\"}}}");
        assertEquals(1005, failed.getInt("code"));

        // The "video" mode on Moments answers 1004.
        JSONObject unsupported = bridge(web, "cb2", "{\"platforms\":[\"moments\"],"
                + "\"moments\":{\"mode\":\"video\",\"data\":{\"link\":\"" + PAGE + "\"}}}");
        assertEquals(1004, unsupported.getInt("code"));

        // A list naming only "weibo", with no data for it, answers 1006.
        JSONObject nothing = bridge(web, "cb3", "{\"platforms\":[\"weibo\"]}");
        assertEquals(1006, nothing.getInt("code"));

        // two platforms: the share sheet asks which one
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "miamdbjsbridge:" + URLEncoder.encode(
                "{\"callbackId\":\"cb4\",\"commandName\":\"share\",\"arguments\":{\"platforms\":[\"wechat\",\"moments\"]}}", "UTF-8"));
        // No callback is awaited here, because with two platforms the app opens the sheet instead
        // of answering, so the command is sent without bridge().
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ShareDialog && sheet.isShowing());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.share_to_wechat).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.share_to_moments).getVisibility());
    }
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bridgeInviteImageIsDrawnFromTheShopThenOfferedToWeChat() throws Exception {
        // A second seed account is used here, so the image is built from that account's shop.
        logInAs("13800000002", "654321");
        imagesWithoutNativeCode();
        Activity activity = open();
        WebView web = find(activity.getWindow().getDecorView(), WebView.class);
        // the image (shop, avatar, QR code of the link) is drawn first; WeChat, absent here, then fails the share
        JSONObject answer = bridge(web, "cb5", "{\"platforms\":[\"moments\"],"
                + "\"moments\":{\"mode\":\"invite_image\",\"data\":{\"link\":\"" + PAGE + "?uid=1002\"}}}");
        // Drawing succeeds, but the share still fails with 1005 and the same toast as the prompt
        // path.
        assertEquals(1005, answer.getInt("code"));
        assertEquals("没有安装微信或微信版本过低", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void navigationBarInfoPutsALinkButtonInTheHeader() throws Exception {
        Activity activity = open();
        WebView web = find(activity.getWindow().getDecorView(), WebView.class);
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
        // The header button takes its text from "label", and a click starts an intent whose data
        // is "url".
        answerPrompt(web, "get_navigation_bar_info", "{\"rightButton\":{\"label\":\"规则\",\"url\":\"miamdb://orderList\"}}");
        TextView button = (TextView) activity.findViewById(R.id.header_right_btn);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("规则", button.getText().toString());
        button.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("miamdb://orderList"), opened.getData());
    }
    @Test
    public void fileChooserHandsThePickedFileToThePage() throws Exception {
        Activity activity = open();
        WebView web = find(activity.getWindow().getDecorView(), WebView.class);
        // The lambda can only capture effectively final locals, so a one-slot holder receives the
        // array the page callback gets.
        final Uri[][] got = new Uri[1][];
        // The file chooser params are passed as null, so the activity must build its chooser
        // intent without them.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> got[0] = uris, null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri file = Uri.parse("content://media/external/file/7");
        // The picked file comes back through onActivityResult and reaches the page callback as a
        // one-element array.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(1, got[0].length);
        assertEquals(file, got[0][0]);
    }
}
