package mam.reader.ilibrary;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import apiserver.ApiServer;
import mam.reader.ilibrary.api.ApiConfig;
import mam.reader.ilibrary.app.AksaramayaApp;

/** Starts the API replacement where ApiConfig points (port 8088 by default) and waits on the main looper. */
public final class TestServer {

    public static ApiServer start() throws Exception {
        return ApiServer.start(java.net.URI.create(ApiConfig.baseUrl).getPort());
    }

    /** Starts it with user 1's access token in the app's preferences. */
    public static ApiServer startSignedIn() throws Exception {
        ApiServer server = start();
        ((AksaramayaApp) RuntimeEnvironment.getApplication()).getPreferences().edit()
                .putString("access_token", "token-1").commit();
        return server;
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
