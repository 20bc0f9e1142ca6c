/*
 * Holds one promotion record, built either from a JSON object through fromJson or from a Parcel
 * through CREATOR, and written back to a Parcel by writeToParcel. Both factories fill the same
 * seven fields through the setters. The Parcel round trip works only because writeToParcel and
 * createFromParcel handle those fields in one fixed order: ints go through Parcel directly and
 * strings through ParcelHelper.
 */
package mam.reader.ilibrary.model.book;

import android.os.Parcel;
import android.os.Parcelable;

import mam.reader.ilibrary.util.JsonHelper;
import mam.reader.ilibrary.util.ParcelHelper;

import org.json.JSONObject;

/**
 * Promotion parsed from JSON. Only value, end and background can be read back.
 */
public class Promotion implements Parcelable {
    static String DISCOUNT_POPUP_TYPE = "DISCOUNT_POPUP";
    static String NEW_RELEASE_POPUP_TYPE = "NEW_RELEASE_POPUP";

    public static String COLOR_GREEN = "green";
    public static String COLOR_YELLOW = "yellow";
    public static String COLOR_BLUE = "blue";

    /**
     * JSON key names read by fromJson, one per field; KEY_FIELD holds the literal key name "key".
     */
    public static String ID_KEY = "id";
    public static String TYPE_KEY = "type";
    public static String KEY_FIELD = "key";
    public static String PROMOTION_TYPE_KEY = "promotion_type";
    public static String VALUE_KEY = "value";
    public static String END_KEY = "end";
    public static String BACKGROUND_KEY = "background";


    int id;
    String type;
    int key;
    String promotionType;
    String value;
    String end;
    String background;

    /**
     * Each key is read through JsonHelper and stored with its own setter. What a missing or
     * wrongly typed key leaves in the field is decided by JsonHelper, not here.
     */
    public static Promotion fromJson(JSONObject object) {
        Promotion promotion = new Promotion();
        promotion.setId(JsonHelper.getInt(object, ID_KEY));
        promotion.setKey(JsonHelper.getInt(object, KEY_FIELD));
        promotion.setPromotionType(JsonHelper.getString(object, PROMOTION_TYPE_KEY));
        promotion.setType(JsonHelper.getString(object, TYPE_KEY));
        promotion.setValue(JsonHelper.getString(object, VALUE_KEY));
        promotion.setEnd(JsonHelper.getString(object, END_KEY));
        promotion.setBackground(JsonHelper.getString(object, BACKGROUND_KEY));

        return promotion;
    }

    public String getValue() {
        return value;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEnd() {
        return end;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public String getBackground() {
        return background;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        ParcelHelper.writeString(dest, type);
        dest.writeInt(key);
        ParcelHelper.writeString(dest, promotionType);
        ParcelHelper.writeString(dest, value);
        ParcelHelper.writeString(dest, end);
        ParcelHelper.writeString(dest, background);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild Promotion objects from a
     * Parcel.
     */
    public static Parcelable.Creator<Promotion> CREATOR = new Parcelable.Creator<Promotion>() {
        @Override
        public Promotion createFromParcel(Parcel source) {
            Promotion promotion = new Promotion();
            promotion.setId(source.readInt());
            promotion.setType(ParcelHelper.readString(source));
            promotion.setKey(source.readInt());
            promotion.setPromotionType(ParcelHelper.readString(source));
            promotion.setValue(ParcelHelper.readString(source));
            promotion.setEnd(ParcelHelper.readString(source));
            promotion.setBackground(ParcelHelper.readString(source));
            return promotion;
        }

        @Override
        public Promotion[] newArray(int size) {
            return new Promotion[size];
        }
    };
}
