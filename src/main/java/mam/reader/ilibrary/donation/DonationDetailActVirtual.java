/*
 * Shows the details of one virtual-account donation order and lets the donor upload a photo as
 * proof of transfer. onCreate reads the order id from the intent, and also the donation id unless
 * the "confirm" extra equals "confirm". It then builds the list header and posts one Volley
 * request, whose response fills the header fields, bank accounts, payment, callback data and book
 * list. Uploading runs from the upload button through a confirmation dialog and an image-source
 * chooser to the camera or gallery. onActivityResult decodes the image downscaled, crops it square
 * and Base64-encodes it as PNG, and UploadTask sends it in the background; a receiver, registered
 * only while resumed, reports broadcast upload results.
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
import mam.reader.ilibrary.model.donation.DonationCallback;
import mam.reader.ilibrary.model.donation.DonationPayment;
import mam.reader.ilibrary.util.ApiResponse;
import mam.reader.ilibrary.view.MocoButton;
import mam.reader.ilibrary.view.MocoTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click listener for the payment-guide text and the upload button, and as the book
 * adapter's listener, whose edit and delete callbacks are empty here.
 */
public class DonationDetailActVirtual extends FragmentActivity implements View.OnClickListener, DonationBookAdapter.DonationBookListener {

	/**
	 * Header views filled by requestOrderDetails from the callback and payment sections of the
	 * response.
	 */
	MocoTextView tvVaNumber;
	MocoTextView tvDonationDate;
	MocoTextView tvReference;
	MocoTextView tvTransactionId;
	MocoTextView tvPaymentGuide;
	private MocoButton btnCancel;
	private MocoButton btnConfirm;
	MocoTextView tvInstruction;
	ListView lvBooks;
	MocoButton btnUpload;
	
	/* Adapter */
	DonationBookAdapter bookAdapter;
	
	/* Data */
	String paymentUrl;
	/**
	 * Sent as id_donation with the upload; read from the intent only when the order is not yet
	 * confirmed, so it stays 0 in the confirm case, where the upload button is hidden.
	 */
	int donationId;
	/**
	 * Sent as order_id in the detail request; read in both onCreate branches.
	 */
	String orderId;
	/**
	 * Passed to the payment-help dialog; null until a response with data_callback has been parsed.
	 */
	String bankTutorialUrl;
	/**
	 * Replaced by a new list only when the response lists at least one destination account;
	 * otherwise it keeps its previous value.
	 */
	ArrayList<BankAccount> bankAccounts;
	/**
	 * Parsed before the callback section so the header date line can use it.
	 */
	DonationPayment payment;
	DonationCallback callbackData;
	DonationDetailActVirtual.UploadResultReceiver uploadReceiver;
	
	AksaramayaApp app;
	Activity activity;

	/**
	 * Request codes that onActivityResult accepts; camera and gallery results then share the same
	 * decode path.
	 */
	static int requestCameraCode = 1;
	static int requestGalleryCode = 2;
	
	/**
	 * Base64 PNG set by uploadPhoto; UploadTask reads this field in the background rather than its
	 * params.
	 */
	public String encodedPhoto;
	/**
	 * Target in pixels for the longer side when choosing the decode sample size; because sampling
	 * only divides by powers of two, the decoded longer side can stay just under twice this, e.g.
	 * 499 px stays 499.
	 */
	int maxImageSize = 250;
	/**
	 * MediaStore entry the camera writes into; read back when the capture result carries no data
	 * URI.
	 */
	Uri photoUri;
	final Context context = this;
	Bitmap photoBitmap; 
	/**
	 * Turns a scale ratio into a power-of-two sample size no larger than the ratio: 4.8 floors to
	 * 4 and gives 4, 3.9 gives 2, and 1.0 gives 1. A ratio that floors to 0 would give
	 * highestOneBit 0, which maps to 1.
	 */
	private static int calculateSampleSize(double ratio) {
        int sampleNumber = (int) Math.floor(ratio);
        int powerOfTwo = Integer.highestOneBit(sampleNumber);
        return powerOfTwo == 0 ? 1 : powerOfTwo;
    }
	
