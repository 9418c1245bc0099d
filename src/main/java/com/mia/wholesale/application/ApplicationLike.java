/*
 * Serves as the Tinker delegate: the proxy Application builds it and forwards the lifecycle to it.
 * MultiDex and Tinker are installed when the base context is attached, before onCreate passes the
 * Application to AppContext.init.
 */
package com.mia.wholesale.application;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

/**
 * 为了支持Tinker，需要在ApplicationLike中实现onCreate()，然后在Application中将具体逻辑转交给ApplicationLike实现
 */
public class ApplicationLike extends DefaultApplicationLike {

	/**
	 * Tinker creates this delegate through this exact parameter list, so the list must stay as it
	 * is.
	 */
	public ApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
		super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public void onBaseContextAttached(Context base) {
		super.onBaseContextAttached(base);
		// MultiDex is installed before Tinker, so classes in secondary dex files can be loaded
		// during the Tinker install.
		MultiDex.install(base);

		// 安装tinker
		Beta.installTinker(this);
	}

	/**
	 * 在Application的onCreate中实现
	 */
	@Override
	public void onCreate() {
		super.onCreate();


		// AppContext.init runs only after the superclass onCreate.
		AppContext.init(getApplication());
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
		getApplication().registerActivityLifecycleCallbacks(callbacks);
	}
}
