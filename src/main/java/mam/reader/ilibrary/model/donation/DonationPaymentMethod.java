/*
 * Holds one offered payment method as an id and a display name, read from a Payment_methods row.
 * Donation.createFromParcel passes this class's CREATOR to rebuild the whole list.
 */
package mam.reader.ilibrary.model.donation;

import android.os.Parcel;
import android.os.Parcelable;

import mam.reader.ilibrary.util.JsonHelper;
import mam.reader.ilibrary.util.ParcelHelper;

import org.json.JSONObject;

/**
 * One payment method offered for the donation box.
 */
public class DonationPaymentMethod implements Parcelable {

	public static String KEY_ID = "id";
	public static String KEY_NAME = "name";

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public static DonationPaymentMethod fromJson(JSONObject json) {
		DonationPaymentMethod m = new DonationPaymentMethod();
		m.id = JsonHelper.getInt(json, KEY_ID);
		m.name = JsonHelper.getString(json, KEY_NAME);
		return m;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The id goes first, then the name; createFromParcel reads them in that order.
		dest.writeInt(id);
		ParcelHelper.writeString(dest, name);
	}

	/**
	 * Must remain a static field named CREATOR, since Android's Parcel looks it up by that name
	 * when it unparcels this class.
	 */
	public static Parcelable.Creator<DonationPaymentMethod> CREATOR = new Parcelable.Creator<DonationPaymentMethod>() {

		@Override
		public DonationPaymentMethod createFromParcel(Parcel source) {
			DonationPaymentMethod m = new DonationPaymentMethod();
			m.id = source.readInt();
			m.name = ParcelHelper.readString(source);
			return m;
		}

		@Override
		public DonationPaymentMethod[] newArray(int size) {
			return new DonationPaymentMethod[size];
		}
	};
}
