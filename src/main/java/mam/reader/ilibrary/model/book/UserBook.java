/*
 * Carries one flag, whether the user has the item, taken either from the has_item key of a JSON
 * object or from a Parcel.
 */
package mam.reader.ilibrary.model.book;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBook implements Parcelable {
    public static String HAS_ITEM_KEY = "has_item";

    boolean hasItem;

    public UserBook() {

    }
    public UserBook(boolean hasItem) {
        this.hasItem = hasItem;
    }

    /**
     * If has_item is absent or cannot be read as a boolean, getBoolean throws. The exception is
     * printed and the returned book keeps the default false.
     */
    public static UserBook fromJson(JSONObject object) {
        UserBook book = new UserBook();
        try {
            book.setHasItem(object.getBoolean(HAS_ITEM_KEY));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return book;
    }

    public void setHasItem(boolean hasItem) {
        this.hasItem = hasItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is written as an int, 1 for true and 0 for false. createFromParcel treats only
        // 1 as true.
        dest.writeInt(hasItem ? 1 : 0);
    }

    public static Creator<UserBook> CREATOR = new Creator<UserBook>() {
        @Override
        public UserBook createFromParcel(Parcel source) {
            return new UserBook(source.readInt() == 1);
        }

        @Override
        public UserBook[] newArray(int size) {
            return new UserBook[size];
        }
    };
}
