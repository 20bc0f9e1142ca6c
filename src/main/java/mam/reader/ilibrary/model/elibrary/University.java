/*
 * Holds a university's id, name and address. fromJson copies the three JSON keys through
 * JsonHelper, and writeToParcel with readFromParcel move them through a Parcel, the id as an int
 * and both strings through ParcelHelper. ELibrary nests an instance in both paths.
 */
package mam.reader.ilibrary.model.elibrary;

import android.os.Parcel;
import android.os.Parcelable;

import mam.reader.ilibrary.util.JsonHelper;
import mam.reader.ilibrary.util.ParcelHelper;

import org.json.JSONObject;

public class University implements Parcelable {

	public static String KEY_ID="id";
	public static String KEY_NAME="name";
	public static String KEY_ADDRESS="address";
	
	int id;
	String name;
	String address;
	
	public void setId(int id){
		this.id=id;
	}
	
	public void setName(String val){
		name=val;
	}
	
	public void setAddress(String val) {
		address = val;
	}
	
	
	public static Parcelable.Creator<University> CREATOR = new Parcelable.Creator<University>() {

		// Order id, name, address must match writeToParcel.
		public University readFromParcel(Parcel in) {
			University x=new University();
			x.setId(in.readInt());
			x.setName(ParcelHelper.readString(in));
			x.setAddress(ParcelHelper.readString(in));
			return x;
		}

		public University[] createArray(int size) {
			return new University[size];
		}

		@Override
		public University createFromParcel(Parcel source) {
			return readFromParcel(source);
		}
		
		@Override
		public University[] newArray(int size) {
			return createArray(size);
		}
		
	};
	
	
	/**
	 * No key is checked for presence here; what a missing key yields depends on JsonHelper.
	 */
	public static University fromJson(JSONObject jObj){
		University u=new University();
		u.setId(JsonHelper.getInt(jObj, KEY_ID));
		u.setName(JsonHelper.getString(jObj, KEY_NAME));
		u.setAddress(JsonHelper.getString(jObj, KEY_ADDRESS));
		return u;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		ParcelHelper.writeString(dest,name);
		ParcelHelper.writeString(dest,address);
	}
	
}
