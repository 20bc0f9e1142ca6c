/*
 * Holds one record's fields as parsed from JSON and carries them between Android components
 * through a Parcel. fromJson reads each key on its own, so its call order does not matter.
 * writeToParcel and CREATOR.read, in contrast, must list all twenty fields in exactly the same
 * order and with the same types, because Parcel values are read back by position. Changing a field
 * means editing the key constants, fromJson, writeToParcel and read together.
 */
package mam.reader.ilibrary.model.book;

import android.os.Parcel;
import android.os.Parcelable;

import mam.reader.ilibrary.util.ParcelHelper;
import mam.reader.ilibrary.util.JsonHelper;

import org.json.JSONObject;

public class Item implements Parcelable {
	/**
	 * Key names looked up by fromJson, one per field.
	 */
	public static String
			ID = "id",
			TYPE = "type",
			KEY = "key",
			READ_PERCENTAGE = "read_percentage",
			DOWNLOAD_ID = "download_id",
			ORDER_DETAIL_ID = "order_detail_id",
			IS_DOWNLOADED = "is_downloaded",
			HAS_LIBRARY = "has_library",
			HAS_CORPORATE = "has_corporate",
			END = "end",
			OUT = "out",
			PASS = "pass",
			STORE_KEY = "store_key",
			STORE_TYPE = "store_type",
			USER_ID = "user_id",
			CREATED = "created",
			MODIFIED = "modified",
			ELAPSED_TIME = "elapsed_time",
			SECURITY_VERSION = "security_version",
			REMAINING_DAYS = "remaining_days";

	/**
	 * end, out, pass, created, modified, elapsedTime and remainingDays are kept as the raw strings
	 * from the JSON; nothing here parses them as dates or numbers.
	 */
	private String type, key, end, out, pass, storeType, created, modified, elapsedTime, remainingDays;
	/**
	 * isDownloaded, hasLibrary and hasCorporate are stored as ints, not booleans, so their values
	 * pass through JSON and the Parcel unchanged.
	 */
	private int id, isDownloaded, hasLibrary, hasCorporate, storeKey, userId, securityVersion;
	private float readPercentage;
	/**
	 * downloadId and orderDetailId are longs, read with getLong and written with writeLong, so ids
	 * above Integer.MAX_VALUE survive both paths.
	 */
	private long downloadId, orderDetailId;

	public Item() {}

	/**
	 * No try block is needed because the JsonHelper getters declare no checked exception. What a
	 * field gets when its key is absent is decided inside JsonHelper, not here.
	 */
	public static Item fromJson(JSONObject json) {
		Item i = new Item();

		i.setReadPercentage(JsonHelper.getFloat(json, READ_PERCENTAGE));
		i.setCreated(JsonHelper.getString(json, CREATED));
		i.setIsDownloaded(JsonHelper.getInt(json, IS_DOWNLOADED));
		i.setDownloadId(JsonHelper.getLong(json, DOWNLOAD_ID));
		i.setEnd(JsonHelper.getString(json, END));
		i.setHasCorporate(JsonHelper.getInt(json, HAS_CORPORATE));
		i.setHasLibrary(JsonHelper.getInt(json, HAS_LIBRARY));
		i.setId(JsonHelper.getInt(json, ID));
		i.setKey(JsonHelper.getString(json, KEY));
		i.setModified(JsonHelper.getString(json, MODIFIED));
		i.setOrderDetailId(JsonHelper.getLong(json, ORDER_DETAIL_ID));
		i.setOut(JsonHelper.getString(json, OUT));
		i.setPass(JsonHelper.getString(json, PASS));
		i.setStoreKey(JsonHelper.getInt(json, STORE_KEY));
		i.setStoreType(JsonHelper.getString(json, STORE_TYPE));
		i.setType(JsonHelper.getString(json, TYPE));
		i.setUserId(JsonHelper.getInt(json, USER_ID));
		i.setElapsedTime(JsonHelper.getString(json, ELAPSED_TIME));
		i.setSecurityVersion(JsonHelper.getInt(json, SECURITY_VERSION));
		i.setRemainingDays(JsonHelper.getString(json, REMAINING_DAYS));

		return i;
	}

