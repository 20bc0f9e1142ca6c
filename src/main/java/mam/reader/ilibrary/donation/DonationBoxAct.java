/*
 * Runs a three-step donation checkout: the box of pledged books (step 1), the order summary (step
 * 2) and the payment confirmation (step 3). Each step is a fragment swapped into one container.
 * loadDonations fetches the donation and opens step 1. The box fragment calls onOrder, which
 * requests a summary through orderWithMethod; onOrderNowClicked then saves the order through
 * placeOrder. The saved order either shows confirmation here or hands over to a payment web view.
 * The donation field carries state across steps, and each step's fragment gets it as its
 * "donation" argument.
 */
package mam.reader.ilibrary.donation;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import mam.reader.ijogja.R;
import mam.reader.ilibrary.api.ApiConfig;
import mam.reader.ilibrary.app.AksaramayaApp;
import mam.reader.ilibrary.model.donation.Donation;
import mam.reader.ilibrary.model.donation.DonationBook;
import mam.reader.ilibrary.model.donation.DonationPaymentMethod;
import mam.reader.ilibrary.util.ApiResponse;
import mam.reader.ilibrary.view.MocoButton;
import mam.reader.ilibrary.view.MocoTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class DonationBoxAct extends android.support.v7.app.AppCompatActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener, DonationBoxFragment.OrderListener, DonationSummaryFragment.SummaryListener, DonationBookAdapter.DonationBookListener {


    MocoTextView tvBox, tvSummary, tvConfirmation;
    View emptyView, contentView;
    View container;
    View boxTab, summaryTab, confirmationTab;
    ImageView arrowStep2;
    /**
     * Label views of the three steps, indexed by step position for highlightTab.
     */
    int[] tabIds = {R.id.donation_box_tvBox, R.id.donation_box_tvSummary, R.id.donation_box_tvConfirmation};
    /**
     * The donation being checked out. It is replaced on each successful load and on placeOrder's
     * reply, while orderWithMethod only swaps in a new order.
     */
    Donation donation;
    /**
     * Number of the page last requested. loadDonations increments it before sending, and callers
     * reset it to 0 to fetch from the first page again.
     */
    int page;
    AksaramayaApp app;
    /**
     * Step-label colours used by the show*Fragment methods; highlightTab uses colour resources
     * instead.
     */
    String activeColor = "#F47F22";
    String inactiveColor = "#888888";
    Uri callbackUri;
    /**
     * Request code for the edit screen; a RESULT_OK reply carrying it makes onActivityResult
     * reload the box.
     */
    public static int editRequestCode = 1;
    DonationBoxFragment boxFragment;
    DonationSummaryFragment summaryFragment;
    DonationConfirmationFragment confirmationFragment;
    DonationConfirmationVirtualFragment virtualFragment;
    DonationConfirmationCreditFragment creditFragment;

    @Override
    public void onClick(View v) {
        // Tab taps reach this handler but change nothing; steps move only through the order flow.
        if (v == boxTab || v == summaryTab || v == confirmationTab) return;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        highlightTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Greys every step label first and then colours the one at index, so one label is highlighted
     * at a time; index must be 0 to 2 or the array lookup throws.
     */
    void highlightTab(int index) {
        for (int i = 0; i < tabIds.length; i++) {
            MocoTextView tv = findViewById(tabIds[i]);
            tv.setTextColor(getResources().getColor(R.color.grey));
        }
        MocoTextView tv = findViewById(tabIds[index]);
        tv.setTextColor(getResources().getColor(R.color.base_color));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.donation_box);
        app = (AksaramayaApp) getApplication();
        // bindViews must run before either branch below, since both use emptyView and the step
        // labels.
        bindViews();
        // A launch whose data contains the payment callback path skips loading and goes straight
        // to confirmation. A "bankVacctNo" parameter in the URI selects the virtual account
        // screen, and any other callback shows the credit screen. The callback's data handed on by
        // the payment page ("paymentData") is shown over it in PaymentDataDialog until closed. On
        // this path donation is never loaded, so the field stays null.
        if (getIntent().getData() != null && getIntent().getDataString().contains("v3/donations/ionpay/callback")) {
            callbackUri = getIntent().getData();
            emptyView.setVisibility(View.GONE);
            if (callbackUri.toString().contains("bankVacctNo")) {
                showVirtualConfirmation();
            } else {
                showCreditConfirmation();
            }
            // On recreation the fragment manager restores an already shown dialog itself, so it is
            // only created on a first launch.
            if (savedInstanceState == null && getIntent().hasExtra("paymentData")) {
                PaymentDataDialog dialog = new PaymentDataDialog();
                dialog.setArguments(getIntent().getBundleExtra("paymentData"));
                dialog.show(getSupportFragmentManager(), "payment-data");
            }
        } else {
            loadDonations();
        }
    }

    @Override
    public void onOrderNowClicked(Donation donation) {
        app.log(this, "Payment Method Code :  " + donation.getOrder().getPaymentMethodCode());
        placeOrder(donation);
    }

    @Override
    public void onEdit(DonationBook book) {
        editBook(book);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful edit refetches from page 1: page is reset to 0 because loadDonations
        // pre-increments it.
        if (requestCode == editRequestCode && resultCode == RESULT_OK) {
            page = 0;
            loadDonations();
        }
    }

    /**
     * Step 1: only the first label is active. The new fragment reads donation from its arguments,
     * so this must run after donation is set.
     */
    void showBoxFragment() {
        tvBox.setTextColor(Color.parseColor(activeColor));
        tvSummary.setTextColor(Color.parseColor(inactiveColor));
        tvConfirmation.setTextColor(Color.parseColor(inactiveColor));

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        boxFragment = new DonationBoxFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("donation", donation);
        boxFragment.setArguments(bundle);
        transaction.replace(R.id.donation_box_container, boxFragment);
        transaction.commit();
    }

    /**
     * Step 2: the first two labels are active and arrowStep2 gets another image. It logs the order
     * id, so donation and its order must be non-null, as they are after orderWithMethod succeeds.
     */
    void showSummaryFragment() {
        tvBox.setTextColor(Color.parseColor(activeColor));
        tvSummary.setTextColor(Color.parseColor(activeColor));
        arrowStep2.setImageResource(R.drawable.load_category);
        tvConfirmation.setTextColor(Color.parseColor(inactiveColor));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        summaryFragment = new DonationSummaryFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("donation", donation);
        app.log(this, "ORDER ID " + donation.getOrder().getOrderId());
        summaryFragment.setArguments(bundle);
        transaction.replace(R.id.donation_box_container, summaryFragment);
        transaction.commit();
    }

    /**
     * Step 3 for the payment code that needs manual confirmation: all labels are active, and the
     * current donation is passed on.
     */
    void showConfirmationFragment() {
        tvBox.setTextColor(Color.parseColor(activeColor));
        tvSummary.setTextColor(Color.parseColor(activeColor));
        tvConfirmation.setTextColor(Color.parseColor(activeColor));

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        confirmationFragment = new DonationConfirmationFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("donation", donation);
        confirmationFragment.setArguments(bundle);

        transaction.replace(R.id.donation_box_container, confirmationFragment);
        transaction.commit();
    }

    /**
     * Virtual-account form of step 3. On the callback path donation is null, so the fragment
     * receives a null "donation" argument.
     */
    void showVirtualConfirmation() {
        tvBox.setTextColor(Color.parseColor(activeColor));
        tvSummary.setTextColor(Color.parseColor(activeColor));
        tvConfirmation.setTextColor(Color.parseColor(activeColor));

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        virtualFragment = new DonationConfirmationVirtualFragment();
        summaryFragment = new DonationSummaryFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("donation", donation);
        virtualFragment.setArguments(bundle);

        transaction.replace(R.id.donation_box_container, virtualFragment);
        transaction.commit();
    }

    /**
     * Credit form of step 3; its fragment gets no arguments.
     */
    void showCreditConfirmation() {
        tvBox.setTextColor(Color.parseColor(activeColor));
        tvSummary.setTextColor(Color.parseColor(activeColor));
        tvConfirmation.setTextColor(Color.parseColor(activeColor));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        creditFragment = new DonationConfirmationCreditFragment();

        transaction.replace(R.id.donation_box_container, creditFragment);
        transaction.commit();
    }

    /**
     * Looks up the container, the empty/content views and the three tabs with their labels, and
     * registers this activity for tab clicks.
     */
    void bindViews() {
        emptyView = findViewById(R.id.donation_box_vEmpty);
        contentView = findViewById(R.id.donation_box_vContent);

        boxTab = findViewById(R.id.donation_box_tabBox);
        tvBox = findViewById(R.id.donation_box_tvBox);
        summaryTab = findViewById(R.id.donation_box_tabSummary);
        tvSummary = findViewById(R.id.donation_box_tvSummary);
        arrowStep2 = findViewById(R.id.donation_box_ivArrowStep2);
        confirmationTab = findViewById(R.id.donation_box_tabConfirmation);
        tvConfirmation = findViewById(R.id.donation_box_tvConfirmation);

        boxTab.setOnClickListener(this);
        summaryTab.setOnClickListener(this);
        confirmationTab.setOnClickListener(this);

        container = findViewById(R.id.donation_box_container);
    }

    /**
     * Ends the activity whatever step is showing.
     */
    public void back(View v) {
        finish();
    }

    /**
     * Posts the token, page and page size to the donation-box endpoint. On the OK code it shows
     * the content view, parses the donation and opens step 1; on any other code it shows the empty
     * view.
     */
    void loadDonations() {
        JSONObject json = new JSONObject();

        try {
            json.put("access_token", app.getAccessToken());
            // Pre-increment: a fresh activity has page 0 and so asks for page 1.
            json.put("page", ++page);
            json.put("per_page", app.perPage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Response.Listener<JSONObject> sl = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                app.log(this, response.toString());
                ApiResponse api = new ApiResponse(DonationBoxAct.this, response);
                if (api.getCode() == ApiConfig.ResponseKeys.okCode) {
                    emptyView.setVisibility(View.GONE);
                    contentView.setVisibility(View.VISIBLE);
                    donation = Donation.fromJson(api.getData());
                    showBoxFragment();
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.GONE);
                }
            }
        };

        Response.ErrorListener el = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Rolls back the increment so the next call asks for the same page: with page 1,
                // it becomes 2 for the request and returns to 1 on error.
                page--;
            }
        };

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, app.getBaseUrl() + ApiConfig.donationBox2Url, json, sl, el);
        app.log(this, request.getUrl());
        app.log(this, json.toString());
        app.getRequestQueue().add(request);

    }

    /**
     * Moves from step 2 to step 3. The summary button reads "Harap Tunggu ..." while the request
     * runs and is set back to "Pesan Sekarang" when a response or an error arrives.
     */
    void placeOrder(Donation donation) {
        // Finds the button of the summary fragment through the activity's view tree, so that
        // fragment must be showing when this runs.
        MocoButton btn = findViewById(R.id.donation_summary_btnOrderNow);
        btn.setText("Harap Tunggu ...");
        JSONObject json = new JSONObject();
        try {
            json.put("access_token", app.getAccessToken());
            // Both ids come from the order that orderWithMethod stored on the donation.
            json.put("payment_method_id", donation.getOrder().getPaymentMethodId());
            json.put("order_id", donation.getOrder().getOrderId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Response.Listener<JSONObject> sl = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                app.log(this, response.toString());
                ApiResponse api = new ApiResponse(DonationBoxAct.this, response);
                if (api.getCode() == ApiConfig.ResponseKeys.okCode) {
                    MocoButton btn = findViewById(R.id.donation_summary_btnOrderNow);
                    btn.setText("Pesan Sekarang");
                    DonationBoxAct.this.donation = Donation.fromJson(api.getData());
                    // Here donation is the method parameter, which shadows the field, so the code
                    // compared is the one passed in, not the one just parsed.
                    String paycode = donation.getOrder().getPaymentMethodCode();
                    if (paycode.equals(app.confirmationPaymentCode)) {
                        showConfirmationFragment();
                    } else {
                        // Any other payment code continues in the payment web view with the saved
                        // donation. This activity closes, so back does not return to the summary.
                        Intent intent = new Intent(getBaseContext(), Donation_pay_webview.class);
                        intent.putExtra("donation", DonationBoxAct.this.donation);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    MocoButton btn = findViewById(R.id.donation_summary_btnOrderNow);
                    btn.setText("Pesan Sekarang");
                    app.showMessage(api.getMessage());
                }
            }
        };

        Response.ErrorListener el = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MocoButton btn = findViewById(R.id.donation_summary_btnOrderNow);
                btn.setText("Pesan Sekarang");
                app.showMessage(app.getErrorMessage(error));
            }
        };

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, app.getBaseUrl() + ApiConfig.saveDonationUrl, json, sl, el);
        app.log(this, request.getUrl());
        app.log(this, json.toString());
        app.getRequestQueue().add(request);
    }

    @Override
    public void onOrder(Donation donation, DonationPaymentMethod method) {
        orderWithMethod(donation, method);
    }


    @Override
    public void onDelete(DonationBook book) {
        removeBook(book);
    }

    /**
     * Opens DonationAct in edit mode with the book and the current donation; its result comes back
     * to onActivityResult under editRequestCode.
     */
    void editBook(DonationBook book) {
        Intent intent = new Intent(this, DonationAct.class);
        intent.putExtra("editMode", true);
        intent.putExtra("donationBook", book);
        intent.putExtra("donation", donation);
        startActivityForResult(intent, editRequestCode);
    }

    /**
     * Deletes one book from the box by its box id. On the OK code it reloads from page 1, so the
     * list reflects the deletion.
     */
    void removeBook(DonationBook book) {
        JSONObject json = new JSONObject();
        try {
            json.put("access_token", app.getAccessToken());
            json.put("donation_box_id", book.getDonationBoxId());
        } catch (JSONException e) {

        }

        Response.Listener<JSONObject> sl = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ApiResponse api = new ApiResponse(DonationBoxAct.this, response);
                if (api.getCode() == ApiConfig.ResponseKeys.okCode) {
                    page = 0;
                    loadDonations();
                }
            }
        };

        Response.ErrorListener el = new Response.ErrorListener() {
            // Errors leave the screen as it is.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, app.getBaseUrl() + ApiConfig.deleteDonationBoxUrl, json, sl, el);
        app.getRequestQueue().add(request);
    }

    /**
     * Moves from step 1 to step 2 by requesting a summary for the chosen payment method. The step
     * 1 button shows "Harap Tunggu ..." until a response arrives, and it returns to "Pesan Donasi"
     * on a non-200 code or an error.
     */
    void orderWithMethod(Donation donation, DonationPaymentMethod method) {
        // Finds the button of the box fragment through the activity's view tree, so step 1 must be
        // showing.
        MocoButton boxOrder = findViewById(R.id.donation_box_fragment_btnOrder);
        boxOrder.setText("Harap Tunggu ...");

        JSONObject json = new JSONObject();
        try {
            json.put("access_token", app.getAccessToken());
            // Only the token and the payment method id go into the body.
            json.put("payment_method_id", method.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Response.Listener<JSONObject> sl = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ApiResponse api = new ApiResponse(DonationBoxAct.this, response);
                if (api.getCode() == ApiConfig.ResponseKeys.okCode) {
                    // Only the order part of the reply is kept, merged into the donation already
                    // loaded, so its books and payment methods carry into step 2. The button keeps
                    // its waiting text because the summary replaces the box fragment.
                    Donation d = Donation.fromJson(api.getData());
                    DonationBoxAct.this.donation.setOrder(d.getOrder());
                    showSummaryFragment();
                } else {
                    MocoButton boxOrder = findViewById(R.id.donation_box_fragment_btnOrder);
                    boxOrder.setText("Pesan Donasi");
                }
            }
        };

        Response.ErrorListener el = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                MocoButton boxOrder = findViewById(R.id.donation_box_fragment_btnOrder);
                boxOrder.setText("Pesan Donasi");
                app.showMessage(app.getErrorMessage(error));
            }
        };

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, app.getBaseUrl() + ApiConfig.donationSummaryUrl, json, sl, el);
        app.log(this, request.getUrl());
        app.log(this, json.toString());
        app.getRequestQueue().add(request);

    }


}
