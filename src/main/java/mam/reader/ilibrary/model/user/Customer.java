/*
 * Maps a customer JSON object onto an id, name, phone, address, created and modified strings, and
 * a user id, all through JsonHelper. The class has only setters, so nothing inside it reads its
 * fields.
 */
package mam.reader.ilibrary.model.user;

import mam.reader.ilibrary.util.JsonHelper;

import org.json.JSONObject;

/**
 * Model Object Customer
 */

public class Customer {
    public static String ID_KEY = "id";
    public static String NAME_KEY = "name";
    public static String PHONE_KEY = "phone";
    public static String ADDRESS_KEY = "address";
    public static String CREATED_KEY = "created";
    public static String MODIFIED_KEY = "modified";
    public static String USER_ID_KEY = "user_id";


    private int id;
    private String name;
    private String phone;
    private String address;
    /**
     * created and modified keep the raw strings from JSON; nothing here parses them as dates.
     */
    private String created;
    private String modified;
    private int userId;

    /**
     * Both ids are read as ints and the five text fields as strings; what a missing key yields
     * depends on JsonHelper.
     */
    public static Customer fromJson(JSONObject json){
        Customer c = new Customer();
        c.setId(JsonHelper.getInt(json, ID_KEY));
        c.setName(JsonHelper.getString(json, NAME_KEY));
        c.setPhone(JsonHelper.getString(json, PHONE_KEY));
        c.setAddress(JsonHelper.getString(json, ADDRESS_KEY));
        c.setCreated(JsonHelper.getString(json, CREATED_KEY));
        c.setModified(JsonHelper.getString(json, MODIFIED_KEY));
        c.setUserId(JsonHelper.getInt(json, USER_ID_KEY));
        return c;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }
}
