/*
 * Thin wrappers over Parcel's own string calls. Since a Parcel is read in the order it was
 * written, each readString must match the position of its writeString.
 */
package mam.reader.ilibrary.util;

import android.os.Parcel;

/**
 * String fields of the Parcelable models. A null string is written as such and reads back as
 * null; what writeString writes, readString reads, and the layout is Parcel's own, so a string
 * written here can also be read with Parcel.readString and the other way round.
 */
public class ParcelHelper {

	public static void writeString(Parcel parcel, String value) {
		parcel.writeString(value);
	}

	public static String readString(Parcel parcel) {
		return parcel.readString();
	}
}
