/*
 * Helpers shared by the Robolectric tests: they start the local API replacement, store a signed-in
 * user in the app's preferences, drive options menus and wait on asynchronous work. Requests
 * finish on other threads, while Robolectric's main looper only runs when told to. So waitFor
 * keeps idling that looper until the condition holds, and tests call it before asserting on
 * anything a request changed.
 */
package mam.reader.ilibrary;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import apiserver.ApiServer;
import mam.reader.ilibrary.api.ApiConfig;
import mam.reader.ilibrary.app.AksaramayaApp;
import mam.reader.ilibrary.util.PrefKeys;

/** Starts the API replacement where ApiConfig points (port 8088 by default) and waits on the main looper. */
public final class TestServer {

    public static ApiServer start() throws Exception {
        // The port is read from ApiConfig.baseUrl, so the server listens exactly where the app
        // sends its requests.
        return ApiServer.start(java.net.URI.create(ApiConfig.baseUrl).getPort());
    }

    /** Starts it with user 1 signed in. */
    public static ApiServer startSignedIn() throws Exception {
        ApiServer server = start();
        signIn(1);
        return server;
    }

    /**
     * Stands in for the app's own sign-in, which is not part of this code: leaves what it would, the
     * access token and id of one of the API replacement's users, in the app's preferences.
     */
    public static void signIn(int userId) {
        ((AksaramayaApp) RuntimeEnvironment.getApplication()).getPreferences().edit()
                .putString("access_token", "token-" + userId)
                .putString(PrefKeys.userIdKey, String.valueOf(userId)).commit();
    }

    /** Picks the item of the activity's options menu, as inflated by the activity. */
    public static void select(Activity activity, int itemId) {
        // The activity fills the menu itself, so itemId must be an item it inflates; otherwise
        // findItem gives null.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(itemId));
    }

    /** Picks the menu item and waits for the activity that it starts. */
    public static Intent open(Activity activity, int itemId) throws InterruptedException {
        select(activity, itemId);
        ShadowActivity shadow = shadowOf(activity);
        // peek leaves the intent queued; getNextStartedActivity then takes it off, so a later call
        // sees the next one.
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    /** Runs the main looper, then again until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Idling once before the first check runs work already posted, so a condition met by that
        // work returns without sleeping.
        ShadowLooper.idleMainLooper();
        while (!condition.getAsBoolean()) {
            // Checked only while the condition is still false, so success found on the last pass
            // still counts.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The pause lets background threads, such as server requests, make progress between
            // looper runs.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }
}
