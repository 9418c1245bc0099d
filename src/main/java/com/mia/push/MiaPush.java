/*
 * Static entry point that picks one push channel, Xiaomi or Umeng, in start and then delegates
 * name, registration id, callback and app-start calls to it. start must run first: before it, the
 * getters return null and setCallback and onAppStart do nothing.
 */
package com.mia.push;

import android.content.Context;

/**
 * 推送
 */
public class MiaPush {

    /**推送通道*/
    private static PushChannel channel;

    /**
     * 推送通道名称
     */
    @SuppressWarnings("WeakerAccess")
    public static String getName() {
        // Null before start. PushLog prefixes every line with this value, so lines logged at that
        // point show "null".
        return channel != null ? channel.getName() : null;
    }

    /**
     * 获得注册id
     */
    @SuppressWarnings("WeakerAccess")
    public static String getRegistrationId(final Context context) {
        return channel != null ? channel.getRegistrationId(context) : null;
    }

    /**
     * 启动推送服务, 只能调用一次
     * @param context Context
     * @param configure 推送配置, null表示使用友盟推送
     */
    public static void start(final Context context, final PushConfig configure) {

        // The channel is never reset, so any second call throws.
        if(channel != null) {
            throw new IllegalStateException("Can not invoke MiaPush.start() many times.");
        }
        if(configure == null) {
            channel = new UmengPushChannel();
            PushLog.log("configure is null, then use umeng push.");
        } else  {
            PushLog.log("configure.miPushEnable:" + configure.isMiPushEnabled());
            // Xiaomi is used only when an app id and key were set on the config and the device
            // maker is Xiaomi. The same config on a device from another maker falls back to Umeng.
            if(configure.isMiPushEnabled() && PushLog.isMiui()) {
                channel = new XiaomiPushChannel();
                PushLog.log("is miui device, then use mi push.");
            } else {
                channel = new UmengPushChannel();
                PushLog.log("normal device, then use umeng push.");
            }
        }

        // 注册推送通道
        channel.register(context, configure);
    }

    /**
     * 注册pushCallback回调, 需要先调用start才生效
     */
    @SuppressWarnings("WeakerAccess")
    public static void setCallback(final PushCallback callback) {
        if(channel != null) {
            // A callback set before start is lost and must be set again afterwards.
            channel.setCallback(callback);
        }
    }

    /**
     * 设置调试模式
     */
    public static void setDebug(final boolean debug) {
        PushLog.setDebug(debug);
    }

    /**
     * 统计友盟推送打开
     */
    public static void onAppStart(final Context context) {
        if(channel != null) {
            // In the shown channels, only Umeng acts on this call.
            channel.onAppStart(context);
        }
    }

    /**推送回调*/
    @SuppressWarnings({"EmptyMethod", "WeakerAccess"})
    public interface PushCallback {
        void onToken(final String token);
        void onMessageClicked(final String content, final String userId, final String statId);
        void onMessageArrived(final String statId);
    }

    /**推送回调空实现*/
    @SuppressWarnings({"EmptyMethod", "WeakerAccess"})
    public static class NoOpPushCallback implements PushCallback{
        @Override
        public void onToken(final String token) {
        }

        @Override
        public void onMessageClicked(final String content, final String userId, final String statId) {
        }

        @Override
        public void onMessageArrived(final String statId) {
        }
    }
}
