package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The app's answers from the stand-in server (Ion) arrive on the main looper: a run idles it while
 * it waits, as a phone's main thread would run.
 */
public final class Waits {

    private Waits() {
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void until(BooleanSupplier done) {
        // The deadline is wall-clock time, ten seconds (10000 ms) from the call.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Runs main-looper tasks that are due, so callbacks are delivered. The sleep gives
            // background work time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs anything posted by the work that satisfied the condition.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what the main looper has due within the given time, as that time passing would. */
    public static void idleFor(long millis) {
        // Advances the looper clock. For example, idleFor(1500) runs a task posted with a 1500 ms
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
