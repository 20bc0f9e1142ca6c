/*
 * Runs the screen for donating copies of one book to a library, or for editing an existing
 * donation when the intent asks for edit mode. onCreate reads the intent extras, fills the book
 * fields from either a DonationBook or a BookItem, builds the views and requests the first page of
 * libraries. The single library adapter is filled either by browsing pages (fetchLibraries) or by
 * keyword search pages (search), and loadMore decides which of the two continues. The page
 * counters are incremented while building a request and decremented on a network error, so that a
 * retry asks for the same page. After the user picks a library and a copy count, the donate button
 * posts a save or edit request.
 */
package mam.reader.ilibrary.donation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.net.URLEncoder;
import java.util.Arrays;

import mam.reader.ijogja.R;
import mam.reader.ilibrary.adapter.EPustakaAdapter;
import mam.reader.ilibrary.api.ApiConfig;
import mam.reader.ilibrary.app.AksaramayaApp;
import mam.reader.ilibrary.model.author.Author;
import mam.reader.ilibrary.model.book.BookItem;
import mam.reader.ilibrary.model.donation.Donation;
import mam.reader.ilibrary.model.donation.DonationBook;
import mam.reader.ilibrary.model.elibrary.ELibrary;
import mam.reader.ilibrary.model.elibrary.Library;
import mam.reader.ilibrary.util.ApiResponse;
import mam.reader.ilibrary.util.CurrencyFormatter;
import mam.reader.ilibrary.util.SearchResult;
import mam.reader.ilibrary.view.MocoButton;
import mam.reader.ilibrary.view.MocoTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for button clicks, library row clicks, copy spinner selection, adapter
 * paging and the success dialog's dismissal.
 */
