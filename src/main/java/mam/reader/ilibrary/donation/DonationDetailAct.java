/*
 * Shows one donation order, fetched by a Volley POST using the order id from the launching intent:
 * the response fills the header texts, the bank account list and the donated-book rows of a
 * ListView. When the order is not opened in "confirm" mode, the user can upload a payment proof.
 * The flow runs confirmation dialog, then source chooser, then camera or gallery, then
 * onActivityResult, which decodes a downsampled bitmap and crops it square. startUpload then
 * Base64-encodes it into encodedPhoto, and UploadTask POSTs it and closes the screen on the ok
 * code. A broadcast receiver, registered only between onResume and onPause, turns an upload-result
 * broadcast into the activity result and a message.
 */
package mam.reader.ilibrary.donation;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import mam.reader.ijogja.R;
import mam.reader.ilibrary.api.ApiConfig;
import mam.reader.ilibrary.app.AksaramayaApp;
import mam.reader.ilibrary.model.donation.BankAccount;
import mam.reader.ilibrary.model.donation.DonationBook;
import mam.reader.ilibrary.model.donation.DonationPayment;
import mam.reader.ilibrary.util.ApiResponse;
import mam.reader.ilibrary.util.CurrencyFormatter;
import mam.reader.ilibrary.view.MocoButton;
import mam.reader.ilibrary.view.MocoTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DonationDetailAct extends FragmentActivity implements View.OnClickListener,
        DonationBookAdapter.DonationBookListener {

    /**
     * Target for the longest side when downsampling; because the sample size is a power of two,
     * decoded images can stay larger than this, up to almost twice it.
     */
    int maxImageSize = 250;
    Activity activity;
    AksaramayaApp app;

    View paymentsView;
    ListView booksList;
    DonationBookAdapter bookAdapter;

    MocoTextView orderIdText, totalText, expiryText, transactionDateText, transactionMethodText,
            instructionText;
    MocoButton uploadButton;

    String orderId;
    ArrayList<BankAccount> bankAccounts;
    DonationPayment payment;

    //region upload
    int donationId;
    Bitmap photo;
    static int CAMERA_REQUEST_CODE = 1;
    static int GALLERY_REQUEST_CODE = 2;
    /**
     * Created in onCreate and registered in onResume, so it exists before the first
     * registerReceiver call.
     */
    UploadResultReceiver uploadResultReceiver;
    //endregion

    private static int sampleSizeFor(double ratio) {
        int p = (int) Math.floor(ratio);
        int sampleSize = Integer.highestOneBit(p);
        return (sampleSize == 0) ? 1 : sampleSize;
    }

    void initViews() {
        View header = LayoutInflater.from(this).inflate(R.layout.donation_detail_header, null);

        booksList = (ListView) findViewById(R.id.donation_detail_lvBooks);
        // The header is added before setAdapter, which older platform versions require for
        // ListView headers.
        booksList.addHeaderView(header);
        bookAdapter = new DonationBookAdapter(activity, R.layout.donation_book_adapter_4);
        booksList.setAdapter(bookAdapter);

        orderIdText = (MocoTextView) findViewById(R.id.donation_detail_tvOrderId);
        expiryText = (MocoTextView) findViewById(R.id.donation_detail_tvEnd);
        transactionDateText = (MocoTextView) findViewById(R.id.donation_detail_tvTransactionDate);
        transactionMethodText = (MocoTextView) findViewById(R.id.donation_detail_tvTransactionMethod);
        totalText = (MocoTextView) findViewById(R.id.donation_detail_tvTotal);

        instructionText = (MocoTextView) findViewById(R.id.donation_detail_header_instruksi);

        uploadButton = (MocoButton) findViewById(R.id.donation_detail_btnUpload);
        uploadButton.setOnClickListener(this);

        paymentsView = findViewById(R.id.donation_detail_vPayments);
        paymentsView.setOnClickListener(this);
    }

    /**
     * Loads the order details: bank accounts, payment and donated books (asynchronous network call)
     */
    void fetchOrderDetails() {

        //put request data to model
        JSONObject jsonRequest = new JSONObject();
        // If a put fails, the exception is only printed and the request is still sent with
        // whatever fields were added.
        try {
            app.log(this, "Order ID : " + orderId);
            jsonRequest.put("access_token", app.getAccessToken());
            jsonRequest.put("order_id", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonData) {

                app.log(this, jsonData.toString());

                ApiResponse response = new ApiResponse(activity, jsonData);
                // Nothing is shown on a non-ok code; only the error listener reports network
                // failures.
                boolean isSuccess = response.getCode() == ApiConfig.ResponseKeys.okCode;
                if (isSuccess) {
                    orderIdText.setText("Order Id : " + orderId);
                    JSONArray jBankAccounts;
                    try {
                        jBankAccounts = response.getData().getJSONArray("Account_destination");
                        // bankAccounts is only assigned when the array has entries; otherwise it
                        // keeps its previous value, initially null, and that value is what onClick
                        // passes to the dialog.
                        if (jBankAccounts.length() > 0) {
                            bankAccounts = new ArrayList<>();
                            for (int i = 0; i < jBankAccounts.length(); i++) {
                                JSONObject jBankAccount = jBankAccounts.getJSONObject(i);
                                bankAccounts.add(BankAccount.fromJson(jBankAccount));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    JSONObject jPayment;
                    try {
                        jPayment = response.getData().getJSONObject("Payment");
                        payment = DonationPayment.fromJson(jPayment);
                        expiryText.setText(payment.getExpiredDate());
                        transactionDateText.setText(payment.getDate());
                        totalText.setText(CurrencyFormatter.format(payment.getTotal()));
                        transactionMethodText.setText(payment.getMethod());

                        // The bank-account row is shown only for an exact "Transfer Manual" method
                        // string; any other method hides it, so its click handler cannot be
                        // reached.
                        if (payment.getMethod().equals("Transfer Manual")) {
                            paymentsView.setVisibility(View.VISIBLE);
                        } else {
                            paymentsView.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                    }

                    JSONArray jDonations;
                    try {
                        jDonations = response.getData().getJSONArray("Donations_list");
                        if (jDonations.length() > 0) {
                            for (int i = 0; i < jDonations.length(); i++) {
                                JSONObject jDonation = jDonations.getJSONObject(i);
                                DonationBook donationBook = DonationBook.fromJson(jDonation);
                                // Rows are appended, not replaced; this relies on
                                // fetchOrderDetails running once, from onCreate.
                                bookAdapter.add(donationBook);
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
                // Volley delivers both listeners on the main thread, so the views above are
                // updated directly.
                app.showMessage(app.getErrorMessage(error));
            }
        };

        JsonObjectRequest orderDetailRequest =
                new JsonObjectRequest(Request.Method.POST, app.getBaseUrl() + ApiConfig.detailDonationConfirmationUrl,
                        jsonRequest, listener, errorListener);
        app.log(this, orderDetailRequest.getUrl());
        app.log(this, jsonRequest.toString());
        // The request runs asynchronously; this method returns before any field above is filled.
        app.getRequestQueue().add(orderDetailRequest);
    }

    //region ga kepakai
    @Override
    public void onDelete(DonationBook book) {

    }

    @Override
    public void onEdit(DonationBook book) {

    }
    //endregion

    /**
     * Click handler of the back button.
     *
     * @param view
     */
    public void back(View view) {
        finish();
    }

    //region upload
    final Context context = this;

    /**
     * First step of the upload flow, reached from the upload button. The confirm button opens the
     * image source chooser; the cancel button only closes the dialog.
     */
    public void showConfirmationDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog_confirmation);

        // These fields are reassigned each time the dialog is built, so they always refer to the
        // latest dialog.
        cancelButton = (MocoButton) dialog.findViewById(R.id.alert_dialog_confirmation_btnkembali);
        confirmButton = (MocoButton) dialog.findViewById(R.id.alert_dialog_confirmation_btnconfirm);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageSourceDialog();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void showImageSourceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Index 0 is the camera and index 1 the gallery, matching the order of the two labels.
        builder.setItems(new CharSequence[]{"Ambil Foto", "Pilih dari Galeri"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // The camera opens only when the storage write permission check returns true;
                    // otherwise this tap does nothing further here.
                    if (app.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        openCamera();
                    }
                } else {
                    openGallery();
                }
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    //start of: methods to upload a photo
    private MocoButton cancelButton;
    private MocoButton confirmButton;
    Uri photoUri;

    /**
     * Inserts an empty MediaStore image entry to get a content URI and asks the camera to write
     * the full-size photo there. The URI is kept in photoUri because the camera result intent may
     * carry no data, and onActivityResult then falls back to it.
     */
    public void openCamera() {
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "IMG_" + timestamp + ".jpg");
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
    }

    /**
     * The picked image's URI comes back as the result intent's data; CATEGORY_OPENABLE limits the
     * choices to content that can be opened as a stream.
     */
    void openGallery() {

        Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(galleryIntent, GALLERY_REQUEST_CODE);
    }

    /**
     * Requires photo to be set; the encoded string is stored in encodedPhoto, which doInBackground
     * reads directly, so the execute argument is not what gets sent.
     */
    void startUpload() {
        app.log(this, "Start Service Upload");
        encodedPhoto = encodeToBase64(photo);
        new UploadTask().execute(encodedPhoto);
    }

    /**
     * Decodes in two passes over two separately opened streams: the first reads only the bounds,
     * the second decodes with a power-of-two sample size. It returns null when the bounds cannot
     * be read, reported as -1, and may also return null if the second decode fails.
     */
    public Bitmap loadScaledBitmap(Uri imageUri) throws IOException {
        InputStream input = getContentResolver().openInputStream(imageUri);
        Bitmap img = null;
        int dim;
        double ratio;

        BitmapFactory.Options dbo = new BitmapFactory.Options();
        dbo.inJustDecodeBounds = true;
        dbo.inDither = true;
        dbo.inPreferredConfig = Bitmap.Config.ARGB_8888;

        BitmapFactory.decodeStream(input, null, dbo);
        input.close();

        if ((dbo.outWidth == -1) || (dbo.outHeight == -1)) {
            img = null;
        } else {
            if (dbo.outHeight > dbo.outWidth) {
                dim = dbo.outHeight;
            } else {
                dim = dbo.outWidth;
            }

            // ratio of the largest side to the maximum size, used for the sample size
            if (dim > maxImageSize) {
                // Integer division happens before the widening to double, so the fraction is
                // dropped. Example: a 900 px side gives 900 / 250 = 3, sample size 2, about 450
                // px; a 1000 px side gives 4, sample size 4, 250 px.
                ratio = dim / maxImageSize;
            } else {
                ratio = 1.0;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = DonationDetailAct.sampleSizeFor(ratio);
            options.inDither = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            input = this.getContentResolver().openInputStream(imageUri);
            img = BitmapFactory.decodeStream(input, null, options);
            input.close();

        }

        return img;
    }
    //end of: methods to upload a photo

    public String encodeToBase64(Bitmap image) {
        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOS);
        return Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT);
    }

    public String encodedPhoto;

    /**
     * an asynchronous task, it will run in background to avoid ui blocking, and doInBackground()
     * is confined not to update ui directly
     */
    class UploadTask extends AsyncTask<String, Integer, String> {

        int resultCode;
        String errorMessage;

        @Override
        protected String doInBackground(String... params) {
            try {
                //try to upload to backend
                URL url=new URL(app.getBaseUrl()+ApiConfig.uploadConfirmationUrl+"?access_token="+app.getAccessToken()+"&id_donation="+donationId);
                app.log(this, url.toString());
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.addRequestProperty("Content-type", "canvas/upload");
                con.setDoOutput(true);
                OutputStream os = con.getOutputStream();
                // The body is the Base64 PNG behind a data-URI prefix.
                os.write(("data:image/png;base64," + encodedPhoto).getBytes());
                con.connect();
                //read the response
                InputStream is = con.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                StringBuffer sb = new StringBuffer();
                String line = null;

                // Read Server Response
                while((line = reader.readLine()) != null)
                {
                    // Append server response in string
                    sb.append(line);
                }
                String result=sb.toString();

                //get the result code
                JSONObject response = new JSONObject(result);
                JSONObject meta = response.getJSONObject(ApiConfig.ResponseKeys.metaKey);
                this.resultCode = meta.getInt(ApiConfig.ResponseKeys.codeKey);
                // getString throws if error_message is absent; the catch below then returns with
                // resultCode already set from the meta code.
                this.errorMessage = meta.getString("error_message");
                return null;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            uploadButton.setText("Harap Menunggu...");
        }

        /**
         * On the ok code the screen closes after the message; any other code leaves it open with
         * the server's error message.
         */
        protected void handleUploadResult(String s) {
            super.onPostExecute(s);

            uploadButton.setText("Upload Bukti Pembayaran");

            if (resultCode == ApiConfig.ResponseKeys.okCode) {
                app.showMessage("Upload Berhasil");
                finish();
            } else {
                app.showError(errorMessage);
            }
        }

        @Override
        protected void onPostExecute(String s) {
            handleUploadResult(s);
        }
    }
    //endregion upload

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Both request codes share one path; a cancelled pick or capture is ignored.
        if ((requestCode == GALLERY_REQUEST_CODE || requestCode == CAMERA_REQUEST_CODE) && resultCode == RESULT_OK) {
            try {
                Bitmap image;
                // Intent data is preferred, covering the gallery and camera apps that return a
                // URI; otherwise the URI created in openCamera is used.
                if (imageReturnedIntent != null && imageReturnedIntent.getData() != null) {
                    image = loadScaledBitmap(imageReturnedIntent.getData());
                } else {
                    if (photoUri == null) {
                        app.showMessage("Gagal, coba ubah foto dengan cara lain");
                        return;
                    }
                    image = loadScaledBitmap(photoUri);
                }
                if (image == null) {
                    app.showMessage("Gagal, coba ubah foto dengan cara lain");
                    return;
                }
                photo = image;
                //crop the image
                int dimension = photo.getWidth() < photo.getHeight() ? photo.getWidth() : photo.getHeight();
                photo = ThumbnailUtils.extractThumbnail(photo, dimension, dimension);
                startUpload();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the package-scoped upload_bukti_transfer broadcast. A missing "succeed" extra counts
     * as failure. The screen stays open and only the result returned to the caller changes.
     */
    class UploadResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared case-insensitively against the same string used for the
            // filter in onResume.
            if (intent.getAction().equalsIgnoreCase(getPackageName() + ".upload_bukti_transfer")) {
                String message;
                int resultCode = RESULT_CANCELED;

                boolean success = intent.getBooleanExtra("succeed", false);
                if (success) {
                    message = "Upload bukti transfer berhasil";
                    resultCode = RESULT_OK;
                } else {
                    message = "Upload bukti transfer gagal";
                }
                DonationDetailAct.this.setResult(resultCode);
                app.showMessage(message);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == paymentsView) {
            BankAccountsDialog dialog = new BankAccountsDialog();
            Bundle params = new Bundle();
            // Passes the list built in fetchOrderDetails, which may be null if the order had no
            // accounts or the request has not finished.
            params.putParcelableArrayList("bankAccounts", bankAccounts);
            dialog.setArguments(params);
            dialog.show(getSupportFragmentManager(), "bank-accounts");
        } else if (view == uploadButton) {
            showConfirmationDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.donation_detail);
        app = (AksaramayaApp) getApplication();
        activity = this;
        initViews();
        // The launching intent must carry extras with a "confirm" string; a missing extras bundle
        // or key throws here. The value "confirm" opens a view-only order without the upload
        // button, and only the other mode reads donationId for the upload.
        if (getIntent().getExtras().getString("confirm").equals("confirm")) {
            orderId = getIntent().getExtras().getString("Order_ID");

            instructionText.setText("Untuk melihat status verifikasi pemesanan anda, silahkan masuk di menu notifikasi pada tab konfirmasi.");
            uploadButton.setVisibility(View.GONE);
        } else {
            orderId = getIntent().getExtras().getString("Order_ID");
            donationId = getIntent().getExtras().getInt("donationId");
            instructionText.setText("Jika dalam 1x24 jam pembayaran anda belum diverifikasi, silahkan upload bukti transfer anda melalui tombol dibawah ini.");
            uploadButton.setVisibility(View.VISIBLE);
        }

        uploadResultReceiver = new UploadResultReceiver();

        fetchOrderDetails();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver is registered exactly while the
        // activity is resumed.
        unregisterReceiver(uploadResultReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter(getPackageName() + ".upload_bukti_transfer");
        registerReceiver(uploadResultReceiver, filter);
    }
}
