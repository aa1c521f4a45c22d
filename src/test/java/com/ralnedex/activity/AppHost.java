/*
 * A test usually calls startStandIn, then launch, then next for each screen the app starts, with
 * waitFor between steps while background work lands on the main looper; open and noNetwork instead
 * build a single screen directly, with no connection.
 */
package com.ralnedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.ralnedex.model.IconDetail;
import com.ralnedex.stubs.ApiStandIn;
import com.ralnedex.util.Constants;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The Android host's part, for the tests and the start command: starts the API stand-in, launches
 * the activities that the app asks for, and runs the main looper while the app's tasks finish.
 */
final class AppHost {
    private AppHost() {
    }

    interface Condition {
        boolean holds();
    }

    static ApiStandIn startStandIn() throws Exception {
        // Constants are static and outlive a test in the same JVM, so they are emptied here before
        // each run.
        Constants.regNo = "";
        Constants.apiKey = "";
        Constants.apiPassword = "";
        return ApiStandIn.start("stubs/trademarks.json");
    }

    /** Runs the main looper until the condition holds, as the app's background tasks finish. */
    static void waitFor(Condition condition) throws InterruptedException {
        // Gives up after 10 seconds; each pass runs the callbacks queued on the main looper,
        // checks the condition, then sleeps 20 ms so background threads can make progress.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Starts the launcher and lets its splash open the search screen. */
    static IconSearchActivity launch() {
        Ini ini = Robolectric.buildActivity(Ini.class).setup().get();
        // Advancing the paused looper's clock by exactly the splash delay fires the postDelayed
        // callback that starts the search screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Ini.SPLASH_DELAY_MS));
        return next(ini, IconSearchActivity.class);
    }

    /** Starts the activity that {@code from} asked for, which must be of the given type. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent; if nothing was started it is null, and the
        // next line throws NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void noNetwork() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, NetworkUtil.isNetworkAvailable returns false on every later
        // check.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Opens a screen with the extras its callers give it, for trademark 10000001 of class 9. */
    static <T extends Activity> T open(Class<T> type) {
        // One intent carries the extras of every screen, so any of them can be opened with the
        // same call.
        IconDetail item = new IconDetail();
        item.setRegNo("10000001");
        item.setIntCls("9");
        item.setTmName("星光");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("keyName", "星").putExtra("appSearch", item)
                .putExtra("tmImg", "tm10000001").putExtra("regNo", "10000001")
                .putExtra("intCls", "9").putExtra("ggQihao", "1200").putExtra("ggPage", "100");
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
