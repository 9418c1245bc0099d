/*
 * Contract each push vendor implements, so that MiaPush can register, report ids and forward
 * callbacks without knowing which vendor is in use.
 */
package com.mia.push;

import android.content.Context;

/**
 * 推送通道
 */
interface PushChannel {
    String getName();
    String getRegistrationId(final Context context);
    void register(final Context context, final PushConfig configure);
    void setCallback(final MiaPush.PushCallback callback);
    void onAppStart(final Context context);
}
