/*
 * Checks the order detail screens for transfer and virtual account orders, their proof uploads,
 * and how DonationBooksAct's confirm-payment menu reaches them. Orders are created straight
 * through DonationApi or through the DonationBoxActTest helpers. DonationEndpoints then reads the
 * server's order record to see whether a proof was stored. pickProof drives the upload flow end to
 * end: confirmation, permission, the camera or gallery choice, and a content stream registered for
 * the returned Uri. setUp makes invalid image data fail to decode, which the tests rely on for the
 * rejection path.
 */
package mam.reader.ilibrary.donation;

import static mam.reader.ilibrary.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import apiserver.DonationEndpoints;
import mam.reader.ijogja.R;
import mam.reader.ilibrary.TestServer;
import mam.reader.ilibrary.api.ApiConfig;
import mam.reader.ilibrary.app.AksaramayaApp;
import mam.reader.ilibrary.dashboard.DonationBooksAct;
import mam.reader.ilibrary.util.CurrencyFormatter;

@RunWith(RobolectricTestRunner.class)
public class DonationDetailTest {

    ApiServer server;
    /**
     * Kept so tests can switch the access_token in its preferences between users.
     */
    AksaramayaApp app;

    @Before
    public void setUp() throws Exception {
        server = TestServer.startSignedIn();
        app = (AksaramayaApp) RuntimeEnvironment.getApplication();
        // as on a device, content that is no image decodes to no bitmap
        ShadowBitmapFactory.setAllowInvalidImageData(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        // setClass points the intent at the activity type, so callers can pass a bare intent or
        // one taken from another activity's started intents.
        return Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of a list row's view with that id (row 0 is the header). */
    static String row(ListView list, int position, int id) {
        // The row is rendered through the adapter rather than read from the ListView's children,
        // so rows need not be on screen.
        return text(list.getAdapter().getView(position, null, list), id);
    }

    /** Confirms the upload, picks the gallery and hands back a picked PNG. */
    static void pickProof(Activity act, int uploadButton) throws Exception {
        // Defaults to the gallery with a valid 400 × 300 PNG from ApiServer.placeholderPng.
        pickProof(act, uploadButton, 1, ApiServer.placeholderPng(400, 300, 0x8d6e63));
    }

    /**
     * Confirms the upload, picks the camera (item 0), which writes content where it was told and
     * returns an intent without data, or the gallery (item 1), which returns content's address.
     */
    static void pickProof(Activity act, int uploadButton, int item, byte[] content) throws Exception {
        // The upload button opens a confirmation dialog, and confirming it leads to the camera or
        // gallery choice.
        act.findViewById(uploadButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_confirmation_btnconfirm).performClick();
        // The storage permission is granted before the item click, because the pick intent is read
        // right after it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        Intent pick = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(item == 0 ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_GET_CONTENT, pick.getAction());
        // The camera result uses the Uri the activity put in EXTRA_OUTPUT, and the gallery result
        // points at a fixed content Uri.
        Uri uri = item == 0 ? pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT) : Uri.parse("content://media/picked/1");
        // The activity reads the picked content through its ContentResolver, which now answers
        // that Uri with the given bytes.
        shadowOf(act.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(content));
        // The camera answers with an empty intent because it wrote to EXTRA_OUTPUT, while the
        // gallery answers with the Uri as data.
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, item == 0 ? new Intent() : new Intent().setData(uri));
    }

