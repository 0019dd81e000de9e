package com.baidu.sumeru.implugin;

import android.os.Looper;

import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

/** Test helper: runs the main looper while work on other threads (local servers, uploads) answers. */
public final class MainLooper {

    private MainLooper() {
    }

    /**
     * Idles the main looper every 20 ms until condition holds or timeoutMs has passed, then once
     * more; answers whether the condition holds.
     */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }
}
