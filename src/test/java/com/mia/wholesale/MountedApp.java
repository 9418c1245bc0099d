package com.mia.wholesale;

import android.os.Environment;

import com.mia.push.MiaPush;
import com.mia.wholesale.api.UserSession;
import com.mia.wholesale.prefs.UserPrefs;
import com.mia.wholesale.application.ApplicationProxy;
import com.squareup.leakcanary.internal.LeakCanaryInternals;

import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;

/**
 * The manifest's application, on a device whose external storage is mounted (Robolectric's is not).
 * Each test makes a new application in the same JVM, so what the app does once per process (LeakCanary's
 * install, MiaPush's start, UserSession's cached user) is reset as a new process would have it.
 */
public class MountedApp extends ApplicationProxy {
    @Override
    public void onCreate() {
        try {
            Field channel = MiaPush.class.getDeclaredField("channel");
            channel.setAccessible(true);
            channel.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LeakCanaryInternals.installedRefWatcher = null;
        super.onCreate();
        try {
            Field user = UserSession.class.getDeclaredField("currentUser"); // read from prefs once per process
            user.setAccessible(true);
            user.set(null, UserPrefs.getUser());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
