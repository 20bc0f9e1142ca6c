/*
 * Shows the virtual-account payment details for a donation when the host activity was opened from
 * the payment gateway's callback link. onCreateView copies that link's query parameters into the
 * total, VA number, date, reference and transaction id views. It takes the reference number as the
 * order id and then calls loadPayment. That request posts the id and, on a 200 response, replaces
 * the date and keeps the bank tutorial text. The guide view opens a help dialog with that
 * tutorial, and the confirm button opens the virtual-account detail screen for the same order id
 * and closes the activity. onAttach must have run first to provide the application object.
 */
package mam.reader.ilibrary.donation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.net.HttpURLConnection;

import mam.reader.ijogja.R;
import mam.reader.ilibrary.api.ApiConfig;
import mam.reader.ilibrary.app.AksaramayaApp;
import mam.reader.ilibrary.model.donation.Donation;
import mam.reader.ilibrary.model.donation.DonationCallback;
import mam.reader.ilibrary.model.donation.DonationPayment;
import mam.reader.ilibrary.util.ApiResponse;
import mam.reader.ilibrary.util.CurrencyFormatter;
import mam.reader.ilibrary.view.MocoButton;
import mam.reader.ilibrary.view.MocoTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class DonationConfirmationVirtualFragment extends Fragment implements View.OnClickListener {
    AksaramayaApp app;

    Donation donation;
    /**
     * payment and callbackData are assigned only inside loadPayment's response listener.
     */
    DonationPayment payment;
    DonationCallback callbackData;

    MocoTextView
            totalView,
            vaNumberView,
            dateView,
            referenceView,
            transactionIdView,
            guideView;

    /**
     * orderId comes from the callback link's referenceNo; bankTutorial comes from the payment
     * response's data_callback.
     */
    String orderId, bankTutorial;


    MocoButton
            confirmButton;

    /**
     * Posts the access token and orderId to the donation confirmation detail endpoint. orderId
     * must already be set from the callback link, which is why onCreateView calls this only after
     * assigning it.
     */
    void loadPayment() {
        JSONObject data = new JSONObject();
        try {
            data.put("access_token", app.getAccessToken());
            data.put("order_id", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                app.log(this, response.toString());
                ApiResponse res = new ApiResponse(getActivity(), response);
                // Only a 200 code is parsed; for other codes the views keep the values copied from
                // the link.
                if (res.getCode() == HttpURLConnection.HTTP_OK) {
                    // Payment and data_callback are parsed in separate try blocks, so a missing
                    // Payment object does not stop the callback data from being read. Parse
                    // failures are swallowed, and the field keeps its previous value.
                    try {
                        JSONObject jPayment = res.getData().getJSONObject("Payment");
                        payment = DonationPayment.fromJson(jPayment);
                    } catch (JSONException e) {

                    }
                    try {
                        JSONObject dataCallback = res.getData().getJSONObject("data_callback");
                        callbackData = DonationCallback.fromJson(dataCallback);
                        // The date is replaced only when a payment has parsed and data_callback is
                        // also present, because this line sits inside the second try block.
                        if (payment != null)
                            dateView.setText(payment.getDate() + " - " + payment.getTime());
                        app.log(this, "No Reference : " + callbackData.getReference());
                        // Until this runs, bankTutorial is null, so a tap on the guide view before
                        // the response arrives passes null to the dialog.
                        bankTutorial = callbackData.getBankTutorial();
                    } catch (JSONException e) {

                    }
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the bank account fragment, a network failure here is shown to the user
                // through the app's message helper.
                app.showMessage(app.getErrorMessage(error));
            }
        };

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, app.getBaseUrl() + ApiConfig.detailDonationConfirmationUrl, data, listener, errorListener);
        app.log(this, request.getUrl());
        app.log(this, data.toString());
        app.getRequestQueue().add(request);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        app = (AksaramayaApp) ((Activity) context).getApplication();
    }

    @Override
    public void onClick(View v) {

        // Views are compared by identity; clicks from any other view do nothing.
        if(v == guideView) {
            HelpPaymentDialog helpPaymentDialog = new HelpPaymentDialog();
            Bundle b = new Bundle();
            b.putString("bank_tutorial", bankTutorial);
            helpPaymentDialog.setArguments(b);
            helpPaymentDialog.show(getFragmentManager(), "payment-help");
        } else if (v == confirmButton) {
            // Passes orderId, which is still null when the activity was not opened from a callback
            // link containing bankVacctNo.
            Intent intent = new Intent(getContext(), DonationDetailActVirtual.class);
            intent.putExtra("Order_ID", orderId);
            intent.putExtra("confirm", "confirm");

            startActivity(intent);
            // Finishing the host activity removes this screen from the back stack.
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires an arguments bundle holding a "donation" parcelable.
        donation = getArguments().getParcelable("donation");

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.donation_confirmation_virtual, null);

        vaNumberView = (MocoTextView) view.findViewById(R.id.donation_confirmation_virtual_tvnova);
        dateView = (MocoTextView) view.findViewById(R.id.donation_confirmation_virtual_tvtanggal);
        referenceView = (MocoTextView) view.findViewById(R.id.donation_confirmation_virtual_tvnoref);
        transactionIdView = (MocoTextView) view.findViewById(R.id.donation_confirmation_virtual_tvtransactionid);
        guideView = (MocoTextView) view.findViewById(R.id.donation_confirmation_virtual_tvpanduan);
        guideView.setOnClickListener(this);
        totalView = (MocoTextView) view.findViewById(R.id.donation_confirmation_virtual_tvTotal);
        confirmButton = (MocoButton) view.findViewById(R.id.donation_confirmation_virtual_btnConfirm);
        confirmButton.setOnClickListener(this);

        // Opened from the payment gateway's callback link
        if (getActivity().getIntent().getData() != null && getActivity().getIntent().getDataString().contains("v3/donations/ionpay/callback")) {
            Uri data = getActivity().getIntent().getData();
            // Only callback links carrying bankVacctNo hold VA details. Other callback links just
            // show a thank-you message, leave orderId unset and send no request.
            if (data.toString().contains("bankVacctNo")) {
                String tXid = data.getQueryParameter("tXid");
                String bankVacctNo = data.getQueryParameter("bankVacctNo");
                String referenceNo = data.getQueryParameter("referenceNo");
                String transDt = data.getQueryParameter("transDt");
                String amount = data.getQueryParameter("amount");
                String bankname = data.getQueryParameter("bank_name");
                // amount must be a plain integer string such as "150000" for Integer.parseInt to
                // accept it before formatting.
                totalView.setText(CurrencyFormatter.format(Integer.parseInt(amount)));
                vaNumberView.setText("Nomor VA "+ bankVacctNo);
                dateView.setText(transDt);
                referenceView.setText(referenceNo);
                transactionIdView.setText(tXid);
                // The reference number doubles as the order id for both loadPayment and the
                // confirm button.
                orderId = referenceNo;

                app.log(this, "ID Transaksi : " + tXid);
                app.log(this, "Bank : " + bankname);
                app.log(this, "Bank Name : " + data.getQueryParameter("bank_name"));

                // Called after orderId is assigned, because the request body reads it.
                loadPayment();

            } else {
                app.showMessage("Terima kasih telah melakukan donasi");
            }

        }

        // When the activity was not opened from the callback link, the view is returned with its
        // layout defaults and no request is made.
        return view;
    }
}
