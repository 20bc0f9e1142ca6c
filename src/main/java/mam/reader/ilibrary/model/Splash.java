/*
 * Holds one splash entry as five strings (date, download, image, description and time) and copies
 * it across a Parcel; the static strings are the matching JSON key names.
 */
package mam.reader.ilibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

import mam.reader.ilibrary.util.ParcelHelper;

public class Splash implements Parcelable
{
	public static String dateKey = "date";
	public static String downloadKey = "download";
	public static String imageKey = "image";
	public static String descriptionKey = "description";
	public static String timeKey = "time";
	
	/**
	 * No getters are declared and the fields are private, so only this class reads these values.
	 */
	private String date;
	private String download;
	private String image;
	private String description;
	private String time;
	
	public void setDate(String date) {
		this.date = date;
	}

	public void setDownload(String download) {
		this.download = download;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Each string uses the ParcelHelper writer, matched by the ParcelHelper reader in
		// createFromParcel. All five must stay in this order on both sides, because a parcel holds
		// no field names.
		ParcelHelper.writeString(parcel, date);
		ParcelHelper.writeString(parcel, download);
		ParcelHelper.writeString(parcel, image);
		ParcelHelper.writeString(parcel, description);
		ParcelHelper.writeString(parcel, time);
	}
	
	public static Parcelable.Creator<Splash> CREATOR = new Parcelable.Creator()
	{
		public Splash createFromParcel(Parcel parcel)
		{
			Splash splash = new Splash();
			splash.setDate( ParcelHelper.readString(parcel) );
			splash.setDownload( ParcelHelper.readString(parcel) );
			splash.setImage( ParcelHelper.readString(parcel) );
			splash.setDescription( ParcelHelper.readString(parcel) );
			splash.setTime( ParcelHelper.readString(parcel) );
			return splash;
		}

		public Splash[] newArray(int size)
		{
			return new Splash[size];
		}
	};

}
