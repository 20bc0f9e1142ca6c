/*
 * Shows a thank-you dialog that lists the users who donated a given book, with a header, a footer
 * and a read button. The host activity must implement BookThanksListener; the read button sends it
 * the book and closes the dialog. The donor list arrives asynchronously from the donators
 * endpoint. Follow and unfollow taps flip the row at once and flip it back if the server call
 * fails.
 */
package mam.reader.ilibrary.donation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import mam.reader.ijogja.R;
import mam.reader.ilibrary.adapter.UserAdapter;
import mam.reader.ilibrary.api.ApiConfig;
import mam.reader.ilibrary.app.AksaramayaApp;
import mam.reader.ilibrary.model.book.BookItem;
import mam.reader.ilibrary.model.user.User;
import mam.reader.ilibrary.util.ApiResponse;
import mam.reader.ilibrary.view.MocoButton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThankDonatorsDialog extends DialogFragment implements View.OnClickListener,
        UserAdapter.UserAdapterListener {
    AksaramayaApp app;
    /**
     * Taken from the "bookItem" argument in onCreateDialog; its book id selects which donors are
     * loaded.
     */
    BookItem bookItem;
    UserAdapter adapter;
    /**
     * Set in onAttach; an activity that does not implement BookThanksListener causes a
     * ClassCastException there.
     */
    BookThanksListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Captured in onAttach, so it is already available when onCreateDialog calls loadDonators.
        app = (AksaramayaApp) activity.getApplication();
        listener = (BookThanksListener) activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        bookItem = getArguments().getParcelable("bookItem");

        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.thanks_donators, null);
        View headerView = LayoutInflater.from(getActivity())
                .inflate(R.layout.thanks_donators_header, null);
        View footerView = LayoutInflater.from(getActivity())
                .inflate(R.layout.thanks_donators_footer, null);

        ListView donatorsListView = (ListView) view.findViewById(R.id.thanks_donators_lv);
        // The header and footer are added before setAdapter, which older ListView versions
        // require.
        donatorsListView.addHeaderView(headerView);
        donatorsListView.addFooterView(footerView);

        adapter = new UserAdapter(getActivity(), R.layout.user_adapter);
        adapter.setMode(UserAdapter.MODE_DEFAULT);
        // Rows report follow and unfollow taps back to this dialog.
        adapter.setListener(this);

        donatorsListView.setAdapter(adapter);

        MocoButton readBook = (MocoButton) view.findViewById(R.id.thanks_donators_btnRead);
        // The read button is the only view wired to onClick, so onClick does not check which view
        // was tapped.
        readBook.setOnClickListener(this);

        alert.setView(view);
        // The request starts while the dialog is being built; rows appear later as adapter.add
        // notifies the list.
        loadDonators();

        return alert.create();
    }

    @Override
    public void onClick(View v) {
        listener.onThankRequested(bookItem);
        dismiss();
    }

    void loadDonators() {
        JSONObject options = new JSONObject();
        try {
            options.put("access_token", app.getAccessToken());
            options.put("book_id", bookItem.getBook().getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Only an okCode response fills the list; any other code leaves it empty.
                ApiResponse apiResponse = new ApiResponse(getActivity(), response);
                if (apiResponse.getCode() == ApiConfig.ResponseKeys.okCode) {
                    try {
                        // The data object must contain a "Donator" array; a JSONException keeps
                        // any rows already added before the failing entry.
                        JSONArray data = apiResponse.getData().getJSONArray("Donator");
                        if (data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                User donator = User.fromJson(data.getJSONObject(i));
                                // A donor row starts enabled only when the current user already
                                // follows that donor.
                                donator.setEnabled(donator.isStatusFollow());
                                adapter.add(donator);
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
            }
        };

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                app.getBaseUrl() + ApiConfig.donatorsListUrl,
                options,
                listener,
                errorListener);

        app.log(this, jsonObjectRequest.getUrl());
        app.log(this, options.toString());
        app.getRequestQueue().add(jsonObjectRequest);
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onFollowClick(int position) {
        // Follow and unfollow both go to follow, which works out the direction from the user's
        // current state.
        follow(position);
    }

    @Override
    public void onUnfollowClick(int position) {
        follow(position);
    }

    /**
     * Worked case: a user with statusFollow true goes to unfollowUrl and both flags are set to
     * false right away; a failed or unsuccessful reply flips them back to true.
     */
    public void follow(int position) {
        final User user = adapter.getItem(position);
        boolean enabled;
        final String url;
        if (user.isStatusFollow()) {
            enabled = false;
            url = app.getBaseUrl() + ApiConfig.unfollowUrl;
        } else {
            enabled = true;
            url = app.getBaseUrl() + ApiConfig.followUrl;
        }
        // The change is shown before the request is sent, so the row responds immediately.
        user.setEnabled(enabled);
        user.setStatusFollow(enabled);
        adapter.notifyDataSetChanged();

        JSONObject options = new JSONObject();
        try {
            options.put("access_token", app.getAccessToken());
            options.put("recipient_type", "User");
            options.put("recipient_key", user.getId());
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                boolean enabled;
                ApiResponse apiResponse = new ApiResponse(getActivity(), response);
                // Revert the optimistic change when the request did not succeed
                if (!apiResponse.isSuccess()) {
                    // The revert negates the current flag, so it restores the pre-tap state only
                    // if the row was not tapped again while the request was pending.
                    enabled = !user.isStatusFollow();
                    user.setEnabled(enabled);
                    user.setStatusFollow(enabled);
                    adapter.notifyDataSetChanged();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                boolean enabled;
                enabled = !user.isStatusFollow();

                user.setEnabled(enabled);
                user.setStatusFollow(enabled);
                adapter.notifyDataSetChanged();
            }
        };

        // Volley's constructor without a method argument sends POST when the body is non-null, as
        // it is here.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                url,
                options,
                listener,
                errorListener);

        app.log(this, jsonObjectRequest.getUrl());
        app.log(this, options.toString());
        app.getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Implemented by the host activity to receive the book when the user asks to read it.
     */
    public interface BookThanksListener {
        void onThankRequested(BookItem bookItem);
    }
}
