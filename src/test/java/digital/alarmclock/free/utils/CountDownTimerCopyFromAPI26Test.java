/*
 * Drives the countdown copy on Robolectric's main looper, which only moves when a test advances
 * fake time. Each timer built by timer records every tick as the millis left and the finish as -1
 * in one shared list, so each test checks the whole order of events as one string.
 */
package digital.alarmclock.free.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The countdown's rules: a tick per interval with the time left, then one finish; cancel stops
 * both; a duration of 0 finishes at once.
 */
@RunWith(RobolectricTestRunner.class)
public class CountDownTimerCopyFromAPI26Test {
    private final List<Long> events = new ArrayList<>();

    private CountDownTimerCopyFromAPI26 timer(long millis) {
        return new CountDownTimerCopyFromAPI26(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                events.add(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                events.add(-1L);
            }
        };
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void ticksEachIntervalThenFinishesOnce() {
        timer(2500).start();
        idle(10000);
        // With 2500 ms and a 1000 ms interval the ticks report 2500 at start, then 1500 and 500,
        // and the finish follows when the last 500 run out.
        assertEquals("[2500, 1500, 500, -1]", events.toString());
    }

    @Test
    public void cancelStopsTicksAndFinish() {
        CountDownTimerCopyFromAPI26 t = timer(3000).start();
        idle(1000);
        t.cancel();
        idle(10000);
        // Cancelled after one second, so only the ticks at 3000 and 2000 remain, and no finish
        // follows.
        assertEquals("[3000, 2000]", events.toString());
    }

    @Test
    public void zeroFinishesAtOnce() {
        timer(0).start();
        // No looper time passes here, so the finish must happen inside start.
        assertEquals("[-1]", events.toString());
    }
}
