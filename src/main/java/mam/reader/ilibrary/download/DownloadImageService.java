/*
 * Writes bitmaps passed in intents to files under PrefKeys.imageDir, on the IntentService worker
 * thread. onHandleIntent hands the extras to saveImage, which keeps the target inside that
 * directory. It rewrites an existing file only if that file cannot be decoded, and picks the
 * encoding from the file extension.
 */
package mam.reader.ilibrary.download;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import mam.reader.ilibrary.util.PrefKeys;

public class DownloadImageService extends IntentService {

	public DownloadImageService() {
		super("download-image");
	}

	/**
	 * True only when base is a strict ancestor of file; a file equal to base returns false.
	 */
	private static boolean isWithin(File base, File file) {
		for (File f = file.getParentFile(); f != null; f = f.getParentFile()) {
			if (f.equals(base))
				return true;
		}
		return false;
	}

	private void saveImage(String fileName, Bitmap bm) {
		try {
			File file = new File(PrefKeys.imageDir, fileName);
			File base = new File(PrefKeys.imageDir, ".").getCanonicalFile();
			// Both paths are canonical, so a name like "../x.png" resolves outside imageDir and
			// nothing is written.
			if (!isWithin(base, file.getCanonicalFile()))
				return;
			if(file.exists())
			{
				Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
				
				// An existing file that decodes is kept; an undecodable one is deleted so the
				// block below writes it again.
				if(bitmap==null)
					file.delete();
			}
			
			if(!file.exists())
			{
				Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
				if (fileName.endsWith(".png")) {
					format = Bitmap.CompressFormat.PNG;
				} else if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg")) {
					format = Bitmap.CompressFormat.JPEG;
				} else if (fileName.endsWith(".webp")) {
					format = Bitmap.CompressFormat.WEBP;
				} else {
					// The extension match is case-sensitive, so "a.PNG" or a name with no
					// extension is skipped.
					return;
				}
	
				FileOutputStream fos = new FileOutputStream(file);
				// Quality 100 is the highest setting for JPEG and WEBP; PNG is lossless and
				// ignores it.
				bm.compress(format, 100, fos);
				fos.close();
			}
		
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String fileName = intent.getExtras().getString("filename");
		Bitmap bm = intent.getExtras().getParcelable("bitmap");
		saveImage(fileName, bm);
	}

}
