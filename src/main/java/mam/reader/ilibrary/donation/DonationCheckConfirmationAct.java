/*
 * Shows a placed donation order that awaits payment confirmation: its id, reward and total, the
 * payment deadline and the donated books. onCreate takes the donation from the "donation" extra,
 * builds the list in bindViews and then calls loadOrder. bindViews must come first because the
 * reply fills the views and the adapter it creates. The confirm button leads on to the detail
 * screen, where proof of payment is uploaded.
 */
package mam.reader.ilibrary.donation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import mam.reader.ijogja.R;
import mam.reader.ilibrary.api.ApiConfig;
import mam.reader.ilibrary.app.AksaramayaApp;
import mam.reader.ilibrary.model.donation.Donation;
import mam.reader.ilibrary.model.donation.DonationBook;
import mam.reader.ilibrary.model.donation.DonationPayment;
import mam.reader.ilibrary.util.ApiResponse;
import mam.reader.ilibrary.util.CurrencyFormatter;
import mam.reader.ilibrary.view.MocoButton;
import mam.reader.ilibrary.view.MocoTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DonationCheckConfirmationAct extends Activity implements View.OnClickListener {

    AksaramayaApp app;
    DonationBookAdapter bookAdapter;
    Donation donation;
    DonationPayment payment;
    MocoTextView tvOrderId, tvReward, tvTotal, tvExpired;
    MocoButton confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.donation_check);
        app = (AksaramayaApp) getApplication();
        // getExtras() must be non-null and carry the donation, whose order is read in loadOrder
        // and onClick.
        donation = (Donation) getIntent().getExtras().getParcelable("donation");
        bindViews();
        loadOrder();
    }

    void bindViews() {
        ListView lv = findViewById(R.id.donation_check_lvDonations);
        View header = LayoutInflater.from(this).inflate(R.layout.donation_check_list_header, null);
        lv.addHeaderView(header);
        View footer = LayoutInflater.from(this).inflate(R.layout.donation_check_list_footer, null);
        MocoTextView desc = footer.findViewById(R.id.donation_check_list_footer_tvDesc);
        // The footer warning names the app by the app_name string taken from the com.folioreader
        // resources.
        desc.setText("Hati-hati terhadap pihak yang mengaku dari "+getResources().getString(com.folioreader.R.string.app_name)+", membagikan hadiah, atau meminta data pribadi. Kami tidak pernah meminta password dan data pribadi melalui email, pesan pribadi, atau channel lainnya. Untuk semua email dengan link "+getResources().getString(com.folioreader.R.string.app_name)+", pastikan alamat url di browser sudah berada di alamat yang tepat, bukan alamat lainnya");
        lv.addFooterView(footer);
        bookAdapter = new DonationBookAdapter(this, R.layout.donation_book_adapter_2);
        lv.setAdapter(bookAdapter);
        tvExpired = findViewById(R.id.donation_check_expired);
        confirmButton = findViewById(R.id.donation_check_btnConfirm);
        tvOrderId = findViewById(R.id.donation_check_tvOrderId);
        tvReward = findViewById(R.id.donation_check_tvReward);
        tvTotal = findViewById(R.id.donation_check_tvTotal);

        confirmButton.setOnClickListener(this);
    }

    /**
     * Posts the token and the order id. On the OK code the id, reward and total come from the
     * donation passed in, while the payment and the book list come from the reply.
     */
    void loadOrder() {
        JSONObject json = new JSONObject();
        try {
            json.put("access_token", app.getAccessToken());
            json.put("order_id", donation.getOrder().getOrderId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Response.Listener<JSONObject> sl = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                app.log(this, response.toString());
                ApiResponse api = new ApiResponse(DonationCheckConfirmationAct.this, response);
                // Any code other than OK leaves the views blank and shows no message.
                if (api.getCode() == ApiConfig.ResponseKeys.okCode) {
                    tvOrderId.setText("Order Id "+donation.getOrder().getOrderId());
                    tvReward.setText(CurrencyFormatter.format(donation.getOrder().getReward()));
                    tvTotal.setText(CurrencyFormatter.format(donation.getOrder().getTotal()));
                    // Payment and Donations_list are read in one try block, so a missing Payment
                    // key also skips the books; either failure is only printed.
                    try {
                        JSONObject jPayment = api.getData().getJSONObject("Payment");
                        payment = DonationPayment.fromJson(jPayment);
                        // Only the date comes from the reply; the two-day wording is fixed text.
                        tvExpired.setText("Mohon segera lakukan konfirmasi pembayaran paling lambat yakni tanggal "+payment.getExpiredDate()+", 2 hari setelah pemesanan");

                        JSONArray books = api.getData().getJSONArray("Donations_list");
                        // An empty array adds nothing, leaving only the header and footer visible.
                        if (books.length() > 0) {
                            for (int count = 0; count < books.length(); count++) {
                                JSONObject jBook = books.getJSONObject(count);
                                DonationBook book = DonationBook.fromJson(jBook);
                                bookAdapter.add(book);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        Response.ErrorListener el = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                app.showMessage(app.getErrorMessage(error));
            }
        };

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, app.getBaseUrl() + ApiConfig.detailDonationConfirmationUrl, json, sl, el);
        app.log(this, request.getUrl());
        app.log(this, json.toString());
        app.getRequestQueue().add(request);
    }

    /** Opens the order's detail in its upload mode, where the proof of payment is sent. */
    @Override
    public void onClick(View v) {
        // A manual-confirmation order opens DonationDetailAct, and any other payment code opens
        // DonationDetailActVirtual. Both get the order id, the donation id and the "upload" mode.
        Intent intent = new Intent(this, app.confirmationPaymentCode.equals(donation.getOrder().getPaymentMethodCode())
                ? DonationDetailAct.class : DonationDetailActVirtual.class);
        intent.putExtra("Order_ID", donation.getOrder().getOrderId());
        intent.putExtra("confirm", "upload");
        intent.putExtra("donationId", donation.getOrder().getDonationId());
        startActivity(intent);
    }
}