    @Test
    public void transferOrderDetailAccountsAndProofUpload() throws Exception {
        // order(1, 2, 3, 4) means method 1, book 2, 3 copies, library 4. Its Order supplies the
        // expired date compared below.
        JSONObject order = DonationApi.order(1, 2, 3, 4).getJSONObject("Order");
        DonationDetailAct act = start(DonationDetailAct.class, new Intent()
                .putExtra("Order_ID", "DN00001").putExtra("confirm", "upload").putExtra("donationId", 1));
        ListView books = act.findViewById(R.id.donation_detail_lvBooks);
        // A count of 2 for one book includes the header at row 0.
        waitFor(() -> books.getCount() == 2);
        assertEquals("Order Id : DN00001", act.orderIdText.getText().toString());
        assertEquals(order.getString("expired_date"), act.expiryText.getText().toString());
        assertEquals("Transfer Manual", act.transactionMethodText.getText().toString());
        // 3 × 60000 = 180000.
        assertEquals(CurrencyFormatter.format(3 * 60000), act.totalText.getText().toString());
        assertEquals("Bumi Manusia", row(books, 1, R.id.donation_book_adapter_tvBookTitle));
        assertEquals("3 Copy x 60000", row(books, 1, R.id.donation_book_adapter_tvCopyQty));
        assertEquals("To Perpustakaan Kulon Progo", row(books, 1, R.id.donation_book_adapter_tvToEpustaka));

        assertEquals(View.VISIBLE, act.paymentsView.getVisibility());
        act.paymentsView.performClick();
        // idleMainLooper lets the accounts dialog show. Its list also has a header, so 2 rows mean
        // one account at row 1.
        ShadowLooper.idleMainLooper();
        ListView accounts = ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.bank_account_dialog_lv);
        assertEquals(2, accounts.getCount());
        assertEquals("REK Mandiri", row(accounts, 1, R.id.account_destination_adapter_tvName));
        assertEquals("1370009876543", row(accounts, 1, R.id.account_destination_adapter_tvNumber));

        // Content that is no image: the user is told and nothing is sent.
        pickProof(act, R.id.donation_detail_btnUpload, 1, "text".getBytes());
        assertEquals("Gagal, coba ubah foto dengan cara lain", ShadowToast.getTextOfLatestToast());

        // Another user's token: the server refuses and its message shows; the screen stays.
        app.getPreferences().edit().putString("access_token", "token-2").commit();
        pickProof(act, R.id.donation_detail_btnUpload);
        waitFor(() -> "Pesanan tidak ditemukan".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(act.isFinishing());
        // The server record still has no proof after the refusal.
        assertFalse(DonationEndpoints.order(server, "DN00001").has("proof"));

        app.getPreferences().edit().putString("access_token", "token-1").commit();
        // Back on token-1 the same upload succeeds, a toast shows, and the screen finishes.
        pickProof(act, R.id.donation_detail_btnUpload);
        waitFor(act::isFinishing);
        assertEquals("Upload Berhasil", ShadowToast.getTextOfLatestToast());
        assertTrue(DonationEndpoints.order(server, "DN00001").has("proof"));
    }

    @Test
    public void virtualAccountOrderDetailAndProofUpload() throws Exception {
        // order(2, 1, 2, 1) uses method 2, which answers with a payment_url. Paying with BCA and
        // loading the callback records a callback on the order, whose tXid the screen must show.
        String paymentUrl = DonationApi.order(2, 1, 2, 1).getString("payment_url");
        DonationApi.get(DonationApi.pay(paymentUrl, "BCA"));
        JSONObject callback = DonationEndpoints.order(server, "DN00001").getJSONObject("callback");
        DonationDetailActVirtual act = start(DonationDetailActVirtual.class, new Intent()
                .putExtra("Order_ID", "DN00001").putExtra("confirm", "upload").putExtra("donationId", 1));
        ListView books = act.findViewById(R.id.donation_detail_virtual_lvBooks);
        waitFor(() -> books.getCount() == 2);
        assertEquals("Nomor VA 880800000001", act.tvVaNumber.getText().toString());
        assertEquals("DN00001", act.tvReference.getText().toString());
        assertEquals(callback.getString("tXid"), act.tvTransactionId.getText().toString());
        assertEquals("Ronggeng Dukuh Paruk", row(books, 1, R.id.donation_book_adapter_tvBookTitle));

        pickProof(act, R.id.donation_detail_virtual_btnUpload, 1, "text".getBytes());
        assertEquals("Gagal, coba ubah foto dengan cara lain", ShadowToast.getTextOfLatestToast());
        // The camera path with a valid PNG uploads and finishes the screen.
        pickProof(act, R.id.donation_detail_virtual_btnUpload, 0, ApiServer.placeholderPng(400, 300, 0x8d6e63));
        waitFor(act::isFinishing);
        assertTrue(DonationEndpoints.order(server, "DN00001").has("proof"));
    }

