package mam.reader.ilibrary.model.book;

import mam.reader.ilibrary.util.JsonHelper;

import org.json.JSONObject;

/**
 * Shelf entry parsed from JSON. Only id can be read back, and the class is not Parcelable.
 */
public class ShelfItem {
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
     * Fields are read independently, so their order here does not matter.
     */
    public static ShelfItem fromJson(JSONObject object) {
        ShelfItem shelfItem = new ShelfItem();
        shelfItem.setUserId(JsonHelper.getInt(object, USER_ID_KEY));
        shelfItem.setType(JsonHelper.getString(object, TYPE_KEY));
        // key and id are ints, unlike Wishlist, which uses a long id and a String key.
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
}
