/*
 * Umeng implementation of PushChannel. register checks that Umeng common init has already run,
 * installs click and arrival handlers and starts registration; each handler forwards to the stored
 * PushCallback. The callback field is read when each event fires, so a callback set after register
 * still receives later events.
 */
package com.mia.push;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

class UmengPushChannel implements PushChannel {

    private MiaPush.PushCallback callback;

    @Override
    public String getName() {
        return "umeng";
    }

    @Override
    public String getRegistrationId(final Context context) {
        return PushAgent.getInstance(context).getRegistrationId();
    }

    @Override
    public void register(final Context context, final PushConfig configure) {

        if (!UMConfigure.getInitStatus()) {
            // Throws instead of initialising here, so the host app must call UMConfigure.init in
            // every process before MiaPush.start.
            throw new IllegalStateException("You must invoke UMConfigure.init() to init UmengCommon on every process");
        }

        PushAgent pushAgent = PushAgent.getInstance(context);

        // 设置最多展示的通知条数
        pushAgent.setDisplayNotificationNumber(10);

        // 设置通知点击处理
        UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler(){

            @Override
            public void dealWithCustomAction(final Context context, final UMessage msg) {
                // A custom-action click reports msg.custom as the content, along with user and
                // stat ids read from keys without a prefix. Null extras give null ids.
                PushLog.log("message click:" + msg.custom);
                final Map<String, String> extra = msg.extra;
                final String userId = extra != null ? extra.get("mia_user_id") : null;
                final String statId = extra != null ? extra.get("mia_stat_id") : null;
                if(callback != null) {
                    callback.onMessageClicked(msg.custom, userId, statId);
                }
            }
        };
        pushAgent.setNotificationClickHandler(clickHandler);

        // 设置消息到达回调
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithNotificationMessage(final Context context, final UMessage msg) {
                // 调用super则会走通知展示流程
                super.dealWithNotificationMessage(context, msg);
                // Arrival is reported only after super returns, and carries only the stat id.
                PushLog.log("message arrived:" + msg);
                Map<String, String> extra = msg.extra;
                String statId = extra != null ? extra.get("mia_stat_id") : null;
                if(callback != null) {
                    callback.onMessageArrived(statId);
                }
            }
        };
        pushAgent.setMessageHandler(messageHandler);

        // 注册推送
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(final String deviceToken) {
                PushLog.log("token:" + deviceToken);
                if(callback != null) {
                    callback.onToken(deviceToken);
                }
            }

            // Registration failures are dropped, and onToken is not called in that case.
            @Override
            public void onFailure(final String s, final String s1) {
            }
        });
    }

    @Override
    public void setCallback(final MiaPush.PushCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAppStart(final Context context) {
        // Lets Umeng record an app open; callers reach this through MiaPush.onAppStart.
        PushAgent.getInstance(context).onAppStart();
    }
}
