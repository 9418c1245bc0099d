/*
 * Keeps one static header factory that init must set before any header is made. makeHeader calls
 * it and throws IllegalArgumentException when no factory is set.
 */
package com.mia.commons.widget.ptr;

import android.content.Context;

public class PullToRefresh {
    public interface HeaderGenerator {
        PullToRefreshHeaderBase makeHeader(Context context);
    }

    private static HeaderGenerator sHeaderGenerator;

    public static void init(HeaderGenerator headerGenerator) {
        sHeaderGenerator = headerGenerator;
    }

    /**
     * Also throws IllegalArgumentException when the factory returns null, so callers always get a
     * non-null header.
     */
    static PullToRefreshHeaderBase makeHeader(Context context) {
        if (sHeaderGenerator == null) {
            throw new IllegalArgumentException("HeaderGenerator is null, please call init() method.");
        }

        PullToRefreshHeaderBase headerViewBase = sHeaderGenerator.makeHeader(context);
        if (headerViewBase == null) {
            throw new IllegalArgumentException("makeHeader() return null.");
        }

        return headerViewBase;
    }

}
