/*
 * Holds what every screen shares for the life of the process: one lazily built Volley queue, the
 * Universal Image Loader singleton and its display options, the private preferences with the
 * access token, and the toast and dialog helpers. onCreate initialises the image loader and
 * registers the download receiver before any screen can use them. It also creates the book and
 * image folders that the download services write to. Network errors are mapped to three messages,
 * and a lazily built Twitter client points its OAuth and REST addresses at the API base.
 */
package mam.reader.ilibrary.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

import mam.reader.ijogja.R;
import mam.reader.ilibrary.api.ApiConfig;
import mam.reader.ilibrary.util.PrefKeys;
import mam.reader.ilibrary.download.DownloadImageService;
import mam.reader.ilibrary.download.DownloadReceiver;
import mam.reader.ilibrary.fragment.AlertDialogFragment;

/**
 * The application: shared request queue, image loader, preferences and the messages every screen
 * shows.
 */
public class AksaramayaApp extends Application {

    public static final String TAG = "ijogja";

    public static final String ACTION_SERVICE_STARTED = "mam.reader.ijogja.SERVICE_STARTED";
    public static final String ACTION_PROGRESS = "mam.reader.ijogja.PROGRESS";
    public static final String ACTION_DOWNLOAD_COMPLETE = "mam.reader.ijogja.DOWNLOAD_COMPLETE";
    public static final String ACTION_DOWNLOAD_MESSAGE = "mam.reader.ijogja.DOWNLOAD_MESSAGE";
    public static final String ACTION_DOWNLOAD_ERROR = "mam.reader.ijogja.DOWNLOAD_ERROR";
    public static final String ACTION_STORAGE_ERROR = "mam.reader.ijogja.STORAGE_ERROR";

    public static final int IMAGE_TYPE_COVER = 1;
    public static final int IMAGE_TYPE_AVATAR = 2;

    /** Rows asked for in one page of a list. */
    public final int perPage = 10;

    /** The payment method that is paid by bank transfer and confirmed in the app. */
    public final String confirmationPaymentCode = "transfer";

