/*
 * Shows a paged list of users, authors or libraries fetched from a JSON API, where the list kind
 * and the target id come from the fragment arguments. onViewCreated requests the first page. Later
 * pages are requested through onLoadMore (the adapter's load-more listener) and loadMoreIfNeeded,
 * but only while no request is running and the adapter holds fewer items than the server's total.
 * Each successful response takes the page number and total from the server, appends MObjects to
 * the adapter and reports the total to the host activity, which must implement PageCallback.
 * Tapping an item opens a user, author or library screen according to the item's type.
 */
package mam.reader.ilibrary.bookdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import mam.reader.ijogja.R;
import mam.reader.ilibrary.adapter.ObjectAdapter;
import mam.reader.ilibrary.api.ApiConfig;
import mam.reader.ilibrary.app.AksaramayaApp;
import mam.reader.ilibrary.epustaka.EpustakaActivity;
import mam.reader.ilibrary.model.MObject;
import mam.reader.ilibrary.model.author.Author;
import mam.reader.ilibrary.model.elibrary.ELibrary;
import mam.reader.ilibrary.model.elibrary.Library;
import mam.reader.ilibrary.model.user.User;
import mam.reader.ilibrary.model.user.UserData;
import mam.reader.ilibrary.user.UserDetail;
import mam.reader.ilibrary.util.ApiResponse;
import mam.reader.ilibrary.view.MocoTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserActionFragment extends Fragment implements AdapterView.OnItemClickListener, ObjectAdapter.LoadMoreListener {
    /**
     * Argument keys. onCreate reads EXTRA_LOAD_WHAT to choose the list kind and EXTRA_KEY to get
     * the target id.
     */
    public static String EXTRA_LOAD_WHAT = "loadWhat";
    public static String EXTRA_KEY = "key";
    public static String EXTRA_TYPE = "type";

    /**
     * Values for EXTRA_LOAD_WHAT. LOAD_MIXED lists users, libraries and authors from the following
     * endpoint. The other values list users from a follower endpoint.
     */
    public static int LOAD_LIBRARY_USERS = 3;
    public static int LOAD_AUTHOR_FANS = 4;
    public static int LOAD_USER_FOLLOWERS = 5;
    public static int LOAD_MIXED = 6;

    int loadType;
    long targetId;
    AksaramayaApp app;
    Activity activity;

    ListView listView;
    ProgressBar progressBar;
    MocoTextView loadMoreView;

    /**
     * currentPage is the last page requested, replaced after each success by the page the server
     * reports. totalCount is the server's item total, and loadMoreIfNeeded compares it with the
     * adapter size. loading blocks overlapping requests.
     */
    int currentPage, totalCount;
    boolean loading;

    View rootView;
    ObjectAdapter adapter;
    PageCallback callback;

    /**
     * Implemented by the host activity. It receives the server total after each response, or 0
     * when the response code is not the ok code.
     */
    public interface PageCallback{
        void onPageLoaded(int totalCount, int type);
    }

    @Override
    public void onLoadMore() {
        loadMoreIfNeeded();
    }

    /**
     * Empties the adapter and zeroes both counters, so the next loadPage asks for page 1 again.
     */
    void resetList(){
        adapter.clear();
        currentPage = 0;
        totalCount = 0;
    }

    /**
     * Requests the page after currentPage. For example, currentPage 2 sends page=3. An unknown
     * loadType returns before any request is built.
     */
    void loadPage(){
        loading = true;
        // The full progress bar appears only for the first page. The footer view appears for later
        // pages, and only when the list already has items.
        if (currentPage == 0)
            progressBar.setVisibility(View.VISIBLE);
        if(currentPage > 0 && adapter.getCount() > 0)
            loadMoreView.setVisibility(View.VISIBLE);
        String url = "";
        // currentPage is pre-incremented inside each branch, so the counter advances only when a
        // URL is actually built.
        if(loadType == LOAD_AUTHOR_FANS)
            url = app.getBaseUrl() + ApiConfig.followerUrl + "?client_id=" +
                    ApiConfig.clientId + "&author_id=" + targetId + "&per_page=" + app.perPage+
                    "&page="+(++currentPage) + "&access_token=" + app.getAccessToken();
        else if(loadType == LOAD_USER_FOLLOWERS)
            url = app.getBaseUrl() + ApiConfig.followerUrl + "?client_id=" +
                    ApiConfig.clientId + "&user_id=" + targetId + "&per_page=" + app.perPage+
                    "&page="+(++currentPage) + "&access_token=" + app.getAccessToken();
        else if(loadType == LOAD_MIXED)
            url = app.getBaseUrl() + ApiConfig.followingUrl + "?client_id=" +
                    ApiConfig.clientId + "&user_id=" + targetId + "&per_page=" + app.perPage+
                    "&page="+(++currentPage) + "&access_token=" + app.getAccessToken();
        else if(loadType == LOAD_LIBRARY_USERS)
            url = app.getBaseUrl() + ApiConfig.libraryFollowerUrl + "?client_id=" +
                    ApiConfig.clientId + "&library_id=" + targetId + "&per_page=" + app.perPage+
                    "&page="+(++currentPage) + "&access_token=" + app.getAccessToken();
        else return;
        JsonObjectRequest req = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Both indicators are hidden and loading is cleared before parsing, so a failed or
                // rejected response still lets the next load start.
                loading = false;
                loadMoreView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                ApiResponse res = new ApiResponse(activity, response);
                try {
                    boolean success = res.getMeta().getInt(ApiConfig.ResponseKeys.codeKey) == ApiConfig.ResponseKeys.okCode;
                    if(success){
                        // The server's page number overrides the local counter, so the next
                        // request follows on from what was actually returned.
                        currentPage = res.getCurrentPage();
                        totalCount = res.getTotal();
                        JSONArray array = res.getData().getJSONArray("data");
                        // In non-mixed lists every entry is parsed as a User and typed "User", so
                        // the non-mixed branch of onItemClick can always read getUser().
                        if(loadType != LOAD_MIXED) {
                            for (int i = 0; i < array.length(); i++) {
                                User user = User.fromJson(array.getJSONObject(i));
                                MObject object = new MObject();
                                object.setId(user.getId());
                                object.setAvatarUrl(user.getAvatar());
                                object.setDescription(user.getAbout());
                                object.setDisplayName(user.getName());
                                object.setActive(user.isStatusFollow());
                                object.setType("User");
                                object.setUser(new UserData());
                                object.getUser().setUser(user);
                                adapter.add(object);
                            }
                        }else{
                            // Each mixed entry carries its own "type". Entries of any other type
                            // reach continue and are never added. Authors get no attached model,
                            // so a click opens them by id alone.
                            for(int i = 0; i < array.length(); i++){
                                MObject object = new MObject();
                                String type = array.getJSONObject(i).getString("type");
                                object.setType(type);
                                if(type.equals("User")) {
                                    User user = User.fromJson(array.getJSONObject(i));
                                    object.setId(user.getId());
                                    object.setDescription(user.getAbout());
                                    object.setAvatarUrl(user.getAvatar());
                                    object.setDisplayName(user.getName());
                                    object.setActive(user.isStatusFollow());
                                    object.setUser(new UserData());
                                    object.getUser().setUser(user);
                                }else if(type.equals("Library")){
                                    Library lib = Library.fromJson(array.getJSONObject(i));
                                    object.setId(lib.getId());
                                    object.setAvatarUrl(lib.getLogo());
                                    object.setDescription(lib.getAbout());
                                    object.setDisplayName(lib.getName());
                                    object.setActive(lib.isFollowing());
                                    // The Library is kept inside an ELibrary so onItemClick can
                                    // read it back through getLibrary().getLibrary().
                                    object.setLibrary(new ELibrary(lib, 0 , null));
                                }else if(type.equals("Author")){
                                    Author author = Author.fromJson(array.getJSONObject(i));
                                    object.setId(author.getAuthorId());
                                    object.setAvatarUrl(author.getAvatar());
                                    object.setDescription(author.getAbout());
                                    object.setDisplayName(author.getName());
                                    object.setActive(author.isStatusFollow());
                                }else continue;
                                adapter.add(object);
                            }
                        }
                        callback.onPageLoaded(totalCount, loadType);
                    }else
                        callback.onPageLoaded(0, loadType);
                } catch (JSONException e) {
                    // A JSON failure is only printed and no callback is made. Entries parsed
                    // before the failing one stay in the adapter.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading = false;
                progressBar.setVisibility(View.GONE);
                loadMoreView.setVisibility(View.GONE);
                // On timeout, request the same page again
                if(error instanceof TimeoutError){
                    // Undoes the increment made in loadPage, so the retry asks for the same page
                    // number. Other errors leave the page advanced and make no callback.
                    currentPage --;
                    loadPage();
                }
            }
        });
        app.registerRequest(this, req.getUrl());
        app.getRequestQueue().add(req);
    }

    /**
     * Loads only when idle and short of the total. For example, 20 items of 45 triggers a load; at
     * 45 of 45 nothing happens.
     */
    public void loadMoreIfNeeded(){
        if(!loading && adapter.getCount() < totalCount){
            loadPage();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        app = (AksaramayaApp) activity.getApplication();
        this.activity = activity;
        callback = (PageCallback)activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The fragment must be created with arguments. Without them, args is null and this throws.
        loadType = args.getInt(EXTRA_LOAD_WHAT);
        // EXTRA_KEY is read as an int and widened into the long targetId.
        targetId = args.getInt(EXTRA_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.user_action_of_book, null);
        progressBar = (ProgressBar)rootView.findViewById(R.id.user_action_of_book_progress);
        listView = (ListView)rootView.findViewById(R.id.user_action_of_book_lvUsers);
        loadMoreView = (MocoTextView)rootView.findViewById(R.id.user_action_of_book_tvLoadMore);
        // Each new view gets a fresh adapter with this fragment as its load-more listener.
        // onItemClick reads items back through this adapter.
        adapter = new ObjectAdapter(getActivity(), R.layout.mobject_adapter);
        adapter.setLoadMoreListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here means a recreated view starts again from page 1 instead of continuing the
        // old count.
        resetList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        MObject item = ((ObjectAdapter)parent.getAdapter()).getItem(position);
        if(loadType == LOAD_MIXED){
            if(item.getType().equalsIgnoreCase("User")){
                intent = new Intent(activity, UserDetail.class);
                intent.putExtra("loadwhat", UserDetail.LOAD_USER);
                intent.putExtra("user", item.getUser().getUser());
                if(item.getUser().getUser().getAbout() != null)
                    intent.putExtra("badge", item.getUser().getUser().getAbout());
            }else if(item.getType().equalsIgnoreCase("Author")){
                app.openAuthor(activity, item.getId());
            }else if(item.getType().equalsIgnoreCase("Library")){
                intent = new Intent(activity, EpustakaActivity.class);
                intent.putExtra("elibrary", new ELibrary(item.getLibrary().getLibrary(), 0, null));
            }
        }else {
            intent = new Intent(activity, UserDetail.class);
            intent.putExtra("loadwhat", UserDetail.LOAD_USER);
            intent.putExtra("user", item.getUser().getUser());
            if(item.getUser().getUser().getAbout() != null)
                intent.putExtra("badge", item.getUser().getUser().getAbout());
        }
        if(intent != null)
            startActivity(intent);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load waits until the views exist, because loadPage touches progressBar,
        // loadMoreView and the adapter.
        loadPage();
    }
}