	 /**
	  * Item 0 is the camera and item 1 is the gallery. The camera opens only when
	  * app.checkPermission reports the write-storage permission; otherwise the tap does nothing
	  * here.
	  */
	 private void showImageSourceDialog() {
	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        String[] items = new String[] {"Ambil Foto", "Pilih dari Galeri"};

	        builder.setItems(items, new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                if (which == 0) {
	                    if (app.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE))
	                        openCamera();
	                }
	                else
	                    openGallery();
	            }
	        });

	        AlertDialog dialog = builder.create();
	        dialog.show();
	    }
	 
	 /**
	  * Decodes in two passes over two separate streams: first only the bounds, then the pixels
	  * with a sample size that moves the longer side toward maxImageSize. Returns null when the
	  * bounds pass cannot read a size, and throws if the URI cannot be opened.
	  */
	 public Bitmap loadBitmap(Uri imageUri) throws FileNotFoundException, IOException {
	        BitmapFactory.Options options = new BitmapFactory.Options();
	        InputStream in = getContentResolver().openInputStream(imageUri);
	        options.inJustDecodeBounds = true;
	        options.inDither = true;
	        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
	        // With inJustDecodeBounds set no bitmap is returned; only outWidth and outHeight are
	        // filled, and they stay -1 when decoding fails.
	        BitmapFactory.decodeStream(in, null, options);
	        in.close();

	        int srcWidth = options.outWidth;
	        int srcHeight = options.outHeight;

	        if (srcWidth != -1 && srcHeight != -1) {
	            double ratio = 0;
	            int largestDimension = (srcHeight > srcWidth) ? srcHeight
	                    : srcWidth;
	            // Example: a 1000x3000 image gives ratio 12, sample size 8 and a 125x375 bitmap;
	            // an image already within 250 px keeps ratio 1 and is decoded at full size.
	            if (largestDimension > maxImageSize) ratio = (1.0 * largestDimension / maxImageSize);
	            else ratio = 1.0;
	            // A fresh Options object leaves inJustDecodeBounds false, so the second pass
	            // returns real pixels.
	            options = new BitmapFactory.Options();
	            options.inSampleSize = calculateSampleSize(ratio);

	            // Allocate bitmap
	            options.inDither = true;
	            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
	            // The first stream has already been read, so the URI is opened a second time.
	            InputStream in2 = getContentResolver().openInputStream(
	                    imageUri);
	            Bitmap bmp = BitmapFactory.decodeStream(in2, null, options);
	            in2.close();

	            return bmp;
	        }
	        return null;
	    }
	 
	 /**
	  * PNG is lossless, so the quality value 100 has no effect; Base64.DEFAULT wraps the output
	  * with line breaks.
	  */
	 public String encodeBitmapToBase64(Bitmap img) {

	        ByteArrayOutputStream stream = new ByteArrayOutputStream();
	        img.compress(Bitmap.CompressFormat.PNG, 100, stream);
	        return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
	    }

	/**
	 * Must run after setContentView and after the activity field is set, because the adapter is
	 * built with that field.
	 */
	void initViews()
	{
		/* Initiate header */
		View header = LayoutInflater.from(this).inflate(R.layout.donation_detail_header_virtual, null);
		lvBooks = (ListView) findViewById(R.id.donation_detail_virtual_lvBooks);
		// The header is added before setAdapter, which older Android versions require for header
		// views.
		lvBooks.addHeaderView(header);
		bookAdapter = new DonationBookAdapter(activity, R.layout.donation_book_adapter_4);
		lvBooks.setAdapter(bookAdapter);

		tvVaNumber = (MocoTextView) findViewById(R.id.donation_detail_header_virtual_tvnova);
		tvDonationDate = (MocoTextView) findViewById(R.id.donation_detail_header_virtual_tvtanggal);
		tvReference = (MocoTextView) findViewById(R.id.donation_detail_header_virtual_tvnoref);
		tvTransactionId = (MocoTextView) findViewById(R.id.donation_detail_header_virtual_tvtransactionid);
		tvInstruction = (MocoTextView) findViewById(R.id.donation_detail_header_virtual_instruksi);
		btnUpload = (MocoButton) findViewById(R.id.donation_detail_virtual_btnUpload);
		btnUpload.setOnClickListener(this);
		tvPaymentGuide = (MocoTextView) findViewById(R.id.donation_detail_header_virtuall_panduan);
		tvPaymentGuide.setOnClickListener(this);
	}
	
	/**
	 * Left empty, so delete callbacks from the adapter change nothing on this screen.
	 */
	@Override
	public void onDelete(DonationBook book) {

	}
	
	/**
	 * Posts the access token and order id to the donation-confirmation detail endpoint. Each
	 * response section is parsed in its own try block, so a missing key skips only that section
	 * and the others still load.
	 */
	void requestOrderDetails()
	{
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
                   ApiResponse apiResponse = new ApiResponse(activity, response);
                   
                   // Sections are read only for code 200; for any other code this listener does
                   // nothing further.
                   if (apiResponse.getCode() == HttpURLConnection.HTTP_OK)
                   {
                   	/* Bank Account */
                   	try {
       					JSONArray json = apiResponse.getData().getJSONArray("Account_destination");
       					if (json.length() > 0)
       					{
       						bankAccounts = new ArrayList<BankAccount>();
       						
       						for (int i = 0; i < json.length(); i++)
       							bankAccounts.add(BankAccount.fromJson(json.getJSONObject(i)));
       					}
       				} catch (JSONException e) {
       					e.printStackTrace();
       				}

                   	try {
       					// A missing Payment key is ignored silently, and payment keeps its earlier
       					// value, null on first load.
       					JSONObject json = apiResponse.getData().getJSONObject("Payment");
       					payment = DonationPayment.fromJson(json);
       				} catch (JSONException e) {}
                   	
                   	try {
       					JSONObject json = apiResponse.getData().getJSONObject("data_callback");
       					callbackData = DonationCallback.fromJson(json);
       					tvVaNumber.setText("Nomor VA " + callbackData.getVaNumber());
       					if (payment != null)
       						tvDonationDate.setText(payment.getDate() + " - " + payment.getTime());
       					tvReference.setText(callbackData.getReference());
       					tvTransactionId.setText(callbackData.getTransactionId());
       					paymentUrl = callbackData.getPaymentUrl();
       					app.log(this, "No Reference : " + callbackData.getReference());
       					bankTutorialUrl = callbackData.getBankTutorial();
       				} catch (JSONException e) {}
       					
                   	/* List Donation Book */
                   	try {
       					// Books are appended without clearing the adapter first; onCreate issues
       					// this request once.
       					JSONArray json = apiResponse.getData().getJSONArray("Donations_list");
       					if (json.length() > 0)
       					{
       						for (int i = 0; i < json.length(); i++)
       							bookAdapter.add(DonationBook.fromJson(json.getJSONObject(i)));
       					}
       				} catch (JSONException e) {
       					e.printStackTrace();
       				}
                }
               }
           };
           // On a request error the header fields stay empty and the user is told.
           Response.ErrorListener errorListener = new Response.ErrorListener() {

               @Override
               public void onErrorResponse(VolleyError error) {
                   app.showMessage(app.getErrorMessage(error));
               }
           };

           // Volley delivers both listeners on the main thread, so they can set the views
           // directly.
           JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, app.getBaseUrl() + ApiConfig.detailDonationConfirmationUrl, data, listener, errorListener);
           // Only the URL is logged; the token travels in the JSON body.
           app.log(this, request.getUrl());
           app.getRequestQueue().add(request);
	}
	
	/**
	 * Left empty, so edit callbacks from the adapter are ignored.
	 */
	@Override
	public void onEdit(DonationBook book) {
		
	}
	
	/**
	 * Finishes without setting a result itself; any result set earlier by the upload receiver is
	 * kept.
	 */
	public void back(View view) {
		finish();
	}
	
	/**
	 * Creates an empty MediaStore image entry, keeps its URI in photoUri and asks the camera app
	 * to write the full-size picture there; the timestamp only forms the entry's title.
	 */
	public void openCamera() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "IMG_" + timeStamp + ".jpg");

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If insert returns null, onActivityResult reports failure when the capture also returns
        // no data URI.
        photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(cameraIntent, requestCameraCode);
    } 
	 
    /**
     * Asks for any openable image; the pick comes back as a content URI in the result intent's
     * data.
     */
    void openGallery() {
        // Or use ACTION_PICK
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, requestGalleryCode);
    }
    
    /**
     * Requires photoBitmap to be set. The encoded string is stored in encodedPhoto, which the task
     * reads directly, and is also passed as the task parameter.
     */
    void uploadPhoto() {
    	encodedPhoto = encodeBitmapToBase64(photoBitmap);
        new UploadTask().execute(encodedPhoto);
    }
    
    /**
     * Confirming opens the image-source chooser and then closes this dialog; cancelling only
     * closes it. The button fields are replaced each time the dialog is built.
     */
    public void showUploadConfirmation() {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_dialog_confirmation);
		btnCancel = (MocoButton) dialog.findViewById(R.id.alert_dialog_confirmation_btnkembali);
		btnConfirm = (MocoButton) dialog.findViewById(R.id.alert_dialog_confirmation_btnconfirm);

		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btnConfirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showImageSourceDialog();
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	// Listener dipanggil setelah kita memilih gambar
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Results with other request codes, and cancelled picks or captures, are ignored.
        if ((requestCode == requestGalleryCode || requestCode == requestCameraCode) && resultCode == RESULT_OK) {
            try {
                // A capture with EXTRA_OUTPUT can return no intent, or one without data. In that case
                // the picture is in photoUri.
                if (imageReturnedIntent != null && imageReturnedIntent.getData() != null)
                	photoBitmap = loadBitmap(imageReturnedIntent.getData());
                else {
                    if (photoUri == null) {
                        app.showMessage("Gagal, coba ubah foto dengan cara lain");
                        return;
                    }
                    photoBitmap = loadBitmap(photoUri);
                }
                // loadBitmap returns null when the image size could not be read.
                if (photoBitmap == null) {
                    app.showMessage("Gagal, coba ubah foto dengan cara lain");
                    return;
                }

                // Calculate the freaking cropping values
                int newDimensionValue = photoBitmap.getWidth() < photoBitmap.getHeight() 
									? photoBitmap.getWidth() : photoBitmap.getHeight();
               
                photoBitmap = ThumbnailUtils.extractThumbnail(photoBitmap, newDimensionValue,
                newDimensionValue);

                // The upload starts at once, with no preview step.
                uploadPhoto();
            } catch (FileNotFoundException e) {
                // File errors are only printed; no message is shown and nothing is uploaded.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
	
	@Override
	public void onClick(View v) {
		// The dialog gets the tutorial URL as it is at click time, which is null before the detail
		// response arrives.
		if (v == tvPaymentGuide)
		{
			HelpPaymentDialog dialog = new HelpPaymentDialog();
			Bundle b = new Bundle();
			b.putString("bank_tutorial", bankTutorialUrl);
			dialog.setArguments(b);
			dialog.show(getSupportFragmentManager(), "payment-help");
		}
		else if (v == btnUpload)
		{
			showUploadConfirmation();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.donation_detail_virtual);
		
		app = ((AksaramayaApp) getApplication());
		activity = this;
		
		initViews();
		
		// The intent must carry extras with a "confirm" string. When it equals "confirm" the order
		// is treated as confirmed: the upload button is hidden and no donationId is read.
		if (getIntent().getExtras().getString("confirm").equals("confirm"))
		{
			orderId = getIntent().getExtras().getString("Order_ID");
			tvInstruction.setText("Untuk melihat status verifikasi pemesanan anda, silahkan masuk di menu notifikasi pada tab konfirmasi.");
			btnUpload.setVisibility(View.GONE);
		}
		else
		{
			orderId = getIntent().getExtras().getString("Order_ID");
			donationId = getIntent().getExtras().getInt("donationId");
			tvInstruction.setText("Jika dalam 1x24 jam pembayaran anda belum diverifikasi, silahkan upload bukti transfer anda melalui tombol dibawah ini.");
			btnUpload.setVisibility(View.VISIBLE);
		}
		
		// Created here, registered in onResume and unregistered in onPause, so it receives
		// broadcasts only while the screen is in the foreground.
		uploadReceiver = new UploadResultReceiver();
		// Called once per creation of the activity.
		requestOrderDetails();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(uploadReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter uploadFilter = new IntentFilter(
				getPackageName() + ".upload_bukti_transfer");
		registerReceiver(uploadReceiver, uploadFilter);
	}

	/**
	 * Sends encodedPhoto as a PNG data-URI body to the upload endpoint, then stores the response's
	 * meta code in uploadStatus for onPostExecute, which runs on the main thread.
	 */
	class UploadTask extends AsyncTask<String, Void, String> {
		/**
		 * Stays 0 if any step throws, since every exception is caught and turned into a null
		 * return.
		 */
		int uploadStatus;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			btnUpload.setText("Harap Menunggu...");
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				String endpoint = app.getBaseUrl() + ApiConfig.uploadConfirmationUrl;
				// The token and donation id go in the query string; the image goes in the request
				// body.
				URL url = new URL(endpoint + "?access_token=" + 
				app.getAccessToken() + "&id_donation=" + donationId);
				
				// Logged without the access token
				app.log(this, endpoint + "?id_donation=" + donationId);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.addRequestProperty("Content-type", "canvas/upload");
				connection.setDoOutput(true);
				// Writing to getOutputStream already opens the connection, so the later connect
				// call has no further effect.
				connection.getOutputStream().write(("data:image/png;base64," + encodedPhoto)
						.getBytes());
				connection.connect();
		          
				InputStream input = connection.getInputStream();
				          
				BufferedReader reader = new BufferedReader(
				      new InputStreamReader(input));
				
				// Response lines are joined without separators before JSON parsing.
				StringBuffer total = new StringBuffer();
				String line;
				while ((line = reader.readLine()) != null)
				  total.append(line);
				
				String result = total.toString();
				JSONObject json = new JSONObject(result);
				// Only meta.code is used; the returned string is null on every path.
				uploadStatus = json.getJSONObject(ApiConfig.ResponseKeys.metaKey).getInt(ApiConfig.ResponseKeys.codeKey);
				
				return null;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Restores the button label that onPreExecute replaced.
			btnUpload.setText("Upload Bukti Pembayaran");

			// On success the activity finishes without setting a result here.
			if (uploadStatus == ApiConfig.ResponseKeys.okCode) {
				app.showMessage("Upload Berhasil");
				finish();
			} else {
				app.showError("Upload Gagal");
			}
		}

	}
	
	/**
	 * Handles the package-prefixed upload action. The succeed extra sets RESULT_OK or
	 * RESULT_CANCELED for the calling activity and shows a matching message; a missing extra
	 * counts as failure.
	 */
	class UploadResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Compares again, ignoring case, the action the registered filter already matched.
            if (intent.getAction().equalsIgnoreCase(
                    getPackageName() + ".upload_bukti_transfer")) {

                String status = "";
                if (intent.getBooleanExtra("succeed", false)) {
                    DonationDetailActVirtual.this.setResult(RESULT_OK);
                    status = "Upload bukti transfer berhasil";
                } else {
                    DonationDetailActVirtual.this.setResult(RESULT_CANCELED);
                    status = "Upload bukti transfer gagal";
                }

                app.showMessage(status);
            }
        }
	}
}
