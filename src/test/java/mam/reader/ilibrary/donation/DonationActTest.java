/*
 * Drives DonationAct under Robolectric against the ApiServer that TestServer starts signed in. It
 * checks library paging and keyword search, the copy count and total, the donate guard and sign-in
 * refusal, the success dialog, and edit mode. Each test builds its own activity through start,
 * reads the screen through the static helpers libraries and text, and reads user 1's box on the
 * server through box. Background loads are awaited with waitFor rather than assumed done. setUp
 * clears the donation intro flag on the app before any activity is built.
 */
package mam.reader.ilibrary.donation;

import static mam.reader.ilibrary.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import mam.reader.ijogja.R;
import mam.reader.ilibrary.TestServer;
import mam.reader.ilibrary.adapter.EPustakaAdapter;
import mam.reader.ilibrary.api.ApiConfig;
import mam.reader.ilibrary.app.AksaramayaApp;
import mam.reader.ilibrary.model.book.BookItem;
import mam.reader.ilibrary.model.donation.Donation;
import mam.reader.ilibrary.model.donation.DonationBook;
import mam.reader.ilibrary.util.CurrencyFormatter;

@RunWith(RobolectricTestRunner.class)
public class DonationActTest {

    /**
     * The server every test talks to; it is started in setUp and stopped in tearDown around each
     * test.
     */
    ApiServer server;

