/*
 * Pairs an int type with a title and copies both across a Parcel, type first and then title. This
 * is the order the constructor takes them, so createFromParcel can pass the reads straight in.
 */
package mam.reader.ilibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TocOrBm implements Parcelable {
	int type;
	String title;
	
	public TocOrBm(int type, String title)
	{
		setType(type);
		setTitle(title);
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public int getType()
	{
		return type;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags)
	{
		parcel.writeInt(type);
		parcel.writeString(title);
	}
	
	public static Parcelable.Creator<TocOrBm> CREATOR = new Parcelable.Creator()
	{
		public TocOrBm createFromParcel(Parcel parcel)
		{
			return new TocOrBm(
					parcel.readInt(),
					parcel.readString());
		}

		public TocOrBm[] newArray(int size)
		{
			return new TocOrBm[size];
		}
	};
}
