/*
 * Holds the text post behind a status feed entry, with its id and timestamp strings; StatusItem
 * parses it from the Status JSON object. Its five fields are parcelled in a fixed order: text, id,
 * modified, elapsed time, created. CREATOR reads them back in that same order. This differs from
 * the order fromJson sets them, which does not matter, because only the two parcel methods have to
 * agree.
 */
package mam.reader.ilibrary.model.feed;

import android.os.Parcel;
import android.os.Parcelable;

import mam.reader.ilibrary.util.ParcelHelper;
import mam.reader.ilibrary.util.JsonHelper;

import org.json.JSONObject;

public class StatusFeed implements Parcelable
{
	public static String keyElapsedTime = "elapsed_time";
	public static String keyText= "text";
	public static String keyId = "id";
	public static String keyModified= "modified";
	public static String keyCreated= "created";

	 String elapsedTime;
	 String text;
	 int id;
	 String modified;
	 String created;

	 /**
	  * Each field comes from its own key through JsonHelper, and statusObj is only read.
	  */
	 public static StatusFeed fromJson(JSONObject statusObj)
	 {
		 final StatusFeed status = new StatusFeed();
		 status.setCreated(JsonHelper.getString(statusObj, StatusFeed.keyCreated));
		 status.setElapsedTime(JsonHelper.getString(statusObj, StatusFeed.keyElapsedTime));
		 status.setId(JsonHelper.getInt(statusObj, StatusFeed.keyId));
		 status.setModified(JsonHelper.getString(statusObj, StatusFeed.keyModified));
		 status.setText(JsonHelper.getString(statusObj, StatusFeed.keyText));
		 return status;
	 }

	public void setId(int id) {
		this.id = id;
	}

	public void setElapsedTime(String elapsedTime) {
		this.elapsedTime = elapsedTime;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	/**
	 * Reads by position, so this sequence must match writeToParcel exactly; a change to one needs
	 * the same change in the other.
	 */
	public static Creator<StatusFeed> CREATOR = new Creator() {
		public StatusFeed createFromParcel(Parcel source) {
			StatusFeed status = new StatusFeed();
			status.setText(ParcelHelper.readString(source));
			status.setId(source.readInt());
			status.setModified(ParcelHelper.readString(source));
			status.setElapsedTime(ParcelHelper.readString(source));
			status.setCreated(ParcelHelper.readString(source));
			
			return status;
		}
		
		public StatusFeed[] newArray(int size) {
			return new StatusFeed[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelHelper.writeString(dest, this.text);
		dest.writeInt(this.id);
		ParcelHelper.writeString(dest, this.modified);
		ParcelHelper.writeString(dest, this.elapsedTime);
		ParcelHelper.writeString(dest, this.created);
	}

}
