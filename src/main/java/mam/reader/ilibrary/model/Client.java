/*
 * Holds a client entry with name, description, type, sort order, API key and main URI, and copies
 * it across a Parcel through setters on a new instance. The static strings name the JSON keys;
 * logo has a key but no field here.
 */
package mam.reader.ilibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

import mam.reader.ilibrary.util.ParcelHelper;

public class Client implements Parcelable
{
	public static String nameKey = "name";
	public static String descriptionKey = "description";
	public static String typeKey = "type";
	public static String apiKeyKey = "key";
	public static String mainUriKey = "main_uri";
	public static String logoKey = "logo";

	private String name;
	private String description;
	private String type;
	private int sortOrder;
	private String apiKey;
	private String mainUri;

	public void setSortOrder(int order) {
		this.sortOrder = order;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	public void setMainUri(String uri) {
		this.mainUri = uri;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Strings go through ParcelHelper on both sides, and sortOrder sits fourth as a plain int.
		// createFromParcel reads in this exact order, so any change must be made in both places.
		ParcelHelper.writeString(parcel, name);
		ParcelHelper.writeString(parcel, description);
		ParcelHelper.writeString(parcel, type);
		parcel.writeInt(sortOrder);
		ParcelHelper.writeString(parcel, apiKey);
		ParcelHelper.writeString(parcel, mainUri);
	}
	
	/**
	 * This uses the raw Creator type, so the compiler does not check that createFromParcel returns
	 * a Client.
	 */
	public static Parcelable.Creator<Client> CREATOR = new Parcelable.Creator()
	{
		public Client createFromParcel(Parcel parcel)
		{
			Client client = new Client();
			client.setName( ParcelHelper.readString(parcel) );
			client.setDescription( ParcelHelper.readString(parcel) );
			client.setType( ParcelHelper.readString(parcel) );
			client.setSortOrder( parcel.readInt() );
			client.setApiKey( ParcelHelper.readString(parcel) );
			client.setMainUri( ParcelHelper.readString(parcel) );
			return client;
		}

		public Client[] newArray(int size)
		{
			return new Client[size];
		}
	};

}
