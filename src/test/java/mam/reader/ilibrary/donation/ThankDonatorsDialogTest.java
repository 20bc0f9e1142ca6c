/*
 * Runs the donators dialog end to end under Robolectric against a signed-in test server that setUp
 * starts and tearDown stops. The test opens the dialog from a long press on a book cover and
 * checks the donator rows. It follows and unfollows through the row buttons, then checks that a
 * follow made with a rejected token is shown at once and later undone. Finally it presses read and
 * expects the dialog gone and the download service started. followers() asks the server directly,
 * so the checks see what the taps changed on the server and not only in the list.
 */
package mam.reader.ilibrary.donation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;
import mam.reader.ijogja.R;
import mam.reader.ilibrary.TestServer;
import mam.reader.ilibrary.api.ApiConfig;
import mam.reader.ilibrary.app.AksaramayaApp;
import mam.reader.ilibrary.dashboard.DonationBooksAct;
import mam.reader.ilibrary.download.DownloadService;

@RunWith(RobolectricTestRunner.class)
public class ThankDonatorsDialogTest {

    ApiServer server;
    /**
     * The application whose preferences the expired-token step overwrites.
     */
    AksaramayaApp app = (AksaramayaApp) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestServer.startSignedIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** How many users follow the user, as the server has it. */
    int followers(int userId) {
        // Builds the follower query from the server's base URL and the user id, reads the whole
        // body as UTF-8, and returns data.total from the JSON.
        try (InputStream in = new URL(server.baseUrl + ApiConfig.followerUrl + "?user_id=" + userId).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data").getInt("total");
        } catch (Exception e) {
            // Wrapped unchecked so callers need no throws clause; any network or JSON failure
            // fails the test at once.
            throw new RuntimeException(e);
        }
    }

    static void tapFollow(ThankDonatorsDialog dialog, int position) {
        // Asks the adapter for the row at this position with no recycled view, then clicks that
        // row's follow button so the adapter's own click handling runs.
        dialog.adapter.getView(position, null, null).findViewById(R.id.user_adapter_btnFollow).performClick();
    }

    @Test
    public void listsDonatorsFollowsThemAndReads() throws Exception {
        // a long press on the launcher's first cover
        DonationBooksAct host = Robolectric.buildActivity(DonationBooksAct.class).setup().get();
        ViewGroup covers = host.findViewById(R.id.donation_books_list);
        // Covers load asynchronously from the server, so the test waits until both are on screen.
        TestServer.waitFor(() -> covers.getChildCount() == 2);
        covers.getChildAt(0).findViewById(R.id.book_gallery_item_ivCover).performLongClick();
        // Runs the transaction started by the long press now, so the dialog can be found by its
        // tag on the next line.
        host.getFragmentManager().executePendingTransactions();
        ThankDonatorsDialog dialog = (ThankDonatorsDialog) host.getFragmentManager().findFragmentByTag("thanks");
        // Donators also arrive asynchronously; three rows are expected.
        TestServer.waitFor(() -> dialog.adapter.getCount() == 3);
        assertEquals("Budi Santoso", dialog.adapter.getItem(0).getName());
        assertEquals("Ahmad Tohari", dialog.adapter.getItem(2).getName());
        // Starting state as served: the first row is followed and the third is not.
        assertTrue(dialog.adapter.getItem(0).isStatusFollow() && !dialog.adapter.getItem(2).isStatusFollow());

        // Each tap toggles the row. Following row 2 raises user 4's followers to 1, and
        // unfollowing row 0 drops user 2's to 0, so those rows belong to those users.
        tapFollow(dialog, 2);
        TestServer.waitFor(() -> followers(4) == 1);
        tapFollow(dialog, 0);
        TestServer.waitFor(() -> followers(2) == 0);
        assertTrue(dialog.adapter.getItem(2).isStatusFollow() && !dialog.adapter.getItem(0).isStatusFollow());

        // commit() writes synchronously, so the next request already carries a token the server
        // rejects.
        app.getPreferences().edit().putString("access_token", "expired").commit();
        tapFollow(dialog, 0);
        // The flag flips before the server answers; the next line waits for the failed request to
        // flip it back, and the server count stays 0.
        assertTrue(dialog.adapter.getItem(0).isStatusFollow());
        TestServer.waitFor(() -> !dialog.adapter.getItem(0).isStatusFollow());
        assertEquals(0, followers(2));

        dialog.getDialog().findViewById(R.id.thanks_donators_btnRead).performClick();
        host.getFragmentManager().executePendingTransactions();
        assertNull(host.getFragmentManager().findFragmentByTag("thanks"));
        Intent read;
        // Other services may be started first, so the loop skips them until it reaches the
        // DownloadService intent.
        do
            read = shadowOf(host).getNextStartedService();
        while (!DownloadService.class.getName().equals(read.getComponent().getClassName()));
        // The read button asks for book 1, the book behind the first cover.
        assertEquals(1L, read.getLongExtra("bookId", 0));
    }
}
