/*
 * Formats a string resource with arguments through the app context, and returns null when there is
 * no context.
 */
package com.mia.commons.display;

import android.content.Context;

import com.mia.commons.AppContext;

public class StringResources {
    public static String getString(int res, Object... args) {
        Context c = AppContext.getContext();
        if (c == null) {
            return null;
        }
        return c.getString(res, args);
    }
}
