package com.valvivik.hjcfk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.okhttp.OkHttpClient;
import com.valvivik.hjcfk.api.HJCFKApi;
import com.valvivik.hjcfk.api.OkHttpHelp;
import com.valvivik.hjcfk.base.BaseAuth;
import com.valvivik.hjcfk.home.FreshApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.simple.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.KitchenServer;

/** Runs the app under Robolectric against the stand-in kitchen API server, as the start and the tests do. */
public class AppRun {
    public final KitchenServer server = new KitchenServer();

    /**
     * Starts the stand-in server and points the app's server settings at it (after BaseApp was created).
     * Tests of one class share the app's classes: the login token and the event-bus subscribers of earlier
     * tests are cleared, as in a fresh process, and the home shell may embed its tab screens.
     */
    public AppRun() throws IOException {
        // Cleared before FreshApp.start, so subscribers registered by this start are kept.
        BaseAuth.ktoken = "";
        ((Map<?, ?>) ReflectionHelpers.getField(EventBus.getDefault(), "subscribers")).clear();
        FreshApp.start();
        server.start();
        // Set only after the app has started, so its own startup settings do not replace these.
        HJCFKApi.api.base = server.url("");
        HJCFKApi.api.uploadImgUrl = server.url("Upload/uploadFile");
        HJCFKApi.api.serverImgBaseUrl = server.url("img");
    }

    /**
     * Lets the main looper run the app's timers for a while, then waits (without moving the clock) until the
     * app's HTTP client has had no call running for a moment, and runs what the answers posted.
     */
    public static void settle(long millis) {
        // Each 100 ms step moves the looper clock; the real 10 ms sleep lets background threads
        // run. settle(2000) is 20 steps.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(10);
        }
        OkHttpClient client = ReflectionHelpers.getStaticField(OkHttpHelp.class, "sClient");
        // quiet counts 20 ms polls in a row with no running or queued call; three end the wait.
        // After 500 polls (about 10 s) it stops waiting without failing.
        for (int i = 0, quiet = 0; i < 500 && quiet < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
            quiet = client.getDispatcher().getRunningCallCount() + client.getDispatcher().getQueuedCallCount() == 0 ? quiet + 1 : 0;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Rethrown unchecked so callers need not declare it.
            throw new IllegalStateException(e);
        }
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start, resume and visible.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        settle(2000);
        return c.get();
    }

    /** Launches the next activity the app started, or returns null when it started none. */
    @SuppressWarnings("unchecked")
    public static Activity next() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A started intent without an explicit component also ends the chain.
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        // The launched activity gets the same intent, so its extras arrive.
        return launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** The texts of the visible text views under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // At least 1 x 1, since createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder may not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
