package mam.reader.ilibrary;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import apiserver.ApiServer;

/** Starts the API replacement where ApiConfig points (port 8088) and waits on the main looper. */
public final class TestServer {

    public static ApiServer start() throws Exception {
        return ApiServer.start(8088);
    }

    /** Runs the main looper, then again until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        ShadowLooper.idleMainLooper();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }
}
