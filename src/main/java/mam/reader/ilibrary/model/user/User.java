/*
 * Holds a user profile parsed from JSON by fromJson and passed between components as a Parcelable.
 * The profile covers identity, avatar, balance, badge fields, contact details, social ids, a
 * follow flag and a copy count. fromJson reads each key through JsonHelper, with special handling
 * for the id and the follow flag. writeToParcel and CREATOR handle the same nineteen fields in the
 * same order. token and enabled are set only through their setters and belong to neither the JSON
 * form nor the Parcel form.
 */
package mam.reader.ilibrary.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import mam.reader.ilibrary.util.JsonHelper;
import mam.reader.ilibrary.util.ParcelHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model Object User
 */

public class User implements Parcelable {
    public static String ID_KEY = "id";
    public static String USERNAME_KEY = "username";
    public static String NAME_KEY = "name";
    public static String AVATAR_KEY = "avatar";
    public static String BALANCE_KEY = "balance";
    public static String BADGE_CODE_KEY = "badge_code";
    public static String BADGES_CODE_KEY = "badges_code";
    public static String BADGES_NAME_KEY = "badges_name";
    public static String BADGES_ICON_KEY = "badges_icon";
    public static String BADGE_NAME_KEY = "badge_name";
    public static String CREATED_KEY = "created";
    public static String STATUS_KEY = "status";
    public static String ADDRESS_KEY = "address";
    public static String PHONE_KEY = "phone";
    public static String TWITTER_ID_KEY = "twitter_id";
    public static String FACEBOOK_ID_KEY = "facebook_id";
    public static String ABOUT_KEY = "about";
    public static String BIRTH_DATE_KEY = "birth_date";
    public static String SUGGESTED_FRIEND_ID_KEY = "sugested_friend_id";
    public static String STATUS_FOLLOW_KEY = "status_follow";
    public static String TOTAL_COPY_KEY = "total_copy";


    /**
     * fromJson does not fill it and writeToParcel does not write it, so a User rebuilt by CREATOR
     * has a null token until setToken is called again.
     */
    String token;
    /**
     * Like token, it stays false after fromJson and after a Parcel round trip unless setEnabled is
     * called.
     */
    boolean enabled;
    private int id;
    private String username;
    private String name;
    private String avatar;
    private int balance;
    private String badgeCode;
    /**
     * badgesCode, badgesName and badgesIcon come from their own JSON keys, separate from badgeCode
     * and badgeName, and are stored independently without one set being derived from the other.
     */
    private String badgesCode;
    private String badgesName;
    private String badgesIcon;
    private String badgeName;
    private int status;
    private String address;
    private String phone;
    private String twitterId;
    private String facebookId;
    private String about;
    private String birthDate;
    /**
     * Stays false when status_follow is missing or not a boolean.
     */
    private boolean statusFollow;
    private int totalCopy;


