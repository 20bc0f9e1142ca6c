package mam.reader.ilibrary.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import mam.reader.ilibrary.app.AksaramayaApp;

public class DownloadReceiver extends BroadcastReceiver {

	private Context context;

	private void showToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Kept so showToast can use it. It is valid only for this onReceive call.
		this.context = context;
		String action = intent.getAction();
		// The app registers this receiver with itself; the context handed in may be the app's base
		// context (Robolectric), so the app is taken from it.
		AksaramayaApp app = (AksaramayaApp) context.getApplicationContext();

		// Actions other than these three are ignored.
		if (action.equals(AksaramayaApp.ACTION_SERVICE_STARTED)) {
			showToast("service started");
		} else if (intent.getAction().equals(
				AksaramayaApp.ACTION_DOWNLOAD_MESSAGE)) {
			showToast(intent.getExtras().getString("message"));
		} else if (intent.getAction().equals(
				AksaramayaApp.ACTION_DOWNLOAD_ERROR)) {
			showToast(intent.getExtras().getString("message"));
		}
	}

}
