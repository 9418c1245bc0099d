/*
 * Holds the process-wide Application and the app-level services that ApplicationLike.onCreate sets
 * up once through init. Channel and crash setup run in every process. Leak watching, image
 * loading, storage path, the pull-to-refresh header and the WeChat API are set up only in the main
 * process, so their getters return null elsewhere. Analytics, push and chat setup then run in
 * every process.
 */
package com.mia.wholesale.application;

import android.app.Application;
import android.content.Context;

import com.mia.commons.image.ImageLoader;
import com.mia.commons.widget.ptr.PullToRefresh;
import com.mia.commons.widget.ptr.PullToRefreshHeaderBase;
import com.mia.media.FileStorage;
import com.mia.wholesale.analytics.CrashReporter;
import com.mia.wholesale.analytics.UmengConfigurer;
import com.mia.wholesale.chat.ChatManager;
import com.mia.wholesale.format.ChannelUtils;
import com.mia.wholesale.format.CommonUtils;
import com.mia.wholesale.format.PushManager;
import com.mia.wholesale.storage.AppStorage;
import com.mia.wholesale.uiwidget.ptr.PullToRefreshHeader;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppContext {

	private static Application application;

	public static Application getApplication() {
		return application;
	}

	/**
	 * Package-private, so it is reached only from this package. The Application is stored first so
	 * that getApplication works for the steps that follow.
	 */
	static void init(Application application) {
		AppContext.application = application;
		com.mia.commons.AppContext.setContext(application);

		ChannelUtils.initChannel(application);
		CrashReporter.initCrashReport(application);

		if (CommonUtils.isMainProcess()) {
			refWatcher = LeakCanary.install(application);
			ImageLoader.initialize(application);
			FileStorage.setStoragePath(AppStorage.getDirPath());

			// 本工程扩展修改的一些PullToRefresh细节

			PullToRefresh.init(new PullToRefresh.HeaderGenerator() {
				@Override
				public PullToRefreshHeaderBase makeHeader(Context context) {
					return new PullToRefreshHeader(context);
				}
			});

			// The app id passed to createWXAPI and registerApp must be the same value.
			IWXAPI wxApi = WXAPIFactory.createWXAPI(application, "YOUR_WECHAT_APP_ID", true);
			wxApi.registerApp("YOUR_WECHAT_APP_ID");
			setWxApi(wxApi);
		}
		UmengConfigurer.initUmeng(application);
		PushManager.initPush(application);
		ChatManager.initChat();
	}


	private static IWXAPI wxApi;

	private static void setWxApi(IWXAPI wxApi) {
		AppContext.wxApi = wxApi;
	}

	public static IWXAPI getWxApi() {
		return wxApi;
	}

	private static RefWatcher refWatcher;

	public static RefWatcher getRefWatcher() {
		return refWatcher;
	}
}
