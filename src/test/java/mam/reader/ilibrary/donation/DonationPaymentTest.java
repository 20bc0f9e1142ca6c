/*
 * Covers Donation_pay_webview, which shows the gateway's payment page, and what DonationBoxAct
 * shows when opened from the gateway callback. The first test hands the WebView client the
 * callback URL, then checks the saved transaction note and that the callback reopens
 * DonationBoxAct with the payment data dialog over the right confirmation fragment. The second
 * opens DonationBoxAct straight from a callback Uri and checks the virtual account fragment's
 * fields, help dialog and confirm button. Callback URLs come from DonationApi.pay, which posts the
 * gateway form and reads the redirect.
 */
package mam.reader.ilibrary.donation;

import static mam.reader.ilibrary.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.webkit.WebView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;
import apiserver.DonationEndpoints;
import mam.reader.ijogja.R;
import mam.reader.ilibrary.TestServer;
import mam.reader.ilibrary.model.donation.Donation;
import mam.reader.ilibrary.util.CurrencyFormatter;

@RunWith(RobolectricTestRunner.class)
public class DonationPaymentTest {

    ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.startSignedIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void callbackOpensTheConfirmationUnderItsPaymentDataAndSavesTheTransactionNote() throws Exception {
        // Methods 2 and 3 are ordered in turn: the first leads to the virtual account fragment,
        // the second to the credit one. Notes build up on the server, so after order i there are i
        // + 1.
        int[] methods = {2, 3};
        for (int i = 0; i < methods.length; i++) {
            Donation donation = Donation.fromJson(DonationApi.order(methods[i], 1, 1, 2));
            Donation_pay_webview pay = Robolectric.buildActivity(Donation_pay_webview.class,
                    new Intent().putExtra("donation", donation)).setup().get();
            WebView web = pay.findViewById(R.id.donation_webview);
            // On setup the activity loads the order's payment_url in its WebView.
            assertEquals(donation.getPaymentUrl(), shadowOf(web).getLastLoadedUrl());

            Uri callback = Uri.parse(DonationApi.pay(donation.getPaymentUrl(), "BCA"));
            // Passing the callback URL to onLoadResource makes the client handle it as the page
            // load reaching it.
            shadowOf(web).getWebViewClient().onLoadResource(web, callback.toString());
            int notes = i + 1;
            waitFor(() -> DonationEndpoints.notes(server).size() == notes);
            JSONObject note = DonationEndpoints.notes(server).get(i);
            assertEquals("Transaksi Donasi " + callback.getQueryParameter("transDt") + "/"
                    + callback.getQueryParameter("transTm"), note.getString("title"));
            assertTrue(note.getString("note").contains("Transaction Id : " + callback.getQueryParameter("tXid")));
            assertTrue(pay.isFinishing());

            Intent next = shadowOf(pay).getNextStartedActivity();
            // The started intent carries the callback Uri itself as data, so DonationBoxAct can
            // rebuild the payment state from it.
            assertEquals(callback, next.getData());
            DonationBoxAct box = Robolectric.buildActivity(DonationBoxAct.class, next).setup().get();
            waitFor(() -> DonationBoxActTest.step(box) != null);
            // The dialog is found by its "payment-data" tag in the platform fragment manager, not
            // the support one that step reads.
            PaymentDataDialog data = (PaymentDataDialog) box.getFragmentManager().findFragmentByTag("payment-data");
            assertTrue(data != null && data.getDialog().isShowing());
            assertEquals(callback.getQueryParameter("tXid"), text(data.getDialog(), R.id.ion_pay_data_tvTransId));
            assertEquals(i == 0 ? DonationConfirmationVirtualFragment.class : DonationConfirmationCreditFragment.class,
                    DonationBoxActTest.step(box).getClass());
        }
    }

    @Test
    public void virtualAccountConfirmationShowsPaymentDataHelpAndConfirms() throws Exception {
        for (String bank : new String[]{"BCA", "BNI"}) {
            String id = DonationApi.order(2, 2, 1, 5).getJSONObject("Order").getString("order_id");
            // The pay URL is built with the order id as its last query parameter, which
            // DonationApi.pay needs to read it back.
            Uri callback = Uri.parse(DonationApi.pay(server.baseUrl + "v3/donations/ionpay/pay?order_id=" + id, bank));
            // Loading the callback records it on the server's order, which is read below for date,
            // time and bank_tutorial.
            DonationApi.get(callback.toString());
            DonationBoxAct act = Robolectric.buildActivity(DonationBoxAct.class,
                    new Intent(Intent.ACTION_VIEW, callback)).setup().get();
            waitFor(() -> DonationBoxActTest.step(act) != null);
            DonationConfirmationVirtualFragment virtual = (DonationConfirmationVirtualFragment) DonationBoxActTest.step(act);
            assertEquals("Nomor VA " + callback.getQueryParameter("bankVacctNo"), virtual.vaNumberView.getText().toString());
            assertEquals(CurrencyFormatter.format(60000), virtual.totalView.getText().toString());
            assertEquals(id, virtual.referenceView.getText().toString());
            assertEquals(callback.getQueryParameter("tXid"), virtual.transactionIdView.getText().toString());
            JSONObject order = DonationEndpoints.order(server, id);
            // Date and time fill in after the fragment shows, hence the wait.
            waitFor(() -> virtual.dateView.getText().toString().equals(order.optString("date") + " - " + order.optString("time")));

            virtual.guideView.performClick();
            waitFor(() -> virtual.getFragmentManager().findFragmentByTag("payment-help") != null);
            Dialog help = ((HelpPaymentDialog) virtual.getFragmentManager().findFragmentByTag("payment-help")).getDialog();
            // Only the BCA callback carries bank_tutorial. Without it, the help dialog shows
            // HelpPaymentDialog's default helpText.
            String tutorial = order.getJSONObject("callback").optString("bank_tutorial", null);
            assertEquals(bank.equals("BCA"), tutorial != null);
            assertEquals(tutorial != null ? Html.fromHtml(tutorial).toString() : new HelpPaymentDialog().helpText,
                    text(help, R.id.help_payment_dialaog_content));

            // Confirming starts DonationDetailActVirtual with the order id and finishes the box.
            virtual.confirmButton.performClick();
            Intent detail = shadowOf(act).getNextStartedActivity();
            assertEquals(DonationDetailActVirtual.class.getName(), detail.getComponent().getClassName());
            assertEquals(id, detail.getStringExtra("Order_ID"));
            assertTrue(act.isFinishing());
        }
    }
}
