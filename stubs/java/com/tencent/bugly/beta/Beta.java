// Stand-in for com.tencent.bugly.beta.Beta of Bugly (crashreport_upgrade 1.4.2): the served
// classes fail JVM verification under Robolectric, and its installTinker needs a newer Tinker
// (com.tencent.tinker.entry.ApplicationLike) than the 1.9.6 the app is built on. Only the member
// the app calls. Plain stand-in: there is no Bugly patch service, so no patch is ever fetched;
// Tinker itself still starts the app through TinkerApplication.
package com.tencent.bugly.beta;

public class Beta {

    public static void installTinker(Object applicationLike) {
        // No patch service: nothing to install.
    }
}
