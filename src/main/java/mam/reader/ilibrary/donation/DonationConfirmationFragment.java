/*
 * Shows the confirmation step of a book donation order: the order total from the donation passed
 * in the fragment arguments, and a list of destination bank accounts fetched from the server.
 * onAttach must run first, because it stores the application object that supplies the access
 * token, base URL and request queue to loadBankAccounts. onCreateView then reads the donation,
 * builds the list with its header and starts the fetch. Accounts are appended to the adapter
 * whenever the response arrives. The two buttons hand the order on to a payment web view or a
 * detail screen, then close the host activity.
 */
package mam.reader.ilibrary.donation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.net.HttpURLConnection;

import mam.reader.ijogja.R;
import mam.reader.ilibrary.api.ApiConfig;
import mam.reader.ilibrary.app.AksaramayaApp;
import mam.reader.ilibrary.model.donation.BankAccount;
import mam.reader.ilibrary.model.donation.Donation;
import mam.reader.ilibrary.util.ApiResponse;
import mam.reader.ilibrary.util.CurrencyFormatter;
import mam.reader.ilibrary.view.MocoButton;
import mam.reader.ilibrary.view.MocoTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DonationConfirmationFragment extends Fragment implements View.OnClickListener {
    AksaramayaApp app;

    /**
     * Read from the "donation" argument in onCreateView; both the total text and the two button
     * actions depend on it.
     */
    Donation donation;

    MocoTextView
            totalView;

    MocoButton
            payButton,
            confirmButton;

    ListView bankAccountList;
    /**
     * Created in onCreateView and filled later from the network callback in loadBankAccounts.
     */
    BankAccountAdapter accountAdapter;

    /**
     * Posts the stored access token to the bank account list endpoint and appends each entry of
     * the response's Accounts array to accountAdapter. Nothing is cleared first, so each call adds
     * to whatever the adapter already holds.
     */
    void loadBankAccounts() {
        JSONObject data = new JSONObject();
        try {
            data.put("access_token", app.getAccessToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ApiResponse res = new ApiResponse(getActivity(), response);
                // Only a 200 code from ApiResponse adds rows; any other code, or a network error,
                // leaves the list showing just its header.
                if (res.getCode() == HttpURLConnection.HTTP_OK) {
                    try {
                        // A missing Accounts key, or an entry that fails to parse, throws out of
                        // the loop; accounts added before that entry stay in the list.
                        JSONArray accounts = res.getData().getJSONArray("Accounts");
                        if (accounts.length() > 0) {
                            for (int i =0, l = accounts.length(); i < l; i++) {
                                accountAdapter.add(BankAccount.fromJson(accounts.getJSONObject(i)));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        };

        // Volley delivers the listener and errorListener callbacks on the main thread, so the
        // adapter can be changed directly in onResponse.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, app.getBaseUrl() + ApiConfig.bankAccountListUrl, data, listener, errorListener);
        app.log(this, request.getUrl());
        app.getRequestQueue().add(request);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires the host activity's application to be an AksaramayaApp, or the cast throws.
        app = (AksaramayaApp) ((Activity) context).getApplication();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;

        // Views are compared by identity with the two buttons; a click from any other view returns
        // without starting anything.
        if(v == payButton) {
            intent = new Intent(getContext(), Donation_pay_webview.class);
            // Pay hands over the whole donation parcelable, while confirm passes only the order id
            // plus the "confirm" flag.
            intent.putExtra("donation", donation);
        } else if (v == confirmButton) {
            intent = new Intent(getContext(), DonationDetailAct.class);
            intent.putExtra("Order_ID", donation.getOrder().getOrderId());
            intent.putExtra("confirm", "confirm");
        } else {
            return;
        }

        startActivity(intent);
        // Finishing the host activity removes the confirmation screen from the back stack.
        getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires an arguments bundle holding a "donation" parcelable.
        donation = getArguments().getParcelable("donation");

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.donation_confirmation, null);

        bankAccountList = (ListView) view.findViewById(R.id.donation_confirmation_lvBankAccounts);
        accountAdapter = new BankAccountAdapter(getContext(), R.layout.account_destination_adapter);
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.donation_confirmation_header_list, null);
        MocoTextView desc = (MocoTextView) header.findViewById(R.id.donation_confirmation_header_list_tvDesc);
        // The app name comes from the com.folioreader resource set, not from this module's R.
        desc.setText("Anda telah melakukan pemesanan untuk program donasi buku di " + getResources().getString(com.folioreader.R.string.app_name) + ".");
        // The header is added before setAdapter is called below, because ListView on older
        // platform versions rejects headers added after an adapter is set.
        bankAccountList.addHeaderView(header);

        totalView = (MocoTextView) view.findViewById(R.id.donation_confirmation_tvTotal);

        payButton = (MocoButton) view.findViewById(R.id.donation_confirmation_btnPay);
        payButton.setOnClickListener(this);
        confirmButton = (MocoButton) view.findViewById(R.id.donation_confirmation_btnConfirm);
        confirmButton.setOnClickListener(this);

        totalView.setText(CurrencyFormatter.format(donation.getOrder().getTotal()));

        // The request starts before the adapter is attached. The response adds to this same
        // adapter object, so its rows appear once setAdapter runs.
        loadBankAccounts();

        bankAccountList.setAdapter(accountAdapter);

        return view;
    }
}
