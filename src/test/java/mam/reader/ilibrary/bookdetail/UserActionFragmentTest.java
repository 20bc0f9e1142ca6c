/*
 * Drives the user-list fragment, hosted by several screens, against the API replacement with user
 * 1 signed in. The helpers take the host's first fragment, wait for a first page of ten rows, then
 * select the last row so the next page loads. Tapping rows captures the activity each row starts,
 * and each captured intent is built into a real activity to check the screen it leads to. Starting
 * and stopping the server around every test frees the port for the next one.
 */
package mam.reader.ilibrary.bookdetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;
import mam.reader.ijogja.R;
import mam.reader.ilibrary.TestServer;
import mam.reader.ilibrary.dashboard.DonationBooksAct;
import mam.reader.ilibrary.epustaka.EpustakaActivity;
import mam.reader.ilibrary.model.MObject;
import mam.reader.ilibrary.model.elibrary.ELibrary;
import mam.reader.ilibrary.model.user.User;
import mam.reader.ilibrary.user.UserDetail;

@RunWith(RobolectricTestRunner.class)
public class UserActionFragmentTest {

    ApiServer server;

    @Before
    public void setUp() throws Exception {
        // Signs in user 1, so screens that act for the signed-in user have a token.
        server = TestServer.startSignedIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Waits for the first page (10 rows), scrolls to its end and waits for all rows. */
    static ListView pages(UserActionFragment fragment, int total) throws Exception {
        ListView list = fragment.getView().findViewById(R.id.user_action_of_book_lvUsers);
        // Ten rows on the first page against a total of 13 or 11 means a second request is needed
        // to reach the total.
        TestServer.waitFor(() -> fragment.adapter.getCount() > 0);
        assertEquals(10, fragment.adapter.getCount());
        // Row 9 is the last row loaded, so selecting it moves the list to its end.
        list.setSelection(9);
        TestServer.waitFor(() -> fragment.adapter.getCount() == total);
        return list;
    }

    static UserActionFragment fragmentOf(Activity activity) {
        // Expects the host to hold exactly one fragment, the user list, at index 0.
        return (UserActionFragment) activity.getFragmentManager().getFragments().get(0);
    }

    static Intent tap(Activity activity, ListView list, int position) {
        list.performItemClick(null, position, 0);
        // Taking the intent off the queue means each tap returns only what that tap started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listsPageByPageAndOpensWhatIsTapped() throws Exception {
        User rina = new User();
        rina.setId(1);
        rina.setName("Rina Pembaca");
        Activity userPage = Robolectric.buildActivity(UserDetail.class, new Intent()
                .putExtra("loadwhat", UserDetail.LOAD_USER).putExtra("user", rina)).setup().get();
        // User 1 has 13 followers: ten on the first page and three on the second.
        ListView followers = pages(fragmentOf(userPage), 13);
        assertEquals("13 pengikut", ((TextView) userPage.findViewById(R.id.user_detail_tvCount)).getText().toString());
        Intent budi = tap(userPage, followers, 0);
        // Row 0 of the followers is user 2.
        assertEquals(2, ((User) budi.getParcelableExtra("user")).getId());

        // the launcher's "Mengikuti": what the signed-in user follows
        DonationBooksAct launcher = Robolectric.buildActivity(DonationBooksAct.class).setup().get();
        Activity followingPage = Robolectric.buildActivity(UserDetail.class,
                TestServer.open(launcher, R.id.donation_books_menuFollowing)).setup().get();
        UserActionFragment following = fragmentOf(followingPage);
        // The followed list mixes kinds: 11 rows, and the first five rows' types are checked
        // below.
        ListView mixed = pages(following, 11);
        assertEquals("mengikuti 11", ((TextView) followingPage.findViewById(R.id.user_detail_tvCount)).getText().toString());
        assertEquals("Socializer", ((TextView) followingPage.findViewById(R.id.user_detail_tvBadge)).getText().toString());
        String[] types = {"User", "User", "Author", "Library", "Library"};
        for (int i = 0; i < types.length; i++)
            assertEquals(types[i], following.adapter.getItem(i).getType());
        MObject library = following.adapter.getItem(3);
        assertEquals("Perpustakaan Yogyakarta", library.getDisplayName());

        // Row 1 is a user whose own list has a single row, the signed-in user.
        Activity sari = Robolectric.buildActivity(UserDetail.class, tap(followingPage, mixed, 1)).setup().get();
        assertEquals("Sari Lestari", ((TextView) sari.findViewById(R.id.user_detail_tvName)).getText().toString());
        TestServer.waitFor(() -> fragmentOf(sari).adapter.getCount() == 1);
        assertEquals("Rina Pembaca", fragmentOf(sari).adapter.getItem(0).getDisplayName());

        Intent author = tap(followingPage, mixed, 2);
        // An author row opens the same UserDetail screen as a user row, and its list pages to 13.
        assertEquals(UserDetail.class.getName(), author.getComponent().getClassName());
        pages(fragmentOf(Robolectric.buildActivity(UserDetail.class, author).setup().get()), 13);

        Intent epustaka = tap(followingPage, mixed, 3);
        // A library row opens EpustakaActivity with library 1 wrapped in an ELibrary, and its list
        // also pages to 13.
        assertEquals(1, ((ELibrary) epustaka.getParcelableExtra("elibrary")).getLibrary().getId());
        pages(fragmentOf(Robolectric.buildActivity(EpustakaActivity.class, epustaka).setup().get()), 13);
    }
}
