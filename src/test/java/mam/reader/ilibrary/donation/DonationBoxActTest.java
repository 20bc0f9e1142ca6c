/*
 * Drives DonationBoxAct, whose container swaps fragments as the user moves from the box to the
 * summary, then to a transfer confirmation or the payment page. step reads whichever fragment is
 * current, openBox waits for the box fragment, and summary picks a payment method and orders.
 * DonationDetailTest reuses these helpers. Each test seeds user 1's box through DonationApi before
 * opening the screen, because the box is read from the server when the screen starts.
 */
package mam.reader.ilibrary.donation;

import static mam.reader.ilibrary.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import mam.reader.ijogja.R;
import mam.reader.ilibrary.TestServer;
import mam.reader.ilibrary.api.ApiConfig;
import mam.reader.ilibrary.model.donation.Donation;
import mam.reader.ilibrary.util.CurrencyFormatter;

@RunWith(RobolectricTestRunner.class)
public class DonationBoxActTest {

    ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.startSignedIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static Object step(DonationBoxAct act) {
        // Tests compare the current fragment by type, and sometimes by identity, to see when the
        // flow has moved on.
        return act.getSupportFragmentManager().findFragmentById(R.id.donation_box_container);
    }

    static DonationBoxAct openBox() throws Exception {
        DonationBoxAct act = Robolectric.buildActivity(DonationBoxAct.class).setup().get();
        // The box fragment appears only after the box has loaded, so openBox blocks until then.
        waitFor(() -> step(act) instanceof DonationBoxFragment);
        return act;
    }

    /** Chooses the payment method at spinner position and orders the box until the summary shows. */
    static void summary(DonationBoxAct act, int position) throws Exception {
        ((Spinner) act.findViewById(R.id.donation_box_fragment_spinPayment)).setSelection(position);
        // The positions used are 1, which the summary shows as "Transfer Manual", and 2, which
        // leads to the payment page.
        act.findViewById(R.id.donation_box_fragment_btnOrder).performClick();
        waitFor(() -> step(act) instanceof DonationSummaryFragment);
    }

    @Test
    public void boxLoadsRemovesBooksAndSummarisesTheChosenMethod() throws Exception {
        // Two rows, book 1 with one copy and book 2 with two, give a total of 45000 + 2 × 60000 =
        // 165000.
        DonationApi.post(ApiConfig.saveDonationBoxUrl, "book_id", 1, "qty", 1, "library_id", 1);
        DonationApi.post(ApiConfig.saveDonationBoxUrl, "book_id", 2, "qty", 2, "library_id", 2);
        DonationBoxAct act = openBox();
        DonationBoxFragment box = (DonationBoxFragment) step(act);
        assertEquals(2, box.bookAdapter.getCount());
        assertEquals(CurrencyFormatter.format(45000 + 2 * 60000), DonationActTest.text(act, R.id.donation_box_fragment_tvTotal));

        ListView list = act.findViewById(R.id.donation_box_fragment_lvBooks);
        // The delete button lives inside the row view, so the row is built through getView and its
        // button is clicked directly.
        box.bookAdapter.getView(0, null, list).findViewById(R.id.donation_book_adapter_btnDelete).performClick();
        // Deleting replaces the fragment with a new DonationBoxFragment, so the wait checks both
        // identity and type before counting rows.
        waitFor(() -> step(act) != box && step(act) instanceof DonationBoxFragment);
        assertEquals(1, ((DonationBoxFragment) step(act)).bookAdapter.getCount());
        assertEquals("Bumi Manusia", ((DonationBoxFragment) step(act)).bookAdapter.getItem(0).getTitle());

        act.findViewById(R.id.donation_box_fragment_btnOrder).performClick();
        // Ordering before a payment method is chosen only shows a toast and stays on the box.
        assertEquals("Anda belum memilih metode transaksi", ShadowToast.getTextOfLatestToast());
        summary(act, 1);
        assertEquals("Transfer Manual", DonationActTest.text(act, R.id.donation_summary_tvPaymentMethod));
        // Only the book 2 row remains, so the total is 2 × 60000 = 120000.
        assertEquals(CurrencyFormatter.format(2 * 60000), DonationActTest.text(act, R.id.donation_summary_tvTotal));
        assertTrue(DonationActTest.text(act, R.id.donation_summary_tvOrderId).startsWith("Order Id : DN"));

        // no server: the button comes back and the user is told
        server.stop();
        act.findViewById(R.id.donation_summary_btnOrderNow).performClick();
        // The button's label coming back shows the failed request has ended.
        waitFor(() -> "Pesan Sekarang".equals(DonationActTest.text(act, R.id.donation_summary_btnOrderNow)));
        assertEquals(act.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderingShowsTheTransferAccountsOrOpensThePaymentPage() throws Exception {
        // One book 1 row with two copies, ordered by transfer, ends on the confirmation fragment.
        // Its accounts load after it appears, hence the second wait.
        DonationApi.post(ApiConfig.saveDonationBoxUrl, "book_id", 1, "qty", 2, "library_id", 1);
        DonationBoxAct act = openBox();
        summary(act, 1);
        act.findViewById(R.id.donation_summary_btnOrderNow).performClick();
        waitFor(() -> step(act) instanceof DonationConfirmationFragment);
        DonationConfirmationFragment confirmation = (DonationConfirmationFragment) step(act);
        waitFor(() -> confirmation.accountAdapter.getCount() == 2);
        assertEquals("BCA", confirmation.accountAdapter.getItem(0).getName());
        assertEquals(CurrencyFormatter.format(2 * 45000), DonationActTest.text(act, R.id.donation_confirmation_tvTotal));

        // A second box row, book 2 for library 4, is ordered with position 2. That finishes the
        // box and starts Donation_pay_webview with the order's Donation.
        DonationApi.post(ApiConfig.saveDonationBoxUrl, "book_id", 2, "qty", 1, "library_id", 4);
        DonationBoxAct gateway = openBox();
        summary(gateway, 2);
        gateway.findViewById(R.id.donation_summary_btnOrderNow).performClick();
        waitFor(gateway::isFinishing);
        Intent pay = shadowOf(gateway).getNextStartedActivity();
        assertEquals(Donation_pay_webview.class.getName(), pay.getComponent().getClassName());
        Donation donation = pay.getParcelableExtra("donation");
        // The payment URL is loaded as a browser would load it. The URL itself is the assertion
        // message if the page text does not match.
        assertTrue(donation.getPaymentUrl(), DonationApi.get(donation.getPaymentUrl()).contains("belum dibayar"));

        DonationApi.post(ApiConfig.saveDonationBoxUrl, "book_id", 1, "qty", 1, "library_id", 1);
        DonationBoxAct offline = openBox();
        // The server is stopped only after the third box has loaded, so the screen shows but
        // ordering from it fails with the network error toast.
        server.stop();
        ((Spinner) offline.findViewById(R.id.donation_box_fragment_spinPayment)).setSelection(1);
        offline.findViewById(R.id.donation_box_fragment_btnOrder).performClick();
        waitFor(() -> "Pesan Donasi".equals(DonationActTest.text(offline, R.id.donation_box_fragment_btnOrder)));
        assertEquals(offline.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
    }
}
