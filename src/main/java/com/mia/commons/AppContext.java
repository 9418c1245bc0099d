/*
 * Holds one process-wide Context in a static field; getContext returns null until setContext has
 * run.
 */
package com.mia.commons;

import android.content.Context;

public class AppContext {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        AppContext.context = context;
    }
}
