/*
 * Feeds WeChat share responses to WXEntryActivity. fromWeChat packs a response into an intent with
 * the extras the WeChat SDK reads, including its type. deliver registers a Results subscriber on
 * the default EventBus, starts the entry screen, checks its toast and that it finishes, then
 * unregisters and returns the FlagPairHolder events it caught. The tests map error codes and
 * transaction JSON to those events.
 */
package com.mia.wholesale.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mia.wholesale.AppTestSupport;
import com.mia.wholesale.format.UiStateHolders;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** WeChat hands a share's result back to the app's entry screen. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest extends AppTestSupport {

    /**
     * EventBus's default POSTING thread mode calls onResult on the posting thread, so events
     * posted while the entry screen is created are already in got when deliver returns.
     */
    public static class Results {
        final List<UiStateHolders.FlagPairHolder> got = new ArrayList<>();

        @Subscribe
        public void onResult(UiStateHolders.FlagPairHolder result) {
            got.add(result);
        }
    }

    /** The intent WeChat starts an entry screen with, carrying the response. */
    static Intent fromWeChat(BaseResp resp) {
        Bundle extras = new Bundle();
        // The response writes its own fields into the bundle that becomes the intent's extras.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        // "_wxapi_command_type" carries the response's type alongside its fields.
        Intent intent = new Intent().putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0x27000D00)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x27000D00, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", resp.getType());
        return intent;
    }

    private static Results deliver(int errCode, String transaction, String toast) {
        Results results = new Results();
        // Registered before the activity is built so that events posted from its creation are
        // caught.
        EventBus.getDefault().register(results);
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        resp.transaction = transaction;
        try {
            Activity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(resp)).setup().get();
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
            assertTrue(entry.isFinishing());
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving this subscriber on
            // the shared default bus for later tests.
            EventBus.getDefault().unregister(results);
        }
        return results;
    }

    @Test
    public void sharedToMomentsShowsSuccessAndPostsTheResult() {
        Results results = deliver(BaseResp.ErrCode.ERR_OK, "{\"id\":\"7\",\"moments\":true}", "分享成功");
        assertEquals(1, results.got.size());
        assertTrue(results.got.get(0).flagB);
        // Across these cases, flagA follows the transaction's "moments" value and flagB is true
        // only for ERR_OK.
        assertTrue(results.got.get(0).flagA);
    }

    @Test
    public void cancelAndErrorPostAFailureAndAMissingTransactionPostsNothing() {
        Results cancelled = deliver(BaseResp.ErrCode.ERR_USER_CANCEL, "{\"id\":\"\",\"moments\":false}", "分享已取消");
        assertEquals(1, cancelled.got.size());
        assertTrue(!cancelled.got.get(0).flagB && !cancelled.got.get(0).flagA);

        Results failed = deliver(BaseResp.ErrCode.ERR_SENT_FAILED, "{\"id\":\"\",\"moments\":true}", "分享失败");
        assertTrue(!failed.got.get(0).flagB && failed.got.get(0).flagA);

        // Without a transaction the success toast still shows, but no event is posted.
        assertEquals(0, deliver(BaseResp.ErrCode.ERR_OK, null, "分享成功").got.size());
    }
}
