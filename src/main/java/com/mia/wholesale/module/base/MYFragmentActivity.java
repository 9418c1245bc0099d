/*
 * Screen opened from a URI whose host names a page type. From that type it takes a title and an id
 * out of the query string. Missing data, an empty host or an unknown host closes the activity at
 * once, and so do channel and group_channel links without an id. @NoSwipeBack turns off the base
 * class's swipe-back layout for this screen.
 */
package com.mia.wholesale.module.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

@SwipeBackActivity.NoSwipeBack
public class MYFragmentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data == null) {
            finish();
            return;
        }
        String typeName = data.getHost();
        if (TextUtils.isEmpty(typeName)) {
            finish();
            return;
        }
        String title = "";
        String navigationId = "";
        String channelId = "";
        switch (typeName) {
            // 九个妈妈
            case "cshop":
                title = data.getQueryParameter("title");
                // A missing or empty title falls back to a fixed default name; the same pattern is
                // used by the service, channel and group_channel cases.
                if (TextUtils.isEmpty(title)) {
                    title = "九个妈妈";
                }
                break;
            // 亲子服务
            case "service":
                title = data.getQueryParameter("title");
                if (TextUtils.isEmpty(title)) {
                    title = "亲子服务";
                }
                navigationId = data.getQueryParameter("id");
                // An id of "0" counts as no navigation id. For example, a URI with host service
                // and id=0 gets the default title and an empty navigationId.
                if ("0".equals(navigationId)) {
                    navigationId = "";
                }
                break;
            // 频道
            case "channel":
                title = data.getQueryParameter("title");
                if (TextUtils.isEmpty(title)) {
                    title = "频道";
                }
                channelId = data.getQueryParameter("id");
                // A channel page needs an id; without one the screen closes.
                if (TextUtils.isEmpty(channelId)) {
                    finish();
                    return;
                }
                break;
            // 团购
            case "groupon_home":
                // This case sets no title, so the title check at the end returns early.
                navigationId = data.getQueryParameter("nav_id");
                break;

            case "group_talnets":
                title = "示例圈达人";
                break;
            case "group_channel":
                title = data.getQueryParameter("title");
                if (TextUtils.isEmpty(title)) {
                    title = "示例圈频道";
                }
                String channel_id = data.getQueryParameter("id");
                String channel_source = data.getQueryParameter("source");
                // The id is required as for channel, while source may be absent.
                if (TextUtils.isEmpty(channel_id)) {
                    finish();
                    return;
                }
                break;
            default:
                finish();
                return;
        }

        if (TextUtils.isEmpty(title)) {
            return;
        }
    }


}
