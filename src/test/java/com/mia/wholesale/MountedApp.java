package com.mia.wholesale;

import android.os.Environment;

import com.mia.push.MiaPush;
import com.mia.wholesale.api.UserSession;
import com.mia.wholesale.prefs.UserPrefs;
import com.mia.wholesale.application.ApplicationProxy;
import com.squareup.leakcanary.internal.LeakCanaryInternals;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;

/**
 * The manifest's application, on a device whose external storage is mounted (Robolectric's is not).
 * Each test makes a new application in the same JVM, so what the app does once per process (LeakCanary's
 * install, MiaPush's start, the EventBus, UserSession's cached user) is reset as a new process would have it.
 */
public class MountedApp extends ApplicationProxy {
    @Override
    public void onCreate() {
        reset(MiaPush.class, "channel", null);
        reset(EventBus.class, "defaultInstance", null); // screens of earlier tests stay subscribed otherwise
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LeakCanaryInternals.installedRefWatcher = null;
        super.onCreate();
        reset(UserSession.class, "currentUser", UserPrefs.getUser()); // read from prefs once per process
    }

    private static void reset(Class<?> type, String field, Object value) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
