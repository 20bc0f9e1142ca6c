/*
 * Downloads a book file over HTTP into PrefKeys.bookDir and reports progress, completion and
 * errors through broadcasts. onStartCommand stamps each intent with its start id. onHandleIntent
 * copies the extras into fields and checks the external storage state. downloadBook compares the
 * declared length with free space, then streams the response to disk. IntentService handles one
 * queued intent at a time, so these fields stay fixed during a download.
 */
package mam.reader.ilibrary.download;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import mam.reader.ijogja.R;
import mam.reader.ilibrary.app.AksaramayaApp;
import mam.reader.ilibrary.util.PrefKeys;

import org.apache.commons.io.FileUtils;

public class DownloadService extends IntentService {
	AksaramayaApp app;
	String title;
	String downloadUrl;
	long bookId;
	/** Start id of the intent being handled: stopSelf(startId) stops only if no later one is queued. */
	int startId;

	public DownloadService() {
		super("download-book");
	}

	/**
	 * Directories are removed through FileUtils.deleteDirectory, and its IOException is only
	 * logged. Plain files are deleted directly.
	 */
	private void removeFile(File file) {
		// Null-safe, so the catch in downloadBook can call it even when the failure came before
		// the file was created.
		if (file != null && file.exists()) {
			if (file.isDirectory()) {
				try {
					FileUtils.deleteDirectory(file);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				file.delete();
			}
		}
	}

	private void downloadBook() {

		File file = null;

		try {
			String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
			
			URL url = new URL(downloadUrl);

			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			
			// This is -1 when the server sends no length, and -1 passes every size check below.
			int fileLength = connection.getContentLength();
			long internalFreeSpace = app.getInternalFreeSpace();
			long externalFreeSpace = app.getExternalFreeSpace();

			if (externalFreeSpace == -1) {
				Intent intent = new Intent(AksaramayaApp.ACTION_STORAGE_ERROR);
				intent.putExtra("message",getResources().getString(R.string.cannot_download_storage_not_available));
				sendBroadcast(intent);
				stopSelf(startId);
				return;
			} else if (fileLength > externalFreeSpace) {
				Intent intent = new Intent(AksaramayaApp.ACTION_STORAGE_ERROR);
				intent.putExtra("message",getResources().getString(R.string.cannot_download_book));
				sendBroadcast(intent);
				stopSelf(startId);
				return;
			} else if (fileLength > internalFreeSpace) {
				Intent intent = new Intent(AksaramayaApp.ACTION_STORAGE_ERROR);
				intent.putExtra("message",getResources().getString(R.string.cannot_download_book));
				sendBroadcast(intent);
				stopSelf(startId);
				return;
			}
			
			
			

			InputStream input = connection.getInputStream();
			InputStream stream = new BufferedInputStream(input);

			byte data[] = new byte[1024];

			int total = 0;
			int count;

			// Final name is a dot, the stored user id, an underscore and the file name: id "42"
			// and "book.epub" give ".42_book.epub". With no stored id the result is "._book.epub".
			String userId = "." + app.getPreferences().getString(PrefKeys.userIdKey, "");
			
			file = new File(PrefKeys.bookDir, fileName);			
			File userFile = new File(PrefKeys.bookDir, userId + "_" + fileName);			

			// The data is written under the plain name, replacing any earlier partial file, and
			// gets the per-user name only after the stream ends.
			if (file.exists())
				file.delete();

			FileOutputStream output = new FileOutputStream(file);

			long lastUpdate = System.currentTimeMillis();

			while ((count = stream.read(data, 0, data.length)) != -1) {
				output.write(data, 0, count);
				total += count;
				long currentTime = System.currentTimeMillis();

				// report progress at most once per second, and only when the length is known
				if (fileLength > 0 && currentTime - lastUpdate >= 1000) {
					
					Intent intent = new Intent(AksaramayaApp.ACTION_PROGRESS);
					intent.putExtra("bookId", bookId);
					// Fraction of the declared length: 512000 of 1024000 bytes reports 0.5.
					intent.putExtra("progress", (float) total / fileLength);
					
					sendBroadcast(intent);
					lastUpdate = System.currentTimeMillis();
				}
			}

			
			output.close();
			stream.close();	
			connection.disconnect();

			file.renameTo(userFile);

			notifyDownloadComplete();

		} catch (Exception e) {
			e.printStackTrace();
			// Deletes the partial file under the plain name so a failed download leaves nothing
			// behind.
			removeFile(file);
			notifyDownloadError(e);

		}
	}

	public void notifyDownloadComplete() {
		Intent i = new Intent(AksaramayaApp.ACTION_DOWNLOAD_MESSAGE);
		i.putExtra("message", title + " " + getResources().getString(R.string.successfully_download));
		sendBroadcast(i);
		
		Intent intent = new Intent(AksaramayaApp.ACTION_DOWNLOAD_COMPLETE);
		intent.putExtra("bookId", bookId);
		sendBroadcast(intent);
	}
	
	public void notifyDownloadError(Exception e) {
		e.printStackTrace();
		Intent intent = new Intent(AksaramayaApp.ACTION_DOWNLOAD_ERROR);

		// Every IOException, whether network or file, is reported with the file_not_found string;
		// other exceptions send their own message.
		if (e instanceof IOException) {
			intent.putExtra("message",getResources().getString(R.string.file_not_found));
		} else {
			intent.putExtra("message", e.getMessage());
		}

		sendBroadcast(intent);
		stopSelf(startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();		
		app = (AksaramayaApp) getApplication();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		title = intent.getStringExtra("title");
		downloadUrl = intent.getStringExtra("out");
		bookId = intent.getLongExtra("bookId", 0);
		// Put there by onStartCommand; it is 0 when the intent was delivered some other way.
		startId = intent.getIntExtra("startId", 0);
		String state = Environment.getExternalStorageState();

		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			Intent i = new Intent(AksaramayaApp.ACTION_STORAGE_ERROR);
			i.putExtra("message", getResources().getString(R.string.external_storage_not_found));
			sendBroadcast(i);
			stopSelf(startId);
		} else {
			downloadBook();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The intent is broadcast before startId is added. The extra is added before super queues
		// the intent, so onHandleIntent can pass the right id to stopSelf.
		sendBroadcast(intent);
		intent.putExtra("startId", startId);
		return super.onStartCommand(intent, flags, startId);
	}
}
