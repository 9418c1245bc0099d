/*
 * Starts the app the way a launcher does: launch resolves the manifest's launch activity through
 * PackageManager, checks that it is AppStartActivity, runs it, advances the main looper 600 ms so
 * the splash finishes, and returns the activity it started. The first test goes from login to the
 * home feed and then expects a second launch to skip login. The maintenance test replaces the
 * shared stub server with one started under a system property on the same port, expects the repair
 * page, and restores a fresh server in a finally block.
 */
package com.mia.wholesale.module.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.mia.stubserver.StubServer;
import com.mia.wholesale.AppTestSupport;
import com.mia.wholesale.module.account.login.LoginActivity;
import com.mia.wholesale.module.errorpage.ServerRepairActivity;
import com.mia.wholesale.module.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app as its host starts it: launcher, splash, login with a seed user, home feed from the server. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestSupport {

    static Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws a ClassCastException if the launch component is not an Activity.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(AppStartActivity.class, launcher);
        Activity splash = Robolectric.buildActivity(launcher, intent).setup().get();
        // Only main-looper tasks due within 600 ms run here, so a splash that waits longer fails
        // the isFinishing check below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(splash.isFinishing());
        return next(splash);
    }

    @Test
    public void startsAtLoginThenHomeShowsTheFeed() throws Exception {
        final Activity login = launch();
        assertEquals(LoginActivity.class, login.getClass());

        logIn(login, "13800000001", "123456");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity home = next(login);
        assertEquals(HomeActivity.class, home.getClass());
        final RecyclerView feed = find(home.getWindow().getDecorView(), RecyclerView.class);
        waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 3);
        // Prints the visible texts for reading in the test output and asserts nothing.
        System.out.println("HOME SHOWS: " + shownTexts(home.getWindow().getDecorView()));

        // With the user saved, the next start goes straight home.
        assertEquals(HomeActivity.class, launch().getClass());
    }

    @Test
    public void duringMaintenanceTheStartOpensTheRepairPage() throws Exception {
        logInAs("13800000001", "123456");
        // The port is kept so the replacement server answers at the address the app already uses.
        int port = server.getPort();
        server.stop(); // the server comes back for maintenance on the same address
        System.setProperty("mia.stub.maintenance", "true");
        StubServer maintenance = new StubServer();
        try {
            maintenance.start(port);
            // The saved user still lands on home, and the repair page is started afterwards from
            // the application context, which is why the application's shadow is read below.
            assertEquals(HomeActivity.class, launch().getClass());
            waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(ServerRepairActivity.class.getName(), intent.getComponent().getClassName());
            assertTrue(intent.getStringExtra("image").endsWith("/img/repair.png"));
            Activity repair = Robolectric.buildActivity(ServerRepairActivity.class, intent).setup().get();
            repair.onBackPressed();
            // Back does not close the repair page.
            assertFalse(repair.isFinishing());
        } finally {
            maintenance.stop();
            System.clearProperty("mia.stub.maintenance");
            // The first server was stopped above, so a new StubServer on the old port goes into
            // the shared field for later tests.
            server = new StubServer();
            server.start(port);
        }
    }
}
