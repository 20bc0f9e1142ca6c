/*
 * bytes marshals whatever an object writes with flags 0. copy writes the original, rewinds,
 * rebuilds it through the class's CREATOR, then compares both objects' bytes. assertSameParcel
 * applies the same byte comparison to two separate objects.
 */
package mam.reader.ilibrary.model;

import static org.junit.Assert.assertArrayEquals;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel round trips for the model tests: a copy must write back exactly the bytes the original
 * wrote, so every field read back lands where it was written.
 */
public class Parcels {

	public static byte[] bytes(Parcelable p) {
		Parcel parcel = Parcel.obtain();
		p.writeToParcel(parcel, 0);
		byte[] b = parcel.marshall();
		parcel.recycle();
		return b;
	}

	@SuppressWarnings("unchecked")
	public static <T extends Parcelable> T copy(T original) {
		Parcel parcel = Parcel.obtain();
		original.writeToParcel(parcel, 0);
		// Rewinding lets the creator read from the first written byte.
		parcel.setDataPosition(0);
		T copy;
		try {
			// Looks up the public static CREATOR field on the runtime class; a class without one
			// fails the test with an AssertionError.
			copy = ((Parcelable.Creator<T>) original.getClass().getField("CREATOR").get(null))
					.createFromParcel(parcel);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		parcel.recycle();
		// Each object is marshalled into a new parcel, so a field written or read out of order
		// shows up as a byte difference.
		assertArrayEquals(bytes(original), bytes(copy));
		return copy;
	}

	/** Asserts that two objects write the same parcel, i.e. hold the same parcelled fields. */
	public static void assertSameParcel(Parcelable expected, Parcelable actual) {
		assertArrayEquals(bytes(expected), bytes(actual));
	}
}
