/*
 * Runs a donation's payment page in a WebView and watches every resource the page loads for the
 * gateway's callback path. When that path shows up, the callback's query parameters are bundled
 * and passed to DonationBoxAct, a copy is posted to the server as a personal note through
 * saveDonationNote, and the activity finishes. The WebView client also hides the loading label
 * after each page and keeps every link navigation inside the same WebView.
 */
package mam.reader.ilibrary.donation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import mam.reader.ijogja.R;
import mam.reader.ilibrary.api.ApiConfig;
import mam.reader.ilibrary.app.AksaramayaApp;
import mam.reader.ilibrary.model.donation.Donation;
import mam.reader.ilibrary.view.MocoTextView;
import mam.reader.ilibrary.view.MocoWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class Donation_pay_webview extends Activity {
    AksaramayaApp app;
    MocoWebView webView;
    /**
     * Read from the "donation" extra in onCreate; its payment URL is the first page loaded.
     */
    Donation donation;

    /**
     * Simpan data transaksi sebagai NOTE milik member.
     */
    void saveDonationNote(final String nCode, final String nMessage, final String tId,
                          final String virtualBankAccount, final String refNo, final String transactionDt,
                          final String transactionTm, final String nAmount, final String nDescription) {
        JSONObject options = new JSONObject();
        try {
            // The request is authorised with the access token kept in the app preferences.
            options.put("access_token", app.getPreferences().getString("access_token", ""));
            // Date and time come straight from query parameters; a missing one is concatenated as
            // the text "null".
            options.put("title", "Transaksi Donasi " + transactionDt + "/" + transactionTm);
            // Joins the fields into one line with " | " separators, such as "Result Code : X |
            // Message : Y | ...".
            String note="";
            note += "Result Code : "+ nCode;
            note += " | Message : "+ nMessage;
            note += " | Transaction Id : "+ tId;
            note += " | Bank Virtual Account No. : "+ virtualBankAccount;
            note += " | Reference No.: "+ refNo;
            note += " | Transaction Date : "+ transactionDt;
            note += " | Transfer Time : "+ transactionTm;
            note += " | Amount : "+ nAmount;
            note += " | Description "+ nDescription;
            options.put("note", note);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Throws when the response carries no meta object
                    JSONObject meta = response.getJSONObject(ApiConfig.ResponseKeys.metaKey);
                    // The confirmation repeats the same date and time that were used in the note
                    // title.
                    app.showMessage("Data transaksi telah tersimpan di Note Pribadi ( Transaksi Donai " + transactionDt + " / " + transactionTm + " )");
                    // finish is called again here, once the server confirms the save.
                    finish();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a failed save the error is shown, and this listener does not finish the
                // activity.
                app.showError(app.getErrorMessage(error));
            }
        };

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                app.getBaseUrl() + ApiConfig.addNoteUrl,
                options,
                listener,
                errorListener);
        // The request is queued and runs asynchronously, so saveDonationNote returns before any
        // response arrives.
        app.getRequestQueue().add(request);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.donation_pay_webview);

        app = (AksaramayaApp) getApplication();
        // The launching intent must include extras that carry a "donation" parcelable.
        donation = getIntent().getExtras().getParcelable("donation");

        webView = (MocoWebView) findViewById(R.id.donation_webview);

        app.log(this, "URL : " + donation.getPaymentUrl());
        webView.getSettings().setJavaScriptEnabled(true);

        final MocoTextView loading = (MocoTextView) findViewById(R.id.donation_webview_loading);
        // The client is set before loadUrl so it sees the first page; its constructor already
        // makes the loading label visible.
        webView.setWebViewClient(new PaymentCallbackClient(loading));
        webView.loadUrl(donation.getPaymentUrl());
    }

    private class PaymentCallbackClient extends WebViewClient {
        public MocoTextView loadingView;

        public PaymentCallbackClient(MocoTextView loadingView) {
            this.loadingView = loadingView;
            this.loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadResource(final WebView view, String url) {
            // WebView calls onLoadResource for every resource a page loads, including scripts and
            // images, so the callback URL is noticed even when it is not a top-level navigation.
            super.onLoadResource(view, url);

            final Uri uri = Uri.parse(url);
            app.log(this, "Status : " +uri.toString());

            // This is a substring match on the path; query parameters missing from the callback
            // come back as null.
            if (uri != null && uri.getPath() != null && uri.getPath().contains("/v3/donations/ionpay/callback")) {
                final String nCode = uri.getQueryParameter("resultCd");
                final String nMessage = uri.getQueryParameter("resultMsg");
                final String tId = uri.getQueryParameter("tXid");
                final String virtualBankAccount = uri.getQueryParameter("bankVacctNo");
                final String refNo = uri.getQueryParameter("referenceNo");
                final String transactionDt = uri.getQueryParameter("transDt");
                final String transactionTm = uri.getQueryParameter("transTm");
                final String nAmount = uri.getQueryParameter("amount");
                final String nDescription = uri.getQueryParameter("description");

                // The bundle keys repeat the gateway's query parameter names, so DonationBoxAct
                // reads them under the same names.
                Bundle b = new Bundle();
                b.putString("resultCd", nCode);
                b.putString("resultMsg", nMessage);
                b.putString("tXid", tId);
                b.putString("bankVacctNo", virtualBankAccount);
                b.putString("referenceNo", refNo);
                b.putString("transDt", transactionDt);
                b.putString("transTm", transactionTm);
                b.putString("amount", nAmount);
                b.putString("description", nDescription);

                // Both branches start DonationBoxAct with the callback URI, save the note and
                // finish; only the try branch attaches the paymentData bundle.
                try{
                    Intent i = new Intent(getBaseContext(), DonationBoxAct.class);
                    i.setData(uri);
                    i.putExtra("paymentData", b);
                    startActivity(i);
                    saveDonationNote(nCode, nMessage, tId, virtualBankAccount, refNo, transactionDt, transactionTm,nAmount, nDescription);
                    // This finish runs right after the note request is queued, before its response
                    // comes back.
                    finish();
                }catch(Exception e){
                    e.printStackTrace();
                    Intent i = new Intent(getBaseContext(), DonationBoxAct.class);
                    i.setData(uri);
                    startActivity(i);
                    saveDonationNote(nCode, nMessage, tId, virtualBankAccount, refNo, transactionDt, transactionTm,nAmount, nDescription);
                    finish();
                }

            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The label is hidden after any page finishes, not only the first one.
            loadingView.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            Uri uri = Uri.parse(url);
            app.log(this, "Event Click : " + uri);
            webView.loadUrl(Uri.parse(url).toString());
            return true;
        }
    }

}
