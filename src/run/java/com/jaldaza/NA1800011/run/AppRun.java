package com.jaldaza.NA1800011.run;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenneno.activity.MainActivity;
import com.fenneno.m.M;
import com.jaldaza.NA1800011.R;
import com.jaldaza.NA1800011.okhttp3.AsyncOkHttpClient;
import com.jaldaza.NA1800011.server.AppServer;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The run command (see README): starts the app as its host does, its launcher MainActivity under
 * Robolectric against the server replacement, prints what the screen shows and draws it to
 * target/main-screen.png. Its helpers also serve the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    @Test
    public void run() throws Exception {
        AppServer server = startServer();
        MainActivity activity = startApp();
        // A coupon image with a drawable means the first screen's data and images have arrived.
        idleUntil(() -> activity.findViewById(R.id.coupon_image) != null
                && ((ImageView) activity.findViewById(R.id.coupon_image)).getDrawable() != null);
        // One more simulated second lets the remaining posted work and layout settle before
        // drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
        for (String text : shownTexts(screen)) {
            System.out.println("  " + text);
        }
        // Uses the decor view's laid-out size, so layout must have happened first.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist.
        try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== drawn to target/main-screen.png");
        server.stop();
    }

    /**
     * Starts the server replacement and points the app's API host and its HTTP client at it; gives
     * the device an id, as a real one has.
     */
    public static AppServer startServer() throws Exception {
        AppServer server = new AppServer();
        server.start();
        // Set after Jaldaza2Application.onCreate has read api_host, so this host wins for
        // everything started afterwards.
        M.constant.HOST = server.host();
        AsyncOkHttpClient.client = new OkHttpClient.Builder().addInterceptor(server.redirect()).build();
        // A fixed id, which the token test looks up on the server.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        return server;
    }

    /** Starts the launcher, MainActivity, and waits until it has the shop's settings from the server. */
    public static MainActivity startApp() throws InterruptedException {
        // Cleared first, so the wait below ends only on a fresh fetch from the server.
        M.constant.user_name = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> M.constant.user_name != null);
        return activity;
    }

    /**
     * Runs the main thread's posted work, and lets the clock go on, until the condition holds
     * (background calls run for real).
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of 10 ms on the simulated clock plus 10 ms of real sleep, letting
        // background calls finish before each check.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** The texts of the shown TextViews below the view, in layout order. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view skips its whole subtree.
        if (!view.isShown()) {
            return texts;
        }
        // Empty texts are skipped. Buttons and EditTexts are TextViews, so they are included.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
