/*
 * Holds the user-id preference key and two storage folders.
 */
package mam.reader.ilibrary.util;

import android.os.Environment;

/**
 * Preference keys and the folders downloads are stored in.
 */
public class PrefKeys {
	public static String userIdKey = "user_id";

	/**
	 * Computed once when the class loads, from the external storage root; books and images share
	 * one hidden parent folder.
	 */
	public static String bookDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.ijogja/books";
	public static String imageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.ijogja/images";
}
