/*
 * Fetches the donatable books with the stored access token, then adds one BookGalleryItemFragment
 * per book to the list container and gives each cover a long press that opens ThankDonatorsDialog.
 * Taps arrive through onBookSelected and open DonationAct, and the dialog's onThankRequested
 * starts DownloadService for the book's file. Menu items go through get, a shared GET helper that
 * passes on only a successful answer's data; each item then builds an Intent from the parsed
 * profile or unpaid order. Errors land in the status text for the book list and in toasts for menu
 * actions.
 */
package mam.reader.ilibrary.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import mam.reader.ijogja.R;
import mam.reader.ilibrary.api.ApiConfig;
import mam.reader.ilibrary.app.AksaramayaApp;
import mam.reader.ilibrary.bookdetail.UserActionFragment;
import mam.reader.ilibrary.donation.DonationAct;
import mam.reader.ilibrary.donation.DonationCheckConfirmationAct;
import mam.reader.ilibrary.donation.ThankDonatorsDialog;
import mam.reader.ilibrary.download.DownloadService;
import mam.reader.ilibrary.misc.TwitterActivity;
import mam.reader.ilibrary.model.book.BookItem;
import mam.reader.ilibrary.model.donation.Donation;
import mam.reader.ilibrary.model.user.UserData;
import mam.reader.ilibrary.user.UserDetail;
import mam.reader.ilibrary.util.ApiResponse;

/**
 * The app's dashboard: the books that can be donated, one cover each; a tap opens the donation
 * screen for that book, a long press thanks its donators. Its menu opens the signed-in user's
 * profile, following list, badges, latest unpaid order, password change and Twitter sign-in.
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
        // Loads only on first creation; after recreation the fragment manager restores the
        // fragments it had added.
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
                // A failed answer leaves the status text showing its message and adds no
                // fragments.
                if (!res.isSuccess()) {
                    statusView.setText(res.getMessage());
                    return;
                }
                // The books sit in a "data" array inside the answer's data object; a missing or
                // empty array shows the empty text.
                JSONArray books = res.getData().optJSONArray("data");
                if (books == null || books.length() == 0) {
                    statusView.setText(R.string.donation_books_empty);
                    return;
                }
                // The status text is hidden only once there are books to show.
                statusView.setVisibility(View.GONE);
                android.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                List<BookGalleryItemFragment> items = new ArrayList<>();
                for (int i = 0; i < books.length(); i++) {
                    try {
                        BookGalleryItemFragment item = new BookGalleryItemFragment();
                        Bundle args = new Bundle();
                        // A JSONException while reading one book skips that book only, and the
                        // rest are still added.
                        args.putParcelable("bookItem", BookItem.fromJson(books.getJSONObject(i)));
                        item.setArguments(args);
                        // All fragments go into one transaction, in the answer's order.
                        transaction.add(R.id.donation_books_list, item);
                        items.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                transaction.commit();
                // Runs the transaction now instead of on a later frame, so the fragments are added
                // before their covers get the long-press listener.
                getSupportFragmentManager().executePendingTransactions();
                // a long press on a cover thanks the book's donators
                for (final BookGalleryItemFragment item : items) {
                    item.coverImage.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            showDonators(item.bookItem);
                            return true;
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts, network failures and other errors each show their own text where the
                // list would be.
                statusView.setText(app.getErrorMessage(error));
            }
        });
        app.log(this, request.getUrl());
        app.getRequestQueue().add(request);
    }

    void showDonators(BookItem bookItem) {
        ThankDonatorsDialog dialog = new ThankDonatorsDialog();
        Bundle args = new Bundle();
        // The dialog receives the book under "bookItem", the same key the gallery fragments use.
        args.putParcelable("bookItem", bookItem);
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "thanks");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.donation_books, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // These three items share one profile request and differ only in the screen opened
        // afterwards.
        if (id == R.id.donation_books_menuProfile || id == R.id.donation_books_menuFollowing
                || id == R.id.donation_books_menuBadges)
            loadProfile(id);
        else if (id == R.id.donation_books_menuConfirmPayment)
            loadUnpaidOrder();
        else if (id == R.id.donation_books_menuEditPassword)
            startActivity(new Intent(this, EditPasswordActivity.class));
        else if (id == R.id.donation_books_menuTwitter)
            startActivity(new Intent(this, TwitterActivity.class));
        else
            return super.onOptionsItemSelected(item);
        // Reached for every handled item; other ids go to the superclass above.
        return true;
    }

    /** Sends a GET to the API for the signed-in user; a successful answer's data goes to onData. */
    void get(String path, final Response.Listener<JSONObject> onData) {
        // Each call builds its URL with the current token, so a new sign-in takes effect on the
        // next request.
        String url = app.getBaseUrl() + path + "?client_id=" + ApiConfig.clientId + "&access_token=" + app.getAccessToken();
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ApiResponse res = new ApiResponse(DonationBooksAct.this, response);
                // Volley delivers both callbacks on the main thread, so onData can start
                // activities directly.
                if (res.isSuccess())
                    onData.onResponse(res.getData());
                else
                    app.showMessage(res.getMessage());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                app.showMessage(app.getErrorMessage(error));
            }
        });
        app.log(this, request.getUrl());
        app.getRequestQueue().add(request);
    }

    /** Loads the signed-in user's profile, then opens the page that the menu item names. */
    void loadProfile(final int menuId) {
        get(ApiConfig.userProfileUrl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject data) {
                UserData profile = UserData.fromJson(data);
                Intent intent;
                // Badges opens BadgeDetailAct with the badge, the badge list and the user's
                // avatar. Profile and Following both open UserDetail with the user and the badge
                // name, and differ only in the loadwhat extra.
                if (menuId == R.id.donation_books_menuBadges) {
                    intent = new Intent(DonationBooksAct.this, BadgeDetailAct.class);
                    intent.putExtra("badge", profile.getBadge());
                    intent.putParcelableArrayListExtra("badges", profile.getBadges());
                    intent.putExtra("avatar", profile.getUser().getAvatar());
                } else {
                    intent = new Intent(DonationBooksAct.this, UserDetail.class);
                    intent.putExtra("user", profile.getUser());
                    intent.putExtra("badge", profile.getBadge().getName());
                    if (menuId == R.id.donation_books_menuProfile) {
                        intent.putExtra("loadwhat", UserDetail.LOAD_USER);
                    } else {
                        intent.putExtra("loadwhat", UserActionFragment.LOAD_MIXED);
                    }
                }
                startActivity(intent);
            }
        });
    }

    /** Opens the signed-in user's latest order that waits for payment. */
    void loadUnpaidOrder() {
        get(ApiConfig.unpaidDonationUrl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject data) {
                Intent intent = new Intent(DonationBooksAct.this, DonationCheckConfirmationAct.class);
                // The answer's data object is parsed as one Donation.
                intent.putExtra("donation", Donation.fromJson(data));
                startActivity(intent);
            }
        });
    }

    /**
     * Called by a gallery fragment when its book is tapped; the book goes to DonationAct under
     * "bookItem".
     */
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
        // For book id 42 with extension "pdf", the "out" extra is the base plus
        // "v3/books/download/42.pdf".
        intent.putExtra("out", app.getBaseUrl() + ApiConfig.bookDownloadUrl + bookItem.getBook().getId()
                + "." + bookItem.getBook().getExtension());
        startService(intent);
    }
}
