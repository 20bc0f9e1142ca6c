/*
 * Runs the book and image download services under Robolectric and checks their effects through
 * files, broadcasts and toasts. setUp starts a signed-in test server, marks external storage as
 * mounted and empties the book folder. It also registers a receiver that appends every complete,
 * download-error and storage-error broadcast to broadcasts in arrival order. download() clears
 * that list, starts one command and waits for the first broadcast. The remaining tests queue two
 * starts on one service, drive the missing-file and missing-storage paths, and check that image
 * names cannot leave the image folder.
 */
package mam.reader.ilibrary.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowIntentService;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import mam.reader.ijogja.R;
import mam.reader.ilibrary.TestServer;
import mam.reader.ilibrary.api.ApiConfig;
import mam.reader.ilibrary.app.AksaramayaApp;
import mam.reader.ilibrary.util.PrefKeys;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private ApiServer server;
    private AksaramayaApp app;
    /**
     * Filled by the receiver and read by the tests; download() clears it before each start so
     * index 0 is that start's result.
     */
    private final List<Intent> broadcasts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestServer.startSignedIn();
        app = (AksaramayaApp) RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Deleting and recreating the folder gives each test an empty folder, which the zero-file
        // checks after failures depend on.
        FileUtils.deleteQuietly(new File(PrefKeys.bookDir));
        new File(PrefKeys.bookDir).mkdirs();
        IntentFilter filter = new IntentFilter(AksaramayaApp.ACTION_DOWNLOAD_COMPLETE);
        filter.addAction(AksaramayaApp.ACTION_DOWNLOAD_ERROR);
        filter.addAction(AksaramayaApp.ACTION_STORAGE_ERROR);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The intent the book screen starts the download of bookId's file with. */
    private Intent intent(long bookId, String title) {
        // The "out" extra is the server URL of the book file; for bookId 1 it ends in
        // ".../1.epub".
        return new Intent(app, DownloadService.class).putExtra("title", title)
                .putExtra("bookId", bookId).putExtra("out", app.getBaseUrl() + ApiConfig.bookDownloadUrl + bookId + ".epub");
    }

    /** Starts the download of bookId's file as the book screen does; returns the first broadcast. */
    private Intent download(long bookId) throws Exception {
        broadcasts.clear();
        // startCommand hands the intent to the service's worker, which runs it on another thread,
        // so the result is awaited through the broadcast list.
        Robolectric.buildService(DownloadService.class, intent(bookId, "Ronggeng Dukuh Paruk")).create().startCommand(0, 1);
        TestServer.waitFor(() -> !broadcasts.isEmpty());
        return broadcasts.get(0);
    }

    @Test
    public void downloadsTheBookIntoTheUsersFile() throws Exception {
        Intent done = download(1);
        assertEquals(AksaramayaApp.ACTION_DOWNLOAD_COMPLETE, done.getAction());
        assertEquals(1, done.getLongExtra("bookId", 0));
        // The file is stored as ".1_<bookId>.epub"; the test server's book text starts with a
        // "title - author" line.
        String text = new String(Files.readAllBytes(new File(PrefKeys.bookDir, ".1_1.epub").toPath()), "UTF-8");
        assertTrue(text.startsWith("Ronggeng Dukuh Paruk - Ahmad Tohari\n"));
        // No file named after the URL's last segment is left in the folder.
        assertFalse(new File(PrefKeys.bookDir, "1.epub").exists());
        // The toast joins the title from the intent with the success text.
        assertEquals("Ronggeng Dukuh Paruk " + app.getString(R.string.successfully_download), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void twoQueuedStartsDownloadEachBookUnderItsOwnNameAndMessage() throws Exception {
        String[] titles = {"Ronggeng Dukuh Paruk", "Bumi Manusia"};
        // Both intents go to the same service instance, with start ids 1 and 2, so the second
        // waits in the queue behind the first.
        Robolectric.buildService(DownloadService.class, intent(1, titles[0])).create()
                .startCommand(0, 1).withIntent(intent(2, titles[1])).startCommand(0, 2);
        TestServer.waitFor(() -> broadcasts.size() == 2);
        for (int i = 0; i < 2; i++) {
            // The broadcasts arrive in queue order, so book i+1 is at index i and is stored as
            // ".1_<i+1>.epub".
            assertEquals(i + 1, broadcasts.get(i).getLongExtra("bookId", 0));
            File file = new File(PrefKeys.bookDir, ".1_" + (i + 1) + ".epub");
            assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").startsWith(titles[i] + " - "));
            // showedToast searches every toast shown, because the latest toast belongs only to the
            // second book.
            assertTrue(ShadowToast.showedToast(titles[i] + " " + app.getString(R.string.successfully_download)));
        }
    }

    @Test
    @Config(shadows = SystemStoppedService.class)
    public void reportsAMissingFileAndMissingStorage() throws Exception {
        // The server has no book 99, so the service reports a download error and leaves no partial
        // file behind.
        Intent error = download(99);
        assertEquals(AksaramayaApp.ACTION_DOWNLOAD_ERROR, error.getAction());
        assertEquals(app.getString(R.string.file_not_found), ShadowToast.getTextOfLatestToast());
        assertEquals(0, new File(PrefKeys.bookDir).list().length);

        // With storage unmounted, the service sends a storage error whose "message" extra carries
        // the user-facing text, and it writes nothing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        error = download(1);
        assertEquals(AksaramayaApp.ACTION_STORAGE_ERROR, error.getAction());
        assertEquals(app.getString(R.string.external_storage_not_found), error.getStringExtra("message"));
        assertEquals(0, new File(PrefKeys.bookDir).list().length);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        broadcasts.clear();
        // A failing start followed by a good one: both broadcasts must arrive, so the failure must
        // not stop the service while the second intent still waits.
        Robolectric.buildService(DownloadService.class, intent(99, "x")).create()
                .startCommand(0, 1).withIntent(intent(1, "y")).startCommand(0, 2);
        TestServer.waitFor(() -> broadcasts.size() == 2); // a failure leaves the queued download to run
    }

    /** Stops as the system does: stopSelf() ends the service, and with it the queue, at once. */
    @Implements(IntentService.class)
    public static class SystemStoppedService extends ShadowIntentService {
        /**
         * Robolectric injects the real IntentService this shadow stands for.
         */
        @RealObject IntentService service;

        @Implementation
        protected void stopSelf() {
            // IntentService.onDestroy quits its worker looper, so pending intents are dropped as
            // they would be when the system stops the service.
            service.onDestroy();
        }
    }

    @Test
    public void savesImagesInsideTheImageFolderOnly() {
        File dir = new File(PrefKeys.imageDir);
        dir.mkdirs();
        // The service is set up but onHandleIntent is called directly on the test thread, so each
        // save has finished when the call returns.
        DownloadImageService service = Robolectric.setupService(DownloadImageService.class);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        service.onHandleIntent(new Intent().putExtra("filename", "cover.png").putExtra("bitmap", bitmap));
        assertTrue(new File(dir, "cover.png").length() > 0);
        // A name with "../" would resolve to the image folder's parent; the test requires that
        // nothing is written there.
        service.onHandleIntent(new Intent().putExtra("filename", "../outside.png").putExtra("bitmap", bitmap));
        assertFalse(new File(dir.getParentFile(), "outside.png").exists());
    }
}
