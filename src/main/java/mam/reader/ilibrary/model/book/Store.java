/*
 * Describes a store entry that is parsed from JSON, carried through a Parcel and sortable by name.
 * compareTo casts its argument to Store and compares names, so every element being sorted must be
 * a Store with a non-null name. writeToParcel and CREATOR.read must keep the order type, key,
 * name, logo, urlPath.
 */
package mam.reader.ilibrary.model.book;

import android.os.Parcel;
import android.os.Parcelable;

import mam.reader.ilibrary.util.ParcelHelper;
import mam.reader.ilibrary.util.JsonHelper;

import org.json.JSONObject;

public class Store implements Parcelable, Comparable {
	/**
	 * LIBRARY and STORE are plain string values, not JSON keys; the remaining constants are the
	 * key names used by fromJson.
	 */
	public static String LIBRARY = "Library", STORE = "Store",
						TYPE = "type", KEY = "key", NAME = "name", LOGO = "logo", URL_PATH = "url_path";

	private String type, logo, name, urlPath;
	private int key;

	public static Store fromJson(JSONObject json) {
		Store s = new Store();

		s.setType(JsonHelper.getString(json, TYPE));
		s.setKey(JsonHelper.getInt(json, KEY));
		s.setName(JsonHelper.getString(json, NAME));
		s.setLogo(JsonHelper.getString(json, LOGO));
		s.setUrlPath(JsonHelper.getString(json, URL_PATH));

		return s;
	}

	/**
	 * Case-sensitive, by UTF-16 code unit: "Zeta" sorts before "alpha" because 'Z' is 90 and 'a'
	 * is 97. A null name on either side throws NullPointerException.
	 */
	public int compareByName(Store s) {
		return getName().compareTo(s.getName());
	}

	public String getName() {
		return name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public String getLogo() {
		return logo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setUrlPath(String urlPath) {
		this.urlPath = urlPath;
	}

	@Override
	public int compareTo(Object other) {
		return compareByName((Store) other);
	}

	public Store() {}

	public static Creator<Store> CREATOR = new Creator<Store>() {
		public Store read(Parcel p) {
			Store s = new Store();
			s.setType(p.readString());
			// key is an int between two strings, matching writeInt(key) in writeToParcel.
			s.setKey(p.readInt());
			s.setName(ParcelHelper.readString(p));
			s.setLogo(ParcelHelper.readString(p));
			s.setUrlPath(ParcelHelper.readString(p));
			return s;
		}
		public Store[] createArray(int i) {
			return new Store[i];
		}
		@Override
		public Store createFromParcel(Parcel p) {
			return read(p);
		}
		@Override
		public Store[] newArray(int size) {
			return createArray(size);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
		ParcelHelper.writeString(p, type);
		p.writeInt(key);
		ParcelHelper.writeString(p, name);
		ParcelHelper.writeString(p, logo);
		ParcelHelper.writeString(p, urlPath);
	}
}
