/*
 * Base for static SharedPreferences accessors. Every getDefaultPrefs or getEditor call walks the
 * call stack to find the calling subclass and opens the private file named by that class's
 * @PrefName. A caller without the annotation causes a RuntimeException.
 */
package com.mia.wholesale.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mia.commons.display.DisplayUtils;

public abstract class BasePrefs {

    protected static SharedPreferences getDefaultPrefs() {
        return getPrefs(getPrefName());
    }

    protected static SharedPreferences getPrefs(String prefsName) {
        // A null or empty name throws rather than opening a nameless file.
        if (TextUtils.isEmpty(prefsName)) {
            throw new NullPointerException("Shared preferences name is null or empty");
        }
        return DisplayUtils.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    protected static SharedPreferences.Editor getEditor() {
        return getDefaultPrefs().edit();
    }

    protected static void clearAll() {
        // commit() writes synchronously and clears only the calling subclass's file.
        getEditor().clear().commit();
    }

    /**
     * Resolved on every call. For ChannelPrefs.getChannelCode the caller is ChannelPrefs, whose
     * annotation gives "generic". A missing annotation's exception is wrapped again by the catch.
     */
    private static String getPrefName() {
        String callerName = getCallerClassName();
        if (callerName == null) {
            throw new NullPointerException("caller class name is null");
        }
        try {
            final Class<?> clazz = Class.forName(callerName);
            final PrefName prefName = clazz.getAnnotation(PrefName.class);
            if (prefName == null) {
                throw new RuntimeException("Not found annotation @PrefName on class:" + callerName);
            }
            return prefName.value();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // Returns the first class on the call stack after BasePrefs, i.e. the prefs subclass in use.
    private static String getCallerClassName() {
        // The stack begins with frames from getStackTrace itself. The code finds the first
        // BasePrefs frame and skips the BasePrefs frames after it, and the next frame is the
        // caller. If no BasePrefs frame is found, the scan starts at index 1.
        StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
        final String currentClassName = BasePrefs.class.getName();

        int currentIndex = -1;
        for (int i = 0; i < traceElements.length; i++) {
            if (currentClassName.equals(traceElements[i].getClassName())) {
                currentIndex = i;
                break;
            }
        }

        if (currentIndex == -1) {
            currentIndex = 0;
        }

        int callerIndex = currentIndex + 1;
        while (callerIndex < traceElements.length) {
            final String callerName = traceElements[callerIndex].getClassName();
            if (currentClassName.equals(callerName)) {
                callerIndex++;
            } else {
                return callerName;
            }
        }
        return null;

    }
}
