package com.mia.wholesale;

import android.os.Environment;

import com.mia.wholesale.application.ApplicationProxy;

import org.robolectric.shadows.ShadowEnvironment;

/** The manifest's application, on a device whose external storage is mounted (Robolectric's is not). */
public class MountedApp extends ApplicationProxy {
    @Override
    public void onCreate() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        super.onCreate();
    }
}
