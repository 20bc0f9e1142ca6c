package mam.reader.ilibrary.dashboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;
import mam.reader.ijogja.R;
import mam.reader.ilibrary.TestServer;
import mam.reader.ilibrary.donation.DonationAct;
import mam.reader.ilibrary.model.book.BookItem;

@RunWith(RobolectricTestRunner.class)
public class DonationBooksActTest {

    @Test
    public void listsTheDonatableBooksAndOpensTheDonationOfATappedOne() throws Exception {
        ApiServer server = TestServer.start();
        try {
            DonationBooksAct activity = Robolectric.buildActivity(DonationBooksAct.class).setup().get();
            ViewGroup list = activity.findViewById(R.id.donation_books_list);
            TestServer.waitFor(() -> list.getChildCount() == 2);

            list.getChildAt(1).findViewById(R.id.book_gallery_item_ivCover).performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(DonationAct.class.getName(), opened.getComponent().getClassName());
            BookItem book = opened.getParcelableExtra("bookItem");
            assertEquals("Bumi Manusia", book.getBook().getTitle());
        } finally {
            server.stop();
        }
    }

    @Test
    public void showsTheNetworkErrorWhenTheServerIsAway() throws Exception {
        DonationBooksAct activity = Robolectric.buildActivity(DonationBooksAct.class).setup().get();
        TextView status = activity.findViewById(R.id.donation_books_tvStatus);
        String expected = activity.getString(R.string.error_network);
        TestServer.waitFor(() -> expected.contentEquals(status.getText()));
    }
}