    private static final String PREF_SHOW_DONATION_INTRO = "show_donation_intro";

    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // The loader must be initialised before any displayImage call, and every adapter makes
        // such calls through getImageLoader.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).build());
        registerDownloadReceiver();
        // the download services write into these folders
        new File(PrefKeys.bookDir).mkdirs();
        new File(PrefKeys.imageDir).mkdirs();
    }

    public void log(Object source, String message) {
        // Tags each line with the simple class name of source, so a request from DonationBooksAct
        // logs as "DonationBooksAct: " followed by the URL.
        Log.d(TAG, source.getClass().getSimpleName() + ": " + message);
    }

    public void logResponse(Object source, String response) {
        log(source, "response " + response);
    }

    /** Notes which screen sent a request to which URL. */
    public void registerRequest(Object source, String url) {
        log(source, "request " + url);
    }

    public void trackScreen(String screenName) {
        // Passes the application itself, so these lines read "AksaramayaApp: screen ...".
        log(this, "screen " + screenName);
    }

    public String getBaseUrl() {
        return ApiConfig.baseUrl;
    }

    public SharedPreferences getPreferences() {
        // One private preferences file holds both the token and the intro flag.
        return getSharedPreferences("ijogja", Context.MODE_PRIVATE);
    }

    public String getAccessToken() {
        // Falls back to an empty token when none is stored, so URLs built with it still carry an
        // access_token parameter.
        return getPreferences().getString("access_token", "");
    }

    /** Digital library service mode: searches go to its own index. Off in this app. */
    public boolean isDlsMode() {
        return false;
    }

    public void logout() {
        // commit writes synchronously, so the token is gone by the time logout returns.
        getPreferences().edit().remove("access_token").commit();
    }

    public RequestQueue getRequestQueue() {
        // Built on first use without locking, and then one queue serves every request in the app.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    public String getErrorMessage(VolleyError error) {
        // Volley's NoConnectionError is a NetworkError. Timeouts get their own text, and every
        // other failure, including error status codes and unparseable answers, shows the server
        // message.
        if (error instanceof TimeoutError)
            return getString(R.string.error_timeout);
        if (error instanceof NoConnectionError || error instanceof NetworkError)
            return getString(R.string.error_network);
        return getString(R.string.error_server);
    }

    public void showMessage(String message) {
        showMessage(this, message);
    }

    public void showMessage(Context context, String message) {
        // A short toast for notices; showError uses the long duration.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void showAlertDialog(FragmentActivity activity, AlertDialogFragment.AlertDialogListener listener,
                                int requestCode, String title, String message, String button) {
        // Shown through the activity's support fragment manager under the tag "alert".
        AlertDialogFragment.newInstance(listener, requestCode, title, message, button)
                .show(activity.getSupportFragmentManager(), "alert");
    }

    public boolean checkPermission(String permission) {
        // For this app's own process, this checks whether the permission has been granted to the
        // app.
        return checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean shouldShowDonationIntro() {
        // True until setShowDonationIntro(false) is stored.
        return getPreferences().getBoolean(PREF_SHOW_DONATION_INTRO, true);
    }

    public void setShowDonationIntro(boolean show) {
        getPreferences().edit().putBoolean(PREF_SHOW_DONATION_INTRO, show).commit();
    }

    /** Opens the launcher, the list of books to donate (dashboard.DonationBooksAct). */
    public void openDonationBooks(Activity activity) {
        // Addressed by class name, so the string must match a declared activity or startActivity
        // throws ActivityNotFoundException.
        activity.startActivity(new Intent().setClassName(activity, "mam.reader.ilibrary.dashboard.DonationBooksAct"));
    }

    /** Opens an author's page (user.UserDetail with the "author" id: the author's fans), by name like the launcher. */
    public void openAuthor(Activity activity, long authorId) {
        // The id is narrowed to int, so values above 2147483647 wrap: 2147483648 becomes
        // -2147483648.
        activity.startActivity(new Intent().setClassName(activity, "mam.reader.ilibrary.user.UserDetail")
                .putExtra("author", (int) authorId));
    }

    public ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    public DisplayImageOptions getDisplayOptions(int imageType) {
        // Builds a new options object per call. Avatars use the default avatar and every other
        // type the default cover, both while loading and on failure. RGB_565 stores two bytes per
        // pixel with no alpha.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(imageType == IMAGE_TYPE_AVATAR ? R.drawable.default_avatar : R.drawable.default_cover)
                .showImageOnFail(imageType == IMAGE_TYPE_AVATAR ? R.drawable.default_avatar : R.drawable.default_cover)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /** Hands each image the loader finishes to DownloadImageService, which keeps it in PrefKeys.imageDir. */
    public ImageLoadingListener getImageLoadingListener() {
        return new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Intent intent = new Intent(AksaramayaApp.this, DownloadImageService.class);
                // The file name is the URI's last path segment, so ".../logos/abc.png" is kept as
                // "abc.png", and two URIs that end alike share one file.
                intent.putExtra("filename", Uri.parse(imageUri).getLastPathSegment());
                // The bitmap travels as a Parcelable extra.
                intent.putExtra("bitmap", loadedImage);
                startService(intent);
            }
        };
    }

    // Downloads and Twitter sign-in

    /** The app's own consumer of the Twitter sign-in service. */
    private static final String TWITTER_CONSUMER_KEY = "ijogja";
    private static final String TWITTER_CONSUMER_SECRET = "ijogja-secret";

    private Twitter twitterClient;

    /** DownloadReceiver shows the download service's messages; it expects this app as its context. */
    private void registerDownloadReceiver() {
        IntentFilter filter = new IntentFilter(ACTION_SERVICE_STARTED);
        filter.addAction(ACTION_DOWNLOAD_MESSAGE);
        filter.addAction(ACTION_DOWNLOAD_ERROR);
        // From API 33 the receiver is registered as not exported, so only broadcasts from inside
        // the app reach it. It is never unregistered here, so it stays registered for the life of
        // the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(new DownloadReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(new DownloadReceiver(), filter);
    }

    public long getInternalFreeSpace() {
        // Usable bytes on the partition that holds the app's files directory.
        return getFilesDir().getUsableSpace();
    }

    /** -1 when external storage isn't available. */
    public long getExternalFreeSpace() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            return -1;
        return Environment.getExternalStorageDirectory().getUsableSpace();
    }

    /** The one Twitter client; its sign-in and REST addresses hang off the API setting. */
    public Twitter getTwitterClient() {
        if (twitterClient == null) {
            String url = ApiConfig.baseUrl + "twitter/";
            // twitter4j's RequestToken.getAuthorizationURL() reads its global configuration, which
            // takes system properties: set before twitter4j first loads it.
            System.setProperty("twitter4j.oauth.authorizationURL", url + "oauth/authorize");
            twitterClient = new TwitterFactory(new ConfigurationBuilder()
                    .setOAuthConsumerKey(TWITTER_CONSUMER_KEY)
                    .setOAuthConsumerSecret(TWITTER_CONSUMER_SECRET)
                    .setOAuthRequestTokenURL(url + "oauth/request_token")
                    .setOAuthAuthorizationURL(url + "oauth/authorize")
                    .setOAuthAccessTokenURL(url + "oauth/access_token")
                    .setRestBaseURL(url + "1.1/")
                    .build()).getInstance();
        }
        return twitterClient;
    }
}