    @Before
    public void setUp() throws Exception {
        // The server must be running and signed in before any activity is built, since DonationAct
        // starts loading libraries as soon as it is set up.
        server = TestServer.startSignedIn();
        ((AksaramayaApp) RuntimeEnvironment.getApplication()).setShowDonationIntro(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    DonationAct start(Intent intent) {
        // setup() runs the activity through create, start and resume, so its first library load
        // has already begun when it is returned.
        return Robolectric.buildActivity(DonationAct.class, intent).setup().get();
    }

    Intent newDonation() throws Exception {
        // Wraps server book 1 with one author into the JSON shape BookItem.fromJson reads. The
        // title "Ronggeng Dukuh Paruk" and author "Ahmad Tohari" that the tests assert come from
        // this object.
        JSONObject item = new JSONObject().put("Book", server.book(1))
                .put("Authors", new JSONArray().put(new JSONObject().put("name", "Ahmad Tohari")));
        return new Intent(RuntimeEnvironment.getApplication(), DonationAct.class).putExtra("bookItem", BookItem.fromJson(item));
    }

    static EPustakaAdapter libraries(DonationAct act) {
        ListView list = act.findViewById(R.id.donation_lvEpustaka);
        // The cast shows the ListView wraps its adapter in a HeaderViewListAdapter, so the
        // EPustakaAdapter is unwrapped. Its count holds libraries only, while list.getCount also
        // counts header or footer rows.
        return (EPustakaAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    static String text(Activity act, int id) {
        // Also used by DonationBoxActTest to read text on its own screens.
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    static JSONObject box() throws Exception {
        // Reads user 1's box straight from the server. Tests expect meta code 404 before anything
        // is saved and read Donations_list rows after.
        return DonationApi.post(ApiConfig.donationBox2Url);
    }

    @Test
    public void librariesPageOnScrollAndSearchByKeyword() throws Exception {
        DonationAct act = start(newDonation());
        EPustakaAdapter libraries = libraries(act);
        // waitFor polls until the background load has filled the adapter with the first page of at
        // least ten libraries.
        waitFor(() -> libraries.getCount() >= 10);
        assertEquals("Perpustakaan Yogyakarta", libraries.getItem(0).getLibrary().getName());

        ListView list = act.findViewById(R.id.donation_lvEpustaka);
        // Selecting the last row scrolls to the end of the list, which loads the next page and
        // takes the count from 10 to 12.
        list.setSelection(list.getCount() - 1);
        waitFor(() -> libraries.getCount() == 12);
        assertEquals("Perpustakaan Temanggung", libraries.getItem(11).getLibrary().getName());

        ((EditText) act.findViewById(R.id.donation_etEpustaka)).setText("gunung");
        // The lowercase keyword "gunung" still finds "Perpustakaan Gunungkidul", so matching
        // ignores case; the result replaces the whole list.
        act.findViewById(R.id.donation_btnSearch).performClick();
        waitFor(() -> libraries.getCount() == 1);
        assertEquals("Perpustakaan Gunungkidul", libraries.getItem(0).getLibrary().getName());

        // a new search replaces the list, and scrolling pages through its results
        ((EditText) act.findViewById(R.id.donation_etEpustaka)).setText("perpustakaan");
        act.findViewById(R.id.donation_btnSearch).performClick();
        // Page one of the new keyword holds ten, and scrolling to the end adds the last two, as
        // with the unfiltered list.
        waitFor(() -> libraries.getCount() == 10);
        list.setSelection(list.getCount() - 1);
        waitFor(() -> libraries.getCount() == 12);
        assertEquals("Perpustakaan Temanggung", libraries.getItem(11).getLibrary().getName());
    }

    @Test
    public void aSearchFromTheButtonAsksPageOneOfItsKeyword() throws Exception {
        DonationAct act = start(newDonation());
        EPustakaAdapter libraries = libraries(act);
        waitFor(() -> libraries.getCount() >= 10);
        EditText input = act.findViewById(R.id.donation_etEpustaka);
        // Searching twice in a row checks that the second search starts from page one of its own
        // keyword rather than continuing the first one's paging.
        for (String kw : new String[]{"Klaten", "Wonosobo"}) {
            input.setText(kw.toLowerCase());
            act.findViewById(R.id.donation_btnSearch).performClick();
            // each search replaces the list with its own results
            waitFor(() -> libraries.getCount() == 1 && libraries.getItem(0).getLibrary().getName().equals("Perpustakaan " + kw));
        }
    }

    @Test
    public void copiesSetTheTotalAndDonatingNeedsALibrary() throws Exception {
        DonationAct act = start(newDonation());
        assertEquals("Ronggeng Dukuh Paruk", text(act, R.id.donation_tvBookTitle));
        assertEquals("Ahmad Tohari", text(act, R.id.donation_tvBookAuthor));
        ((Spinner) act.findViewById(R.id.donation_spinner_copy)).setSelection(2);
        // idleMainLooper delivers the spinner's selection callback, so the total is recomputed
        // before it is read. Spinner position 2 means 3 copies, as the saved qty of 3 below
        // confirms.
        ShadowLooper.idleMainLooper();
        // The total is 3 × 45000 = 135000, formatted by CurrencyFormatter.
        assertEquals(CurrencyFormatter.format(3 * 45000), text(act, R.id.donation_tvTotalDonation));

        EPustakaAdapter libraries = libraries(act);
        waitFor(() -> libraries.getCount() >= 10);
        // With no library picked, donating only shows a toast. box() still answering 404 proves
        // nothing was saved.
        act.findViewById(R.id.donation_btnDonate).performClick();
        TextView toast = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals(act.getString(R.string.donation_no_library), toast.getText().toString());
        assertEquals(404, box().getJSONObject("meta").getInt("code"));

        ListView list = act.findViewById(R.id.donation_lvEpustaka);
        // Clicking row 2 picks Perpustakaan Sleman, whose id 2 is the library_id saved below.
        list.performItemClick(null, 2, 0);
        assertEquals("Perpustakaan Sleman", text(act, R.id.donation_etEpustaka));
        // As user 99 the server refuses the donation and its message shows as a toast. The donate
        // button is enabled again, so the user can retry.
        TestServer.signIn(99);
        act.findViewById(R.id.donation_btnDonate).performClick();
        waitFor(() -> "Silakan login terlebih dahulu".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(act.findViewById(R.id.donation_btnDonate).isEnabled());
        // Signed back in as user 1, the same donation succeeds and opens the success dialog.
        TestServer.signIn(1);
        act.findViewById(R.id.donation_btnDonate).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        JSONObject entry = box().getJSONObject("data").getJSONArray("Donations_list").getJSONObject(0);
        // Joins the saved row's fields into one string: book 1, 3 copies, library 2.
        assertEquals("1 3 2", entry.getInt("book_id") + " " + entry.getInt("qty") + " " + entry.getInt("library_id"));

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.donation_succeed_dialog_btnAddMore).performClick();
        assertEquals("mam.reader.ilibrary.dashboard.DonationBooksAct",
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        // The next button starts DonationBoxAct and finishes this screen, unlike add-more, which
        // leaves it open.
        dialog.findViewById(R.id.donation_succeed_dialog_btnNext).performClick();
        assertEquals(DonationBoxAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertTrue(act.isFinishing());
    }

    @Test
    public void editModeStartsFromTheEntryAndSavesIt() throws Exception {
        // Edit mode starts from an entry already in the box: book 2, 2 copies, library 3, saved
        // before the activity exists.
        DonationApi.post(ApiConfig.saveDonationBoxUrl, "book_id", 2, "qty", 2, "library_id", 3);
        JSONObject data = box().getJSONObject("data");
        DonationBook book = DonationBook.fromJson(data.getJSONArray("Donations_list").getJSONObject(0));
        DonationAct act = start(new Intent(RuntimeEnvironment.getApplication(), DonationAct.class)
                .putExtra("editMode", true).putExtra("donationBook", book).putExtra("donation", Donation.fromJson(data)));
        assertEquals("Bumi Manusia", text(act, R.id.donation_tvBookTitle));
        assertEquals("Pramoedya Ananta Toer", text(act, R.id.donation_tvBookAuthor));
        // qty 2 selects the spinner item "2", and the total is 2 × 60000 = 120000.
        assertEquals("2", ((Spinner) act.findViewById(R.id.donation_spinner_copy)).getSelectedItem());
        assertEquals(CurrencyFormatter.format(2 * 60000), text(act, R.id.donation_tvTotalDonation));

        EPustakaAdapter libraries = libraries(act);
        waitFor(() -> libraries.getCount() >= 10);
        // After the libraries load, the adapter's selection is the entry's library id 3, and its
        // name fills the search field.
        assertEquals(3, libraries.getSelected().getLibrary().getId());
        assertEquals("Perpustakaan Bantul", text(act, R.id.donation_etEpustaka));
        // the user's pick stays when the next page loads
        ListView list = act.findViewById(R.id.donation_lvEpustaka);
        list.performItemClick(null, 2, 0);
        list.setSelection(list.getCount() - 1);
        waitFor(() -> libraries.getCount() == 12);
        assertEquals("Perpustakaan Sleman", text(act, R.id.donation_etEpustaka));

        ((Spinner) act.findViewById(R.id.donation_spinner_copy)).setSelection(4);
        // Position 4 means 5 copies, the qty asserted after saving.
        ShadowLooper.idleMainLooper();
        act.findViewById(R.id.donation_btnDonate).performClick();
        // Saving in edit mode finishes with RESULT_OK instead of opening the success dialog, which
        // the final assertNull confirms.
        waitFor(act::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        JSONArray rows = box().getJSONObject("data").getJSONArray("Donations_list");
        // The entry is updated in place: the box still holds one row, now with qty 5 and library
        // 2.
        assertEquals(1, rows.length());
        assertEquals(5, rows.getJSONObject(0).getInt("qty"));
        assertEquals(2, rows.getJSONObject(0).getInt("library_id"));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