    /**
     * Reads "id" first, then overwrites id with sugested_friend_id when that key exists. For
     * {"id": 3, "sugested_friend_id": 17} the result has id 17.
     */
    public static User fromJson(JSONObject json){
        User u = new User();
        u.setId(JsonHelper.getInt(json, ID_KEY));
        // The override depends only on json.has, so a key that is present but holds null or a
        // non-number still replaces the id with whatever JsonHelper.getInt returns for it.
        if(json.has(SUGGESTED_FRIEND_ID_KEY)) {
            u.setId(JsonHelper.getInt(json, SUGGESTED_FRIEND_ID_KEY));
        }
        u.setUsername(JsonHelper.getString(json, USERNAME_KEY));
        u.setName(JsonHelper.getString(json, NAME_KEY));
        u.setAvatar(JsonHelper.getString(json, AVATAR_KEY));
        u.setBalance(JsonHelper.getInt(json, BALANCE_KEY));
        u.setBadgeCode(JsonHelper.getString(json, BADGE_CODE_KEY));
        u.setBadgesCode(JsonHelper.getString(json, BADGES_CODE_KEY));
        u.setBadgesName(JsonHelper.getString(json, BADGES_NAME_KEY));
        u.setBadgesIcon(JsonHelper.getString(json, BADGES_ICON_KEY));
        u.setBadgeName(JsonHelper.getString(json, BADGE_NAME_KEY));
        u.setStatus(JsonHelper.getInt(json, STATUS_KEY));
        u.setAddress(JsonHelper.getString(json, ADDRESS_KEY));
        u.setPhone(JsonHelper.getString(json, PHONE_KEY));
        u.setTwitterId(JsonHelper.getString(json, TWITTER_ID_KEY));
        u.setFacebookId(JsonHelper.getString(json, FACEBOOK_ID_KEY));
        u.setAbout(JsonHelper.getString(json, ABOUT_KEY));
        u.setBirthDate(JsonHelper.getString(json, BIRTH_DATE_KEY));
        // getBoolean throws for anything other than a boolean or a "true"/"false" string; the
        // exception is printed and statusFollow keeps its value, which is false on a new User.
        if(json.has(STATUS_FOLLOW_KEY)) {
            try {
                u.setStatusFollow(json.getBoolean(STATUS_FOLLOW_KEY));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        u.setTotalCopy(JsonHelper.getInt(json, TOTAL_COPY_KEY));
        return u;
    }

    public String getToken() {
        return token;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setStatusFollow(boolean statusFollow) {
        this.statusFollow = statusFollow;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public String getAbout() {
        return about;
    }

    public void setTwitterId(String twitterId) {
        this.twitterId = twitterId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * When the JSON carried sugested_friend_id, this returns that value rather than the "id" key.
     */
    public int getId() {
        return id;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setTotalCopy(int totalCopy) {
        this.totalCopy = totalCopy;
    }

    public String getUsername() {
        return username;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getName() {
        return name;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAddress() {
        return address;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBadgesName() {
        return badgesName;
    }

    public void setBadgeName(String badgeName) {
        this.badgeName = badgeName;
    }

    public String getBadgesIcon() {
        return badgesIcon;
    }

    public void setBadgeCode(String badgeCode) {
        this.badgeCode = badgeCode;
    }

    public boolean isStatusFollow() {
        return statusFollow;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getTotalCopy() {
        return totalCopy;
    }

    public void setBadgesCode(String badgesCode) {
        this.badgesCode = badgesCode;
    }

    public void setBadgesName(String badgesName) {
        this.badgesName = badgesName;
    }

    public void setBadgesIcon(String badgesIcon) {
        this.badgesIcon = badgesIcon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings go through ParcelHelper.writeString, ints through writeInt, and the boolean is
     * packed as 1 or 0. A Parcel carries no field names, so each write must line up with a read in
     * createFromParcel; one missing or reordered write shifts every read after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        ParcelHelper.writeString(dest, this.username);
        ParcelHelper.writeString(dest, this.name);
        ParcelHelper.writeString(dest, this.avatar);
        dest.writeInt(this.balance);
        ParcelHelper.writeString(dest, this.badgeCode);
        ParcelHelper.writeString(dest, this.badgesCode);
        ParcelHelper.writeString(dest, this.badgesName);
        ParcelHelper.writeString(dest, this.badgesIcon);
        ParcelHelper.writeString(dest, this.badgeName);
        dest.writeInt(this.status);
        ParcelHelper.writeString(dest, this.address);
        ParcelHelper.writeString(dest, this.phone);
        ParcelHelper.writeString(dest, this.twitterId);
        ParcelHelper.writeString(dest, this.facebookId);
        ParcelHelper.writeString(dest, this.about);
        ParcelHelper.writeString(dest, this.birthDate);
        dest.writeInt(this.isStatusFollow()? 1:0);
        dest.writeInt(this.totalCopy);
    }

    /**
     * Rebuilds a User by reading the nineteen values in writeToParcel's order, while token and
     * enabled keep their defaults.
     */
    public static Creator<User> CREATOR = new Creator<User>() {

        @Override
        public User createFromParcel(Parcel source) {
            User u = new User();
            u.setId(source.readInt());
            u.setUsername(ParcelHelper.readString(source));
            u.setName(ParcelHelper.readString(source));
            u.setAvatar(ParcelHelper.readString(source));
            u.setBalance(source.readInt());
            u.setBadgeCode(ParcelHelper.readString(source));
            u.setBadgesCode(ParcelHelper.readString(source));
            u.setBadgesName(ParcelHelper.readString(source));
            u.setBadgesIcon(ParcelHelper.readString(source));
            u.setBadgeName(ParcelHelper.readString(source));
            u.setStatus(source.readInt());
            u.setAddress(ParcelHelper.readString(source));
            u.setPhone(ParcelHelper.readString(source));
            u.setTwitterId(ParcelHelper.readString(source));
            u.setFacebookId(ParcelHelper.readString(source));
            u.setAbout(ParcelHelper.readString(source));
            u.setBirthDate(ParcelHelper.readString(source));
            // Any stored int other than 1 reads back as false, which matches the 1 or 0 packing
            // used on write.
            u.setStatusFollow(source.readInt() == 1);
            u.setTotalCopy(source.readInt());
            return u;
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

}