public class DonationAct extends FragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, EPustakaAdapter.EPustakaListener,
        DonationSucceedDialog.DonationSucceedListener {

    AksaramayaApp app;

    BookItem bookItem;
    Donation donation;
    DonationBook donationBook;
    /**
     * editMode comes from the intent extras; libraryPicked turns true on the first library row
     * click and stops addLibraries from selecting the earlier library again.
     */
    private boolean editMode, libraryPicked;

    MocoTextView titleView, authorView, priceView, totalView;
    ImageView coverView, searchButton;
    Spinner copySpinner;
    ArrayAdapter<String> copyAdapter;
    EditText searchInput;
    ListView libraryList;
    MocoButton donateButton;

    /**
     * quantity starts at 1, which matches the first spinner entry, and the total shown is quantity
     * times bookPrice, for example 3 copies at 25000 give 75000.
     */
    int quantity = 1, bookId, bookPrice;
    String coverUrl, bookTitle, bookAuthors;

    /**
     * Parses each spinner string and returns the position whose number equals qty, so qty 4 gives
     * index 3; a count outside 1 to 10 gives 0, the "1" entry.
     */
    int findCopyIndex(int qty) {
        for (int i = 0; i < copyAdapter.getCount(); i++) {
            if (Integer.parseInt(copyAdapter.getItem(i)) == qty) {
                return i;
            }
        }

        return 0;
    }

    @Override
    public void loadMore() {
        // Once a search has started, its pages continue here instead of the library pages.
        if (currentPage > 0 && searchPage == 0) {
            // The loaded count is compared with the server's total, so paging stops once every
            // browse result is in the adapter; for example, a total of 45 still allows another
            // request while 40 items are loaded.
            if (libraryAdapter.getCount() < totalResults) {
                fetchLibraries();
            }
        } else if (searchPage > 0) {
            if (libraryAdapter.getCount() < searchTotal) {
                search(searchInput.getText().toString());
            }
        }
    }

    /**
     * Takes the page and total from the result before adding rows, so the next search call asks
     * for the following page and loadMore knows when to stop.
     */
    void appendSearchResults(SearchResult result) {
        searchPage = result.getCurrentPage();
        searchTotal = result.getTotal();

        // append to adapter
        if (result.getResults() != null) {
            for (int i = 0; i < result.getResults().length(); i++) {
                try {
                    // Each result keeps its library under a "data" key; it is wrapped in an
                    // ELibrary with 0 and null, and an entry that fails to parse is skipped
                    // without stopping the loop.
                    Library library = Library.fromJson(result.getResults()
                            .getJSONObject(i).getJSONObject("data"));
                    libraryAdapter.add(new ELibrary(library, 0, null));
                } catch (JSONException e) {
                }
            }
        }
    }

    private EPustakaAdapter libraryAdapter;
    /**
     * currentPage and searchPage hold the last page requested, not the last page received; both
     * are 0 until their first request.
     */
    private int totalResults, currentPage, searchTotal, searchPage;

    void addLibraries(JSONObject json) {
        try {
            // Browse responses nest the list as data.data; a missing key throws and is only
            // printed, so nothing from that page is added.
            JSONArray libs = json.getJSONObject("data").getJSONArray("data");
            if (libs != null && libs.length() > 0) {
                for (int i = 0; i < libs.length(); i++) {
                    libraryAdapter.add(ELibrary.fromJson(libs
                            .getJSONObject(i)));
                }

                // In edit mode, until the user picks a library, the earlier library is selected
                // again after the page is added; if its id is not among the loaded items, position
                // 0 is selected.
                if (editMode && !libraryPicked) {
                    searchInput.setText(donationBook.getEpustakaName());
                    libraryAdapter.setSelected(findLibraryPosition(donationBook.getLibraryId()));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to position 0 when no loaded library has the id, which selects the first row
     * rather than nothing.
     */
    int findLibraryPosition(int id) {
        for (int i = 0; i < libraryAdapter.getCount(); i++) {
            ELibrary elibrary = libraryAdapter.getItem(i);
            if (elibrary.getLibrary().getId() == id) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Must run before initViews, because initViews shows these fields and uses quantity and
     * bookPrice for the total.
     */
    void initBookFields() {
        if (editMode) {
            this.bookId = donationBook.getBookId();
            this.coverUrl = donationBook.getCoverUrl();
            this.bookTitle = donationBook.getTitle();
            this.bookAuthors = donationBook.getAuthor();
            this.bookPrice = donationBook.getPrice();
            this.quantity = donationBook.getCopyQty();
        } else {
            this.bookId = (int) bookItem.getBook().getId();
            this.coverUrl = bookItem.getBook().getCover();
            this.bookTitle = bookItem.getBook().getTitle();

            if (bookItem.getAuthors() != null
                    && bookItem.getAuthors().size() > 0) {
                // buat teks author, dari daftar author
                String[] authors = new String[bookItem.getAuthors().size()];
                int nauth = 0;
                for (Author auth : bookItem.getAuthors()) {
                    authors[nauth] = auth.getName();
                    nauth++;
                }

                // Arrays.toString gives text like "[A, B]", and the substring drops the two
                // brackets to leave "A, B".
                String name = Arrays.toString(authors);
                this.bookAuthors = name.substring(1, name.length() - 1);
                // Looks up the author view here because initViews has not run yet; the blue color
                // applies only when a list of author objects exists.
                authorView = (MocoTextView) findViewById(R.id.donation_tvBookAuthor);
                authorView.setTextColor(getResources().getColor(R.color.blue));
            } else {
                // fall back to the book's own author text
                this.bookAuthors = bookItem.getBook().getAuthors() != null ? bookItem
                        .getBook().getAuthors() : "-";
            }

            this.bookPrice = bookItem.getBook().getPrice();
        }
    }

    public void back(View v) {
        finish();
    }

    /**
     * The header is added before the adapter is set, since older platform versions reject a header
     * added afterwards; the header also shifts every row position by one, which onItemClick
     * undoes.
     */
    void initViews() {
        View view = LayoutInflater.from(this)
                .inflate(R.layout.add_donation_header, null);

        libraryList = (ListView) findViewById(R.id.donation_lvEpustaka);
        libraryList.addHeaderView(view);

        coverView = (ImageView) findViewById(R.id.donation_ivCover);

        titleView = (MocoTextView) findViewById(R.id.donation_tvBookTitle);
        authorView = (MocoTextView) findViewById(R.id.donation_tvBookAuthor);
        priceView = (MocoTextView) findViewById(R.id.donation_tvBookPrice);

        searchInput = (EditText) findViewById(R.id.donation_etEpustaka);
        copySpinner = (Spinner) findViewById(R.id.donation_spinner_copy);

        totalView = (MocoTextView) findViewById(R.id.donation_tvTotalDonation);

        donateButton = (MocoButton) findViewById(R.id.donation_btnDonate);

        searchButton = (ImageView) findViewById(R.id.donation_btnSearch);

        if (editMode) {
            donateButton.setText("Edit Donasi");
        } else {
            donateButton.setText("Donasi Sekarang");
        }

        // The choices are the strings 1 to 10; onItemSelected and findCopyIndex parse them back
        // into numbers.
        copyAdapter = new ArrayAdapter<>(this,
                R.layout.simple_text_grey_spinner, R.id.simple_text_text,
                new String[]{"1", "2", "3", "4", "5", "6",
                        "7", "8", "9", "10"});

        copySpinner.setAdapter(copyAdapter);
        copySpinner.setOnItemSelectedListener(this);

        libraryAdapter = new EPustakaAdapter(this, R.layout.epustaka_adapter_2);

        libraryList.setAdapter(libraryAdapter);
        libraryList.setOnItemClickListener(this);

        donateButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        // load cover
        app.getImageLoader().displayImage(coverUrl, coverView,
                app.getDisplayOptions(AksaramayaApp.IMAGE_TYPE_COVER));

        titleView.setText(bookTitle);
        authorView.setText(bookAuthors);
        priceView.setText(CurrencyFormatter
                .format(bookPrice));

        totalView.setText(CurrencyFormatter
                .format(quantity * bookPrice));

        // set copy for edit mode
        if (editMode) {
            // Moves the spinner to the donation's stored copy count instead of the default first
            // entry.
            copySpinner.setSelection(findCopyIndex(quantity));
        }
    }

    void showIntroDialog() {
        new DonationIntroDialog().show(getSupportFragmentManager(),
                "donation-intro");

        // Clears the app's flag right after showing the dialog, so shouldShowDonationIntro reports
        // false on later visits.
        app.setShowDonationIntro(false);
    }

    void showToast() {
        Context context = getApplicationContext();
        LayoutInflater inflater = getLayoutInflater();
        // inflate the custom toast layout
        View toastRoot = inflater.inflate(R.layout.custom_toast, null);
        Toast toast = new Toast(context);
        toast.setView(toastRoot);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * The first call requests page 1 because currentPage starts at 0 and is incremented inside the
     * URL; a successful response then overwrites the total and page with the server's values.
     */
    public void fetchLibraries() {
        Response.Listener<JSONObject> success = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                try {
                    JSONObject meta = json.getJSONObject(ApiConfig.ResponseKeys.metaKey);
                    if (meta.getInt(ApiConfig.ResponseKeys.codeKey) == ApiConfig.ResponseKeys.okCode) {
                        totalResults = json.getJSONObject("data").getInt(
                                "total_result");
                        currentPage = json.getJSONObject("data").getInt(
                                "current_page");

                        addLibraries(json);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Undoes the increment made while building the URL, so the next loadMore asks for
                // the same page again.
                --currentPage;

                if (error instanceof TimeoutError) {

                } else if (error instanceof NoConnectionError) {

                } else if (error instanceof ServerError) {

                }
                app.showMessage(app.getErrorMessage(error));
            }
        };

        JsonObjectRequest request = new JsonObjectRequest(app
                .getBaseUrl() + ApiConfig.librariesIndexUrl
                + "?client_id=" + ApiConfig.clientId
                + "&page=" + (++currentPage)
                + "&access_token=" + app.getAccessToken()
                + "&per_page=" + app.perPage, null,
                success, error);

        // log url
        app.log(this, request.getUrl());

        // send request
        app.getRequestQueue().add(request);
    }

    /**
     * The button is disabled while the request is in flight so a second tap cannot send a
     * duplicate donation; both listeners enable it again.
     */
    void submitDonation() {
        donateButton.setText("Harap Menunggu...");
        donateButton.setEnabled(false);

        // request body
        JSONObject body = new JSONObject();
        try {
            body.put("access_token", app.getAccessToken());
            body.put("book_id", bookId);
            body.put("qty", quantity);
            // onClick calls this only after checking that a library is selected, so getSelected is
            // not null here.
            body.put("library_id", libraryAdapter.getSelected().getLibrary().getId());

            if (editMode) {
                // Edit requests add the donation box id and go to the edit URL chosen below; new
                // donations omit it and go to the save URL.
                body.put("donation_box_id", donationBook.getDonationBoxId());
            }
        } catch (JSONException e) {
        }

        Response.Listener<JSONObject> success = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                app.log(this, json.toString());

                // parse response
                ApiResponse resp = new ApiResponse(DonationAct.this, json);
                donateButton.setText("Donasi Sekarang");
                donateButton.setEnabled(true);

                // In edit mode the screen closes with RESULT_OK for its caller; a new donation
                // instead shows the success dialog, whose dismissal opens the donation box screen.
                if (resp.getCode() == ApiConfig.ResponseKeys.okCode) {
                    if (editMode) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        DonationSucceedDialog dialog = new DonationSucceedDialog();
                        dialog.show(getSupportFragmentManager(),
                                "succeed-donate");
                    }
                } else {
                    app.showMessage(resp.getMessage());
                }
            }
        };

        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                app.log(this, error.toString());

                donateButton.setText("Donasi Sekarang");
                donateButton.setEnabled(true);
            }
        };

        String url = editMode ? app.getBaseUrl()
                + ApiConfig.editDonationBoxUrl : app.getBaseUrl()
                + ApiConfig.saveDonationBoxUrl;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url,
                body, success, error);

        // log request
        app.log(this, request.getUrl());
        app.log(this, body.toString());

        // send request
        app.getRequestQueue().add(request);
    }

    @Override
    public void onDialogDismissed() {
        // Starts the donation box screen on top of this one without finishing it.
        startActivity(new Intent(this, DonationBoxAct.class));
    }

    @Override
    public void onClick(View v) {
        if (v == donateButton) {
            // cek if one library picked
            if (libraryAdapter.getSelected() == null) {
                showToast();
            } else {
                submitDonation();
            }
        } else if (v == searchButton) {
            String kw = searchInput.getText().toString();
            // Resetting searchPage makes the search start at page 1; with an empty keyword nothing
            // is cleared or requested, and loadMore goes back to browse paging because searchPage
            // is 0.
            searchPage = 0;
            if (kw.length() > 0) {
                libraryAdapter.clear();
            }
            search(kw);
        }
    }

    /**
     * Reads extras without a null check, so the intent has to carry a bundle; the editMode extra
     * is needed before reading the two parcelables that edit mode uses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.donation);

        // init app
        app = (AksaramayaApp) getApplication();

        Bundle extras = getIntent().getExtras();
        if (extras.containsKey("bookItem")) {
            bookItem = extras.getParcelable("bookItem");
        }

        if (extras.containsKey("editMode")) {
            editMode = extras.getBoolean("editMode");
        }

        if (editMode) {
            donation = extras.getParcelable("donation");
            donationBook = extras.getParcelable("donationBook");
        }

        // beginning donation tip
        if (app.shouldShowDonationIntro()) {
            showIntroDialog();
        }

        // Book fields first, then views that show them, then the first library request.
        initBookFields();
        initViews();

        fetchLibraries();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Row positions count the header as 0, so subtracting 1 maps them onto adapter positions;
        // a header tap gives -1.
        libraryAdapter.setSelected(position - 1);
        libraryPicked = true;

        // Shows the chosen library's name in the search box, or empty text when nothing is
        // selected.
        searchInput.setText(libraryAdapter.getSelected() != null ? libraryAdapter
                .getSelected().getLibrary().getName() : "");
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        try {
            Spinner spinner = (Spinner) parent;

            // Reads the selected string rather than position, so "3" becomes quantity 3, and with
            // bookPrice 15000 the total shown is 45000.
            quantity = Integer.parseInt((String) spinner.getSelectedItem());

            // set total price
            totalView.setText(CurrencyFormatter.format(quantity * bookPrice));
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    void search(String kw) {
        // you can only search if length is more than zero
        if (kw != null && kw.length() > 0) {

            Response.Listener<JSONObject> success = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject json) {
                    app.log(this, json.toString());

                    SearchResult result = new SearchResult(json);

                    // if count > 0
                    if (result.getTotal() > 0) {
                        appendSearchResults(result);
                    }
                }
            };

            Response.ErrorListener error = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    --searchPage;
                }
            };

            // encode query
            try {
                // Trims and URL-encodes the keyword, so "kota baru" is sent as "kota+baru"; an
                // encoding failure leaves the raw keyword in the URL.
                kw = URLEncoder.encode(kw.trim(), "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The endpoint depends on DLS mode and, unlike fetchLibraries, is not prefixed with
            // the base URL; the page parameter is incremented here, and the error listener above
            // takes it back.
            JsonObjectRequest request = new JsonObjectRequest((app.isDlsMode() ? ApiConfig.dlsLibrariesSearchUrl
                    : ApiConfig.librariesSearchAppUrl) + "&q=" + kw
                    + "&per_pages=" + app.perPage + "&page=" + (++searchPage), null, success,
                    error);

            // log url
            app.log(this, request.getUrl());

            // send request
            app.getRequestQueue().add(request);
        }
    }
}
