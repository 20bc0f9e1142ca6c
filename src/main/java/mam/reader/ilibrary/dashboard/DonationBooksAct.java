package mam.reader.ilibrary.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import mam.reader.ijogja.R;
import mam.reader.ilibrary.api.ApiConfig;
import mam.reader.ilibrary.app.AksaramayaApp;
import mam.reader.ilibrary.donation.DonationAct;
import mam.reader.ilibrary.donation.ThankDonatorsDialog;
import mam.reader.ilibrary.download.DownloadService;
import mam.reader.ilibrary.model.book.BookItem;
import mam.reader.ilibrary.util.ApiResponse;

/**
 * The books that can be donated, one cover each; a tap opens the donation screen for that book.
 */
public class DonationBooksAct extends FragmentActivity implements
        BookGalleryItemFragment.OnBookSelectedListener, ThankDonatorsDialog.BookThanksListener {

    AksaramayaApp app;
    TextView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.donation_books);
        app = (AksaramayaApp) getApplication();
        statusView = (TextView) findViewById(R.id.donation_books_tvStatus);
        if (savedInstanceState == null)
            loadBooks();
    }

    void loadBooks() {
        String url = app.getBaseUrl() + ApiConfig.donationBooksUrl + "?client_id=" + ApiConfig.clientId
                + "&access_token=" + app.getAccessToken();
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ApiResponse res = new ApiResponse(DonationBooksAct.this, response);
                if (!res.isSuccess()) {
                    statusView.setText(res.getMessage());
                    return;
                }
                JSONArray books = res.getData().optJSONArray("data");
                if (books == null || books.length() == 0) {
                    statusView.setText(R.string.donation_books_empty);
                    return;
                }
                statusView.setVisibility(View.GONE);
                android.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                for (int i = 0; i < books.length(); i++) {
                    try {
                        BookGalleryItemFragment item = new BookGalleryItemFragment();
                        item.bookItem = BookItem.fromJson(books.getJSONObject(i));
                        transaction.add(R.id.donation_books_list, item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                transaction.commit();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                statusView.setText(app.getErrorMessage(error));
            }
        });
        app.log(this, request.getUrl());
        app.getRequestQueue().add(request);
    }

    @Override
    public void onBookSelected(BookItem bookItem) {
        Intent intent = new Intent(this, DonationAct.class);
        intent.putExtra("bookItem", bookItem);
        startActivity(intent);
    }

    /** Reading a book downloads its file. */
    @Override
    public void onThankRequested(BookItem bookItem) {
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("title", bookItem.getBook().getTitle());
        intent.putExtra("bookId", bookItem.getBook().getId());
        intent.putExtra("out", app.getBaseUrl() + ApiConfig.bookDownloadUrl + bookItem.getBook().getId()
                + "." + bookItem.getBook().getExtension());
        startService(intent);
    }
}
