/*
 * Describes an achievement with an id, code, name, badge id and reached flag. It is parsed from
 * JSON objects or arrays and passed between components as a Parcelable. fromJsonArray calls
 * fromJson for each element, and the Parcel writer and creator use one fixed field order.
 */
package mam.reader.ilibrary.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import mam.reader.ilibrary.util.JsonHelper;
import mam.reader.ilibrary.util.ParcelHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model object achievement
 */

public class Achievement implements Parcelable {
    public static String ID_KEY = "id";
    public static String CODE_KEY = "code";
    public static String NAME_KEY = "name";
    public static String BADGE_ID_KEY = "badge_id";
    public static String HAS_REACHED_KEY="has_reached";

    int id;
    String code;
    String name;
    int badgeId;
    boolean reached;

    /**
     * Never returns null, and an empty array gives an empty list. For input such as [obj, 5, obj],
     * the middle entry fails getJSONObject, so only two achievements are returned.
     */
    public static ArrayList<Achievement> fromJsonArray(JSONArray json){
        ArrayList<Achievement> achievements = new ArrayList<>();
        for(int i=0; i<json.length(); i++){
            try {
                achievements.add(fromJson(json.getJSONObject(i)));
            } catch (JSONException e) {
                // entries that are not objects are skipped
            }
        }
        return achievements;
    }

    /**
     * Ids and text go through JsonHelper, while has_reached uses getBoolean, which throws when the
     * key is missing or not a boolean; in those cases reached keeps its default of false.
     */
    public static Achievement fromJson(JSONObject json){
        Achievement a = new Achievement();
        a.setId(JsonHelper.getInt(json, ID_KEY));
        a.setBadgeId(JsonHelper.getInt(json, BADGE_ID_KEY));
        a.setCode(JsonHelper.getString(json, CODE_KEY));
        a.setName(JsonHelper.getString(json, NAME_KEY));
        try {
            a.setReached(json.getBoolean(HAS_REACHED_KEY));
        }catch (JSONException e){
            // missing flag leaves the achievement unreached
        }
        return a;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setReached(boolean reached) {
        this.reached = reached;
    }

    public void setBadgeId(int badgeId) {
        this.badgeId = badgeId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isReached() {
        return reached;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, badgeId, code, name, then reached as 1 or 0; createFromParcel reads in the same
     * order and treats only 1 as true.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.badgeId);
        ParcelHelper.writeString(dest, this.code);
        ParcelHelper.writeString(dest, this.name);
        dest.writeInt(this.reached? 1:0);
    }

    public static Creator<Achievement> CREATOR = new Creator<Achievement>() {

        @Override
        public Achievement createFromParcel(Parcel source) {
            Achievement ach = new Achievement();
            ach.setId(source.readInt());
            ach.setBadgeId(source.readInt());
            ach.setCode(ParcelHelper.readString(source));
            ach.setName(ParcelHelper.readString(source));
            ach.setReached(source.readInt() == 1);
            return ach;
        }

        @Override
        public Achievement[] newArray(int size) {
            return new Achievement[size];
        }
    };
}
