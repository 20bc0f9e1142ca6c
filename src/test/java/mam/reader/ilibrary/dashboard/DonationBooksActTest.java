/*
 * Exercises the launcher screen that lists donatable books and whose options menu leads to the
 * profile, badges, password and Twitter screens. The first test runs without sign-in and the
 * second as user 1 and then user 2. Both stop the server in finally, so a failed assertion still
 * frees the port. The third test starts no server at all, to reach the network error. Robolectric
 * only records started activities and services, so each one is checked from its intent and, where
 * needed, built or run by hand.
 */
package mam.reader.ilibrary.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import apiserver.ApiServer;
import mam.reader.ijogja.R;
import mam.reader.ilibrary.TestServer;
import mam.reader.ilibrary.donation.DonationAct;
import mam.reader.ilibrary.download.DownloadImageService;
import mam.reader.ilibrary.misc.TwitterActivity;
import mam.reader.ilibrary.model.book.BookItem;
import mam.reader.ilibrary.model.user.Achievement;
import mam.reader.ilibrary.user.UserDetail;
import mam.reader.ilibrary.util.PrefKeys;

@RunWith(RobolectricTestRunner.class)
public class DonationBooksActTest {

    @Test
    public void listsTheDonatableBooksAndOpensTheDonationOfATappedOne() throws Exception {
        ApiServer server = TestServer.start();
        try {
            ActivityController<DonationBooksAct> controller = Robolectric.buildActivity(DonationBooksAct.class).setup();
            // Taken from the first instance, so the wait can watch the two rows arrive.
            ViewGroup shown = controller.get().findViewById(R.id.donation_books_list);
            TestServer.waitFor(() -> shown.getChildCount() == 2);
            // The count is asserted right after recreate with no wait, so both rows must be
            // present as soon as the new instance is set up.
            DonationBooksAct activity = controller.recreate().get(); // e.g. after a rotation
            ViewGroup list = activity.findViewById(R.id.donation_books_list);
            assertEquals(2, list.getChildCount());

            // Tapping the cover of row 1 starts the donation screen for that book.
            list.getChildAt(1).findViewById(R.id.book_gallery_item_ivCover).performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(DonationAct.class.getName(), opened.getComponent().getClassName());
            BookItem book = opened.getParcelableExtra("bookItem");
            assertEquals("Bumi Manusia", book.getBook().getTitle());

            // each cover the loader shows is kept as a file
            ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
            // Showing a cover queues a start of DownloadImageService; the first one queued is
            // taken.
            TestServer.waitFor(() -> app.peekNextStartedService() != null);
            Intent keep = app.getNextStartedService();
            // Robolectric does not run started services by itself, so the intent service is built
            // and handleIntent is called on this thread.
            Robolectric.buildIntentService(DownloadImageService.class, keep).create().handleIntent();
            String name = keep.getStringExtra("filename");
            // Either book's cover may be queued first, hence book-1 or book-2; a non-zero length
            // shows the image was written under PrefKeys.imageDir.
            assertTrue(name, name.matches("book-[12]\\.png") && new File(PrefKeys.imageDir, name).length() > 0);
        } finally {
            server.stop();
        }
    }

    static String text(Activity activity, int id) {
        // id must name a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void menuOpensTheSignedInUsersProfileBadgesPasswordAndTwitter() throws Exception {
        ApiServer server = TestServer.startSignedIn();
        try {
            DonationBooksAct launcher = Robolectric.buildActivity(DonationBooksAct.class).setup().get();
            Activity rina = Robolectric.buildActivity(UserDetail.class,
                    TestServer.open(launcher, R.id.donation_books_menuProfile)).setup().get();
            assertEquals("Rina Pembaca", text(rina, R.id.user_detail_tvName));
            assertEquals("Socializer", text(rina, R.id.user_detail_tvBadge));
            // The password button shows on the signed-in user's own profile.
            assertEquals(View.VISIBLE, rina.findViewById(R.id.user_detail_btnEditPassword).getVisibility());

            // The stored user switches to 2 without rebuilding the launcher. The profile that
            // opens next therefore follows whoever is signed in when the item is picked.
            TestServer.signIn(2);
            Activity budi = Robolectric.buildActivity(UserDetail.class,
                    TestServer.open(launcher, R.id.donation_books_menuProfile)).setup().get();
            assertEquals("Budi Santoso", text(budi, R.id.user_detail_tvName));
            assertEquals("Pembaca", text(budi, R.id.user_detail_tvBadge));

            BadgeDetailAct badges = Robolectric.buildActivity(BadgeDetailAct.class,
                    TestServer.open(launcher, R.id.donation_books_menuBadges)).setup().get();
            // User 2 holds the first badge, so the list shows the next badge's achievements.
            assertEquals("Kamu adalah Pembaca", badges.badgeButton.getText().toString());
            ListView next = badges.findViewById(R.id.badge_detail_lvAchievements);
            Achievement follow = (Achievement) next.getAdapter().getItem(0);
            Achievement followed = (Achievement) next.getAdapter().getItem(1);
            assertEquals("Mengikuti 3 akun", follow.getName());
            // Each achievement carries a reached flag: the first is not reached yet, while the
            // second is.
            assertTrue(!follow.isReached() && followed.isReached());

            assertEquals(EditPasswordActivity.class.getName(),
                    TestServer.open(launcher, R.id.donation_books_menuEditPassword).getComponent().getClassName());
            assertEquals(TwitterActivity.class.getName(),
                    TestServer.open(launcher, R.id.donation_books_menuTwitter).getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void showsTheNetworkErrorWhenTheServerIsAway() throws Exception {
        // No server is started, so the request to ApiConfig's address fails.
        DonationBooksAct activity = Robolectric.buildActivity(DonationBooksAct.class).setup().get();
        TextView status = activity.findViewById(R.id.donation_books_tvStatus);
        String expected = activity.getString(R.string.error_network);
        // waitFor allows up to ten seconds for the failure to reach the status text.
        TestServer.waitFor(() -> expected.contentEquals(status.getText()));
    }
}
