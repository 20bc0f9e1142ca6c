/*
 * Represents a badge with its id, code, name, icon and achievements. fromJson expects a wrapper
 * object that holds a "Badge" object and an "Achievement" array, passing them to fromJsonBasic and
 * Achievement.fromJsonArray; fromJsonBasic alone reads a bare badge object. The Parcel form writes
 * the scalar fields, then a count, then each achievement.
 */
package mam.reader.ilibrary.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import mam.reader.ilibrary.util.JsonHelper;
import mam.reader.ilibrary.util.ParcelHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model object badge
 */

public class Badge implements Parcelable {
    public static String ID_KEY = "id";
    public static String CODE_KEY = "code";
    public static String NAME_KEY = "name";
    public static String ICON_KEY = "icon";

    int id;
    String code;
    String name;
    String icon;
    /**
     * Stays null after fromJsonBasic; only fromJson or the Parcel creator fills it.
     */
    ArrayList<Achievement> achievements;

    /**
     * Returns null when "Badge" is missing or not an object. When only "Achievement" is missing,
     * the badge already parsed is returned with achievements left null.
     */
    public static Badge fromJson(JSONObject json){
        Badge badge = null;
        try {
            badge = fromJsonBasic(json.getJSONObject("Badge"));
            badge.setAchievements(Achievement.fromJsonArray(json.getJSONArray("Achievement")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return badge;
    }

    public static Badge fromJsonBasic(JSONObject json){
        Badge badge = new Badge();
        badge.setId(JsonHelper.getInt(json, ID_KEY));
        badge.setCode(JsonHelper.getString(json, CODE_KEY));
        badge.setName(JsonHelper.getString(json, NAME_KEY));
        badge.setIcon(JsonHelper.getString(json, ICON_KEY));
        return badge;
    }

    public String getCode() {
        return code;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setAchievements(ArrayList<Achievement> achievements) {
        this.achievements = achievements;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Achievement> getAchievements() {
        return achievements;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelHelper.writeString(dest, this.code);
        ParcelHelper.writeString(dest, this.icon);
        dest.writeInt(this.id);
        ParcelHelper.writeString(dest, this.name);
        // A null list is written as count -1, and the reader builds a list only when the count is
        // above zero, so both a null list and an empty list come back as null achievements.
        if(this.achievements != null){
            dest.writeInt(this.achievements.size());
            for (int i=0; i<this.achievements.size(); i++) {
                dest.writeParcelable(this.achievements.get(i), Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            }
        } else {
            dest.writeInt(-1);
        }
    }

    public static Creator<Badge> CREATOR = new Creator<Badge>() {

        @Override
        public Badge createFromParcel(Parcel source) {
            Badge badge = new Badge();
            badge.setCode(ParcelHelper.readString(source));
            badge.setIcon(ParcelHelper.readString(source));
            badge.setId(source.readInt());
            badge.setName(ParcelHelper.readString(source));
            int sizeOfAchievement = source.readInt();
            if (sizeOfAchievement > 0){
                ArrayList<Achievement> achievements = new ArrayList<>();
                for(int i=0; i<sizeOfAchievement; i++) {
                    // The Achievement class loader lets readParcelable find Achievement's CREATOR
                    // for each nested entry that writeParcelable wrote.
                    achievements.add(source.readParcelable(Achievement.class.getClassLoader()));
                }
                badge.setAchievements(achievements);
            }
            return badge;
        }

        @Override
        public Badge[] newArray(int size) {
            return new Badge[size];
        }
    };
}