	public float getReadPercentage() {
		return readPercentage;
	}

	public void setReadPercentage(float readPercentage) {
		this.readPercentage = readPercentage;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setIsDownloaded(int isDownloaded) {
		this.isDownloaded = isDownloaded;
	}

	public void setHasLibrary(int hasLibrary) {
		this.hasLibrary = hasLibrary;
	}

	public void setHasCorporate(int hasCorporate) {
		this.hasCorporate = hasCorporate;
	}

	public void setStoreKey(int storeKey) {
		this.storeKey = storeKey;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setDownloadId(long downloadId) {
		this.downloadId = downloadId;
	}

	public void setOrderDetailId(long orderDetailId) {
		this.orderDetailId = orderDetailId;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public void setOut(String out) {
		this.out = out;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public void setStoreType(String storeType) {
		this.storeType = storeType;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}

	public void setElapsedTime(String elapsedTime) {
		this.elapsedTime = elapsedTime;
	}

	public void setSecurityVersion(int securityVersion) {
		this.securityVersion = securityVersion;
	}

	public int getId() {
		return id;
	}

	public String getEnd() {
		return end;
	}

	public String getOut() {
		return out;
	}

	public String getPass() {
		return pass;
	}

	public String getCreated() {
		return created;
	}

	public String getElapsedTime() {
		return elapsedTime;
	}

	public int getSecurityVersion() {
		return securityVersion;
	}

	public String getRemainingDays() {
		return remainingDays;
	}

	public void setRemainingDays(String remainingDays) {
		this.remainingDays = remainingDays;
	}

	public static Creator<Item> CREATOR = new Creator<Item>() {
		public Item read(Parcel p) {
			Item item = new Item();
			item.setId(p.readInt());
			item.setType(ParcelHelper.readString(p));
			item.setKey(ParcelHelper.readString(p));
			// readFloat must stay at this position to match writeFloat(readPercentage); any other
			// read here would shift every later field.
			item.setReadPercentage(p.readFloat());
			// The two ids are longs on both sides; mixing in readInt here would misalign the rest
			// of the record.
			item.setDownloadId(p.readLong());
			item.setOrderDetailId(p.readLong());
			item.setIsDownloaded(p.readInt());
			item.setHasLibrary(p.readInt());
			item.setHasCorporate(p.readInt());
			item.setEnd(ParcelHelper.readString(p));
			item.setOut(ParcelHelper.readString(p));
			item.setPass(ParcelHelper.readString(p));
			item.setStoreKey(p.readInt());
			item.setStoreType(ParcelHelper.readString(p));
			item.setUserId(p.readInt());
			item.setCreated(ParcelHelper.readString(p));
			item.setModified(ParcelHelper.readString(p));
			item.setElapsedTime(ParcelHelper.readString(p));
			item.setSecurityVersion(p.readInt());
			item.setRemainingDays(p.readString());
			return item;
		}
		public Item[] createArray(int i) {
			return new Item[i];
		}
		@Override
		public Item createFromParcel(Parcel p) {
			return read(p);
		}
		@Override
		public Item[] newArray(int size) {
			return createArray(size);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
		// This order is the contract that CREATOR.read follows: id, type, key, readPercentage, the
		// two long ids, three int flags, end, out, pass, storeKey, storeType, userId, created,
		// modified, elapsedTime, securityVersion, remainingDays.
		p.writeInt(id);
		ParcelHelper.writeString(p, type);
		ParcelHelper.writeString(p, key);
		p.writeFloat(readPercentage);
		p.writeLong(downloadId);
		p.writeLong(orderDetailId);
		p.writeInt(isDownloaded);
		p.writeInt(hasLibrary);
		p.writeInt(hasCorporate);
		ParcelHelper.writeString(p, end);
		ParcelHelper.writeString(p, out);
		ParcelHelper.writeString(p, pass);
		p.writeInt(storeKey);
		ParcelHelper.writeString(p, storeType);
		p.writeInt(userId);
		ParcelHelper.writeString(p, created);
		ParcelHelper.writeString(p, modified);
		ParcelHelper.writeString(p, elapsedTime);
		p.writeInt(securityVersion);
		ParcelHelper.writeString(p, remainingDays);
	}
}
