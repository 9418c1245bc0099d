// Stand-in for com.google.devtools.build.android.desugar.runtime.ThrowableExtension, the desugar
// runtime that Android's build tools inlined into the app (not served by any registry): only the
// member the app calls.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
