/*
 * Holds one collection record of a library: numeric ids, a type string and three more strings kept
 * as text. Instances come either from a server JSON object through fromJson or from a Parcel
 * through CREATOR, and go back into a Parcel through writeToParcel. The parcel reader and writer
 * must walk the ten fields in the same order, ints through readInt/writeInt and strings through
 * ParcelHelper, so a field added to one side must be added at the same position on the other.
 * ELibrary carries an instance as a nested parcelable.
 */
package mam.reader.ilibrary.model.elibrary;

import android.os.Parcel;
import android.os.Parcelable;

import mam.reader.ilibrary.util.JsonHelper;
import mam.reader.ilibrary.util.ParcelHelper;

import org.json.JSONObject;

public class Collection implements Parcelable{
	
	public static String KEY_ID="id";
	public static String KEY_TYPE="type";
	public static String KEY_KEY="key";
	public static String KEY_QTY="qty";
	public static String KEY_ORDER_DETAIL_ID="order_detail_id";
	public static String KEY_LIBRARY_ID="library_id";
	public static String KEY_USER_ID="user_id";
	public static String KEY_END="end";
	public static String KEY_CREATED="created";
	public static String KEY_MODIFIED="modified";
	
	int id;
	String type;
	int key;
	int qty;
	int orderDetailId;
	int libraryId;
	int userId;
	String end;
	String created;
	String modified;
	
	public void setId(int val){
		id=val;
	}
	
	public void setType(String val){
		type=val;
	}
	
	public void setKey(int val) {
		key=val;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public void setQty(int qty) {
		this.qty=qty;
	}
	
	public void setCreated(String val){
		created=val;
	}

	public void setOrderDetailId(int orderDetailId) {
		this.orderDetailId=orderDetailId;
	}
	
	public void setModified(String val){
		modified=val;
	}
	
	public void setLibraryId(int val) {
		libraryId = val;
	}
	
	public void setUserId(int val){
		userId=val;
	}
	
	/**
	 * Android finds this static field by name when unparcelling; createFromParcel and newArray
	 * only forward to readFromParcel and createArray.
	 */
	public static Parcelable.Creator<Collection> CREATOR = new Parcelable.Creator<Collection>() {

		// Reads id, type, key, qty, orderDetailId, libraryId, userId, end, created, modified, the
		// same sequence writeToParcel emits; swapping two int reads would not fail, it would put
		// values in the wrong fields.
		public Collection readFromParcel(Parcel in) {
			Collection c=new Collection();
			c.setId(in.readInt());
			c.setType(ParcelHelper.readString(in));
			c.setKey(in.readInt());
			c.setQty(in.readInt());
			c.setOrderDetailId(in.readInt());
			c.setLibraryId(in.readInt());
			c.setUserId(in.readInt());
			c.setEnd(ParcelHelper.readString(in));
			c.setCreated(ParcelHelper.readString(in));
			c.setModified(ParcelHelper.readString(in));
			return c;
		}

		public Collection[] createArray(int size) {
			return new Collection[size];
		}
		
		@Override
		public Collection createFromParcel(Parcel source) {
			return readFromParcel(source);
		}
		
		@Override
		public Collection[] newArray(int size) {
			return createArray(size);
		}
		
	};
	
	/**
	 * Copies each of the ten keys through JsonHelper with no presence check here, so what an
	 * absent or null key yields is decided by JsonHelper.getInt and getString.
	 */
	public static Collection fromJson(JSONObject obj){
		Collection c=new Collection();
		c.setId(JsonHelper.getInt(obj, KEY_ID));
		c.setType(JsonHelper.getString(obj, KEY_TYPE));
		c.setKey(JsonHelper.getInt(obj, KEY_KEY));
		c.setQty(JsonHelper.getInt(obj, KEY_QTY));
		c.setOrderDetailId(JsonHelper.getInt(obj, KEY_ORDER_DETAIL_ID));
		c.setLibraryId(JsonHelper.getInt(obj, KEY_LIBRARY_ID));
		c.setUserId(JsonHelper.getInt(obj, KEY_USER_ID));
		c.setEnd(JsonHelper.getString(obj, KEY_END));
		c.setCreated(JsonHelper.getString(obj, KEY_CREATED));
		c.setModified(JsonHelper.getString(obj, KEY_MODIFIED));
		return c;
	}

	/**
	 * Returns 0 because the parcel holds only ints and strings, no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * flags is not consulted, so the output is the same however the parcel is used.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		ParcelHelper.writeString(dest,type);
		dest.writeInt(key);
		dest.writeInt(qty);
		dest.writeInt(orderDetailId);
		dest.writeInt(libraryId);
		dest.writeInt(userId);
		ParcelHelper.writeString(dest,end);
		ParcelHelper.writeString(dest,created);
		ParcelHelper.writeString(dest,modified);
	}

	
}
