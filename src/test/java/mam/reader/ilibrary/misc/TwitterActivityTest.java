/*
 * Checks TwitterActivity's OAuth sign-in against a test server started without a signed-in user.
 * Launching the activity opens a browser intent for the server's authorize page. The test plays
 * the browser: it posts a screen name to that page, reads the redirect's Location header without
 * following it, and hands the callback back to the activity through newIntent. Success shows in
 * the app preferences, which must hold the screen name, a token and a secret. signIn repeats the
 * flow on a new activity so the test can check that a second account replaces the stored
 * credentials.
 */
package mam.reader.ilibrary.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import apiserver.ApiServer;
import mam.reader.ilibrary.TestServer;
import mam.reader.ilibrary.api.ApiConfig;
import mam.reader.ilibrary.app.AksaramayaApp;
import mam.reader.ilibrary.util.Constants;

@RunWith(RobolectricTestRunner.class)
public class TwitterActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signsInThroughTheAuthorizationPage() throws Exception {
        ActivityController<TwitterActivity> controller = Robolectric.buildActivity(TwitterActivity.class).setup();
        ShadowActivity shadow = shadowOf(controller.get());
        // The browser is opened only after an asynchronous request to the server, so the test
        // waits for the intent.
        TestServer.waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent browser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        String page = browser.getDataString();
        // The page URL carries the request token in its oauth_token parameter.
        assertTrue(page, page.startsWith(ApiConfig.baseUrl + "twitter/oauth/authorize?oauth_token="));

        // The user signs in on the page, which sends the browser back to the app.
        HttpURLConnection form = (HttpURLConnection) new URL(page).openConnection();
        form.setInstanceFollowRedirects(false);
        form.setDoOutput(true);
        // setDoOutput makes the request a POST; reading the header on the next line sends it.
        form.getOutputStream().write("screen_name=rina_baca".getBytes("UTF-8"));
        String callback = form.getHeaderField("Location");
        assertTrue(callback, callback.startsWith("oauth://moco1?"));
        // newIntent delivers the callback to the running activity, as the browser's return to the
        // app would.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(callback)));

        SharedPreferences prefs = ((AksaramayaApp) controller.get().getApplication()).getPreferences();
        // The token exchange runs asynchronously, so the test waits for the user key to appear.
        TestServer.waitFor(() -> prefs.contains(Constants.twitterUserKey));
        assertEquals("rina_baca", prefs.getString(Constants.twitterUserKey, null));
        String token = prefs.getString(Constants.twitterTokenKey, "");
        assertFalse(token.isEmpty());
        assertFalse(prefs.getString(Constants.twitterSecretKey, "").isEmpty());
        // The stored token comes from the exchange and must differ from the request token in the
        // callback.
        assertNotEquals(Uri.parse(callback).getQueryParameter("oauth_token"), token);

        // a second account signs in in the same run
        String secret = prefs.getString(Constants.twitterSecretKey, null);
        signIn("budi_baca");
        assertNotEquals(token, prefs.getString(Constants.twitterTokenKey, null));
        assertNotEquals(secret, prefs.getString(Constants.twitterSecretKey, null));
    }

    /** Signs screenName in through a new TwitterActivity, until the preferences hold that screen name. */
    private void signIn(String screenName) throws Exception {
        ActivityController<TwitterActivity> controller = Robolectric.buildActivity(TwitterActivity.class).setup();
        ShadowActivity shadow = shadowOf(controller.get());
        TestServer.waitFor(() -> shadow.peekNextStartedActivity() != null);
        HttpURLConnection form = (HttpURLConnection) new URL(shadow.getNextStartedActivity().getDataString()).openConnection();
        form.setInstanceFollowRedirects(false);
        form.setDoOutput(true);
        form.getOutputStream().write(("screen_name=" + screenName).getBytes("UTF-8"));
        // Reads the redirect target and delivers it in one step, as the first sign-in does.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(form.getHeaderField("Location"))));
        SharedPreferences prefs = ((AksaramayaApp) controller.get().getApplication()).getPreferences();
        // The test waits for this screen name, not for the key, because the key already exists
        // from the earlier sign-in.
        TestServer.waitFor(() -> screenName.equals(prefs.getString(Constants.twitterUserKey, null)));
    }
}
