package com.app.bfb;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import backend.FakeBackend;

/** Shared by the tests: the backend stand-in on this machine and waiting for the main looper. */
public final class TestSupport {

    /**
     * Kept for the whole JVM: every test class in one run shares one server and one port.
     */
    private static FakeBackend backend;

    private TestSupport() {
    }

    /** The backend stand-in on this machine (port -Dbackend.port), started once and reseeded for each test. */
    public static FakeBackend backend() {
        if (backend == null) {
            // Port 18080 unless -Dbackend.port is set; the app must be pointed at the same port.
            backend = FakeBackend.start(Integer.getInteger("backend.port", 18080));
        } else {
            // A later call reseeds the running server instead of starting a second one on the same
            // port.
            backend.reset();
        }
        return backend;
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on other threads). */
    public static void idleUntil(BooleanSupplier condition) {
        // The deadline is wall-clock time, not looper time, because the answers come from real
        // threads.
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // Gives those threads time to post their results before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set; the loop still runs until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in time");
    }

    /** The texts of the shown TextViews under a view, in tree order, one a line. */
    public static String screenText(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // An INVISIBLE or GONE view hides its whole subtree, so nothing under it is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add no blank lines; buttons and edit fields count too, being TextViews.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
