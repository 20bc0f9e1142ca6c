/*
 * Holds one shelf entry with user id, id, key, type and created and modified text, filled from a
 * JSON object by fromJson or from a Parcel by CREATOR. writeToParcel and createFromParcel must
 * handle the six fields in the same order, with ints written by Parcel and strings by
 * ParcelHelper.
 */
package mam.reader.ilibrary.model.book;

import android.os.Parcel;
import android.os.Parcelable;

import mam.reader.ilibrary.util.JsonHelper;
import mam.reader.ilibrary.util.ParcelHelper;

import org.json.JSONObject;

/**
 * Shelf entry parsed from JSON. Only id can be read back.
 */
public class ShelfItem implements Parcelable {
    /**
     * JSON key names used by fromJson; KEY_FIELD holds the literal key name "key".
     */
    public static String ID_KEY = "id";
    public static String TYPE_KEY = "type";
    public static String KEY_FIELD = "key";
    public static String USER_ID_KEY = "user_id";
    public static String CREATED_KEY = "created";
    public static String MODIFIED_KEY = "modified";

    int userId;
    int id;
    int key;
    String type;
    String modified;
    String created;

    /**
     * Reads the three int keys through JsonHelper.getInt and the three text keys through
     * JsonHelper.getString. The result for absent keys depends on JsonHelper.
     */
    public static ShelfItem fromJson(JSONObject object) {
        ShelfItem shelfItem = new ShelfItem();
        shelfItem.setUserId(JsonHelper.getInt(object, USER_ID_KEY));
        shelfItem.setType(JsonHelper.getString(object, TYPE_KEY));
        shelfItem.setKey(JsonHelper.getInt(object, KEY_FIELD));
        shelfItem.setId(JsonHelper.getInt(object, ID_KEY));
        shelfItem.setCreated(JsonHelper.getString(object, CREATED_KEY));
        shelfItem.setModified(JsonHelper.getString(object, MODIFIED_KEY));
        return shelfItem;
    }

    public int getId() {
        return id;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setCreated(String created) {
        this.created = created;
    }


    public void setKey(int key) {
        this.key = key;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are carried in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeInt(id);
        dest.writeInt(key);
        ParcelHelper.writeString(dest, type);
        ParcelHelper.writeString(dest, modified);
        ParcelHelper.writeString(dest, created);
    }

    /**
     * Static CREATOR that Android uses to rebuild ShelfItem instances; it replays writeToParcel's
     * order through the setters.
     */
    public static Parcelable.Creator<ShelfItem> CREATOR = new Parcelable.Creator<ShelfItem>() {
        @Override
        public ShelfItem createFromParcel(Parcel source) {
            ShelfItem shelfItem = new ShelfItem();
            shelfItem.setUserId(source.readInt());
            shelfItem.setId(source.readInt());
            shelfItem.setKey(source.readInt());
            shelfItem.setType(ParcelHelper.readString(source));
            shelfItem.setModified(ParcelHelper.readString(source));
            shelfItem.setCreated(ParcelHelper.readString(source));
            return shelfItem;
        }

        @Override
        public ShelfItem[] newArray(int size) {
            return new ShelfItem[size];
        }
    };
}
