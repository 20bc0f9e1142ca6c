/*
 * Holds a voucher with an id, price, value, status, creation time and used flag, and copies it
 * across a Parcel. The copy is made by a constructor that reads the fields in the order
 * writeToParcel writes them.
 */
package mam.reader.ilibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

import mam.reader.ilibrary.util.ParcelHelper;

public class Voucher implements Parcelable
{
	/**
	 * Key names for the JSON fields; used has no key among them.
	 */
	public static String idKey = "id";
	public static String priceKey = "price";
	public static String valueKey = "value";
	public static String statusKey = "status";
	public static String createdKey = "created";

	private int id;
	private int price;
	private int value;
	private int status;
	private String created;
	private boolean used;

	public Voucher()
	{
	}

	public Voucher(Parcel parcel)
	{
		id = parcel.readInt();
		price = parcel.readInt();
		value = parcel.readInt();
		status = parcel.readInt();
		created = ParcelHelper.readString(parcel);
		// used travels as an int: true writes 1, and on reading only 1 gives true, so any other
		// value reads as false.
		used = parcel.readInt() == 1;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags)
	{
		parcel.writeInt(id);
		parcel.writeInt(price);
		parcel.writeInt(value);
		parcel.writeInt(status);
		ParcelHelper.writeString(parcel, created);
		parcel.writeInt(used ? 1 : 0);
	}

	public static Parcelable.Creator<Voucher> CREATOR = new Parcelable.Creator()
	{
		public Voucher createFromParcel(Parcel parcel)
		{
			return new Voucher(parcel);
		}

		public Voucher[] newArray(int size)
		{
			return new Voucher[size];
		}
	};
}
