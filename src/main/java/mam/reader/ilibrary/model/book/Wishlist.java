/*
 * Holds one wishlist entry with item id, user id, type, key and created and modified text, filled
 * from a JSON object by fromJson or from a Parcel by CREATOR. The item id is a long and key is
 * kept as text. writeToParcel and createFromParcel share one field order, so both must be changed
 * together.
 */
package mam.reader.ilibrary.model.book;

import android.os.Parcel;
import android.os.Parcelable;

import mam.reader.ilibrary.util.ParcelHelper;
import mam.reader.ilibrary.util.JsonHelper;

import org.json.JSONObject;

public class Wishlist implements Parcelable {
    /**
     * JSON key names used by fromJson; ID_KEY feeds itemId, and KEY_FIELD holds the literal key
     * name "key".
     */
    public static String ID_KEY = "id";
    public static String USER_ID_KEY = "user_id";
    public static String TYPE_KEY = "type";
    public static String CREATED_KEY = "created";
    public static String KEY_FIELD = "key";
    public static String MODIFIED_KEY = "modified";

    /**
     * itemId is filled from the JSON id key, read as a long; key is stored as a String, not a
     * number.
     */
    private long itemId;
    private int userId;
    private String type;
    private String created;
    private String key;
    private String modified;

    /**
     * Each value comes through JsonHelper and is set with one setter per key. The setter order
     * here has no effect on the result.
     */
    public static Wishlist fromJson(JSONObject object) {
        Wishlist wishlist = new Wishlist();
        wishlist.setCreated(JsonHelper.getString(object, CREATED_KEY));
        wishlist.setItemId(JsonHelper.getLong(object, ID_KEY));
        wishlist.setKey(JsonHelper.getString(object, KEY_FIELD));
        wishlist.setModified(JsonHelper.getString(object, MODIFIED_KEY));
        wishlist.setType(JsonHelper.getString(object, TYPE_KEY));
        wishlist.setUserId(JsonHelper.getInt(object, USER_ID_KEY));
        return wishlist;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setItemId(long id) {
        this.itemId = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCreated(String created) {
        this.created = created;
    }


    public void setKey(String key) {
        this.key = key;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelHelper.writeString(dest, created);
        dest.writeLong(itemId);
        ParcelHelper.writeString(dest, key);
        ParcelHelper.writeString(dest, modified);
        ParcelHelper.writeString(dest, type);
        dest.writeInt(userId);
    }

    /**
     * Static CREATOR that Android uses to rebuild Wishlist entries; each read mirrors one write in
     * writeToParcel.
     */
    public static Parcelable.Creator<Wishlist> CREATOR = new Parcelable.Creator<Wishlist>() {
        @Override
        public Wishlist createFromParcel(Parcel source) {
            Wishlist item = new Wishlist();
            item.setCreated(ParcelHelper.readString(source));
            item.setItemId(source.readLong());
            item.setKey(ParcelHelper.readString(source));
            item.setModified(ParcelHelper.readString(source));
            item.setType(ParcelHelper.readString(source));
            item.setUserId(source.readInt());
            return item;
        }

        @Override
        public Wishlist[] newArray(int size) {
            return new Wishlist[size];
        }
    };
}
