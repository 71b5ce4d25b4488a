/*
 * Drives HandlerTimer on Robolectric's paused main looper, where idleFor advances the fake clock
 * and runs every message that falls due. The tests cover the tick interval, restarting, stopping
 * from inside onTick, catching up after a late tick and the check that calls come from the looper
 * thread.
 */
package com.draleno.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.draleno.android.utils") // System.currentTimeMillis follows SystemClock
public class HandlerTimerTest {

    /**
     * JUnit makes a new test instance per method, so each test starts at zero ticks with a fresh
     * timer.
     */
    private int ticks;

    /**
     * Interval of 100 ms.
     */
    private final HandlerTimer timer = new HandlerTimer(100) {
        @Override
        public void onTick() {
            ticks++;
        }
    };

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void ticksOncePerInterval() {
        // start(false) waits one full interval before the first tick: 99 ms gives none, 100 gives
        // one.
        timer.start(false);
        idleFor(99);
        assertEquals(0, ticks);
        idleFor(1);
        assertEquals(1, ticks);
        // From 100 to 350 ms the ticks at 200 and 300 run, for 3 in all; 400 is not reached.
        idleFor(250);
        assertEquals(3, ticks);
    }

    @Test
    public void restartKeepsOnePendingTickAndStopCancelsIt() {
        timer.start(false);
        // A second start replaces the pending tick, so 100 ms still gives exactly one.
        timer.start(false);
        idleFor(100);
        assertEquals(1, ticks);
        timer.stop();
        idleFor(1000);
        assertEquals(1, ticks);
    }

    @Test
    public void startImmediatelyTicksAtOnceAndStopInsideOnTickCancelsTheNextTick() {
        HandlerTimer once = new HandlerTimer(100) {
            @Override
            public void onTick() {
                ticks++;
                stop();
            }
        };
        once.start(true);
        // idleFor(0) runs only what is due now, which start(true) posted.
        idleFor(0);
        assertEquals(1, ticks);
        idleFor(1000);
        assertEquals(1, ticks);
    }

    @Test
    public void aLateTickShortensTheNextDelayToStayOnSchedule() {
        timer.start(false);
        // Moving the clock without running the looper makes the first tick 30 ms late.
        ShadowSystemClock.advanceBy(Duration.ofMillis(130));
        assertEquals(0, ticks);
        idleFor(0);
        assertEquals(1, ticks);
        // The next delay is 100 - 30 = 70, so 69 ms gives no tick and the 70th gives the second.
        idleFor(69);
        assertEquals(1, ticks);
        idleFor(1);
        assertEquals(2, ticks);
        // After a 500 ms jump only one overdue tick runs at once and one more within a
        // millisecond, so the missed ticks are not all replayed in a burst.
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        idleFor(0);
        idleFor(1);
        assertEquals(4, ticks);
    }

    @Test
    public void callsFromAnotherThreadAreRejected() throws Exception {
        AtomicReference<Throwable> error = new AtomicReference<>();
        // The exception is carried back through the AtomicReference because a failure thrown on
        // another thread would not fail the test.
        Thread other = new Thread(() -> {
            try {
                timer.start(true);
            } catch (Throwable e) {
                error.set(e);
            }
        });
        other.start();
        other.join();
        assertTrue(error.get() instanceof RuntimeException);
    }
}
