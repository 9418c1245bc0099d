package com.mia.wholesale;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.mia.stubserver.StubServer;
import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.module.account.login.LoginActivity;
import com.mia.wholesale.module.account.login.PasswordLoginView;
import com.mia.wholesale.network.ResultCallback;
import com.mia.wholesale.uiwidget.MYDeleteEditText;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server once, points the app's address settings at it, and drives screens. */
public abstract class AppTestSupport {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server != null) return;
        server = new StubServer();
        server.start(0);
        System.setProperty("mia.api.base", "http://127.0.0.1:" + server.getPort());
        System.setProperty("mia.upload.url", "http://localhost:" + server.getPort() + "/app_upload.php");
    }

    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lays the list out on a tall screen and gives its rows of the type (a ListView or RecyclerView only makes rows when laid out). */
    public static <T extends View> List<T> laidOutRows(ViewGroup list, Class<T> type) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        List<T> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (type.isInstance(list.getChildAt(i))) rows.add(type.cast(list.getChildAt(i)));
        }
        return rows;
    }

    /** Sends one request through the app's service layer, as its screens do, and waits for the reply; null when it failed. */
    public static <D extends BaseDTO> D sendAndWaitForReply(Consumer<ResultCallback<D>> request) throws Exception {
        final List<D> reply = new ArrayList<>();
        final boolean[] done = {false};
        request.accept(new ResultCallback<D>() {
            @Override
            public void onSuccess(D dto) {
                reply.add(dto);
            }

            @Override
            public void onFinish() {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        return reply.isEmpty() ? null : reply.get(0);
    }

    /** Taps the form's save button (the header's right one) and checks the toast that refuses the input. */
    public static void assertSaveRefusedWith(Activity form, int message) {
        form.findViewById(R.id.header_right_btn).performClick();
        assertEquals(form.getString(message), ShadowToast.getTextOfLatestToast());
    }

    /** After time for any stray request, the form is still open and the server holds as many of the shop's entries as before. */
    public static void assertFormStaysAndNothingIsSaved(Activity form, String phone, String entries, int before) throws Exception {
        Thread.sleep(300);
        waitFor(() -> true);
        assertFalse(form.isFinishing());
        assertEquals(before, server.account(phone).getAsJsonArray(entries).size());
    }

    /** Types the phone and password on the login screen's password page and taps the login button. */
    public static void logIn(Activity login, String phone, String password) {
        PasswordLoginView page = find(login.getWindow().getDecorView(), PasswordLoginView.class);
        ((MYDeleteEditText) page.findViewById(R.id.username)).setEditTextContent(phone);
        ((MYDeleteEditText) page.findViewById(R.id.password)).setEditTextContent(password);
        login.findViewById(R.id.bt_login).performClick();
    }

    /** Logs in through the login screen, as a user does, and waits until it opens home. */
    public static void logInAs(String phone, String password) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, phone, password);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        shadowOf(login).getNextStartedActivity(); // home: taken, so next() sees what the test starts
    }

    /** Runs the main looper until the condition holds (replies arrive from OkHttp's threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** Starts the screen that the given one started last, as the system would. */
    public static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : from.getPackageManager().resolveActivity(intent, 0).activityInfo.name; // by action, as the system picks
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The shown view whose text is the given one, as a person finds what to tap. */
    public static TextView viewWithText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Fresco as it works without its native libraries, which a JVM cannot load (Java memory chunks and
     * transcoder), so pictures are fetched and decoded; use with @GraphicsMode(NATIVE).
     */
    public static void imagesWithoutNativeCode() {
        Fresco.shutDown();
        Fresco.initialize(RuntimeEnvironment.getApplication(), ImagePipelineConfig.newBuilder(RuntimeEnvironment.getApplication())
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER).build());
    }

    /** The texts a person sees on the screen, in layout order. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
