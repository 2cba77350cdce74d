package com.custom;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

// Runs the main looper until background work has posted what a test waits for.
public final class Looping {

    private Looping() {
    }

    /**
     * Checks up to 200 times, 25 ms apart, for about 5 s in all. Returns the final check so
     * callers can assert it.
     */
    public static boolean until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            // The sleep gives io threads time to post before idle runs those posts.
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }
}