    /** Orders the box through DonationBoxAct with the payment method at that spinner position. */
    static void orderThroughBox(int position) throws Exception {
        DonationBoxAct box = DonationBoxActTest.openBox();
        DonationBoxActTest.summary(box, position);
        box.findViewById(R.id.donation_summary_btnOrderNow).performClick();
        // Transfer orders end on the confirmation fragment, while payment-page orders finish the
        // box, so either end state ends the wait.
        waitFor(() -> box.isFinishing() || DonationBoxActTest.step(box) instanceof DonationConfirmationFragment);
    }

    /** Opens the latest unpaid order from the launcher's menu "Konfirmasi Pembayaran". */
    static DonationCheckConfirmationAct unpaidOrder(DonationBooksAct launcher) throws Exception {
        // TestServer.open gives the intent that the menu item starts, and the check screen is
        // built from it.
        DonationCheckConfirmationAct check = Robolectric.buildActivity(DonationCheckConfirmationAct.class,
                TestServer.open(launcher, R.id.donation_books_menuConfirmPayment)).setup().get();
        ListView books = check.findViewById(R.id.donation_check_lvDonations);
        waitFor(() -> books.getCount() == 3);
        return check;
    }

    /** The detail screen that the order's button opens, in its upload mode for donation 1. */
    <T extends Activity> T proofScreen(DonationCheckConfirmationAct check, Class<T> type) {
        // The confirm button starts the detail screen. Its intent is checked for type and
        // donationId 1, then built through start so the extras reach it.
        check.confirmButton.performClick();
        Intent opened = shadowOf(check).getNextStartedActivity();
        assertEquals(type.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("donationId", 0));
        return start(type, opened);
    }

    @Test
    public void launcherOpensTheLatestUnpaidTransferOrderForItsProof() throws Exception {
        DonationBooksAct launcher = Robolectric.buildActivity(DonationBooksAct.class).setup().get();
        // With no order yet, the menu only shows a toast and starts nothing.
        TestServer.select(launcher, R.id.donation_books_menuConfirmPayment);
        waitFor(() -> "Tidak ada pesanan yang menunggu pembayaran".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(launcher).getNextStartedActivity());

        DonationApi.post(ApiConfig.saveDonationBoxUrl, "book_id", 1, "qty", 2, "library_id", 3);
        // Position 1 orders by transfer, so the check screen leads to DonationDetailAct.
        orderThroughBox(1);
        DonationCheckConfirmationAct check = unpaidOrder(launcher);
        assertEquals("Order Id DN00001", check.tvOrderId.getText().toString());
        assertEquals(CurrencyFormatter.format(2 * 45000), check.tvTotal.getText().toString());
        // The expiry sentence embeds the server's expired_date followed by a comma.
        assertTrue(check.tvExpired.getText().toString().contains("paling lambat yakni tanggal "
                + DonationEndpoints.order(server, "DN00001").getString("expired_date") + ","));
        ListView books = check.findViewById(R.id.donation_check_lvDonations);
        assertEquals("To Perpustakaan Bantul", row(books, 1, R.id.donation_book_adapter_tvToEpustaka));

        DonationDetailAct detail = proofScreen(check, DonationDetailAct.class);
        pickProof(detail, R.id.donation_detail_btnUpload);
        waitFor(detail::isFinishing);
        assertTrue(DonationEndpoints.order(server, "DN00001").has("proof"));
    }

    @Test
    public void launcherOpensTheLatestUnpaidVirtualAccountOrderForItsProof() throws Exception {
        DonationApi.post(ApiConfig.saveDonationBoxUrl, "book_id", 2, "qty", 1, "library_id", 4);
        // Position 2 orders through the payment page, so the check screen's button leads to
        // DonationDetailActVirtual.
        orderThroughBox(2);
        DonationBooksAct launcher = Robolectric.buildActivity(DonationBooksAct.class).setup().get();
        DonationDetailActVirtual detail = proofScreen(unpaidOrder(launcher), DonationDetailActVirtual.class);
        pickProof(detail, R.id.donation_detail_virtual_btnUpload);
        waitFor(detail::isFinishing);
        assertTrue(DonationEndpoints.order(server, "DN00001").has("proof"));
    }
}
