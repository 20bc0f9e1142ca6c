/*
 * Holds one message record parsed from JSON: fromJson reads each KEY_ constant through JsonHelper
 * and stores it with a setter, in an order that does not matter because each setter touches only
 * its own field. The class has no parcel support, and parentId, lft, rght, recipientId, modified
 * and elapsedTime have setters but no getters.
 */
package mam.reader.ilibrary.model.message;

import mam.reader.ilibrary.util.JsonHelper;

import org.json.JSONObject;

public class Message {
    /**
     * Public, non-final key names; reassigning one changes the key every later fromJson call
     * reads.
     */
    public static String KEY_ID = "id";
    public static String KEY_PARENT_ID = "parent_id";
    public static String KEY_LFT = "lft";
    public static String KEY_RGHT = "rght";
    public static String KEY_SENDER_ID = "sender_id";
    public static String KEY_RECIPIENT_ID = "recipient_id";
    public static String KEY_MESSAGE = "message";
    public static String KEY_IS_READ = "is_read";
    public static String KEY_CREATED = "created";
    public static String KEY_MODIFIED = "modified";
    public static String KEY_ELAPSED_TIME = "elapsed_time";

    /**
     * Fields have package access, so other classes in this package can reach them without the
     * accessors.
     */
    long id;
    long parentId;
    long lft;
    long rght;
    long senderId;
    long recipientId;
    String message;
    boolean read;
    String created;
    String modified;
    String elapsedTime;

    /**
     * Builds a Message from one JSON object; what an absent key yields depends on JsonHelper, and
     * nothing here declares or catches JSONException.
     */
    public static Message fromJson(JSONObject jsonObject) {
        Message message = new Message();
        message.setCreated(JsonHelper.getString(jsonObject, KEY_CREATED));
        message.setElapsedTime(JsonHelper.getString(jsonObject, KEY_ELAPSED_TIME));
        message.setId(JsonHelper.getLong(jsonObject, KEY_ID));
        message.setLft(JsonHelper.getLong(jsonObject, KEY_LFT));
        message.setMessage(JsonHelper.getString(jsonObject, KEY_MESSAGE));
        message.setModified(JsonHelper.getString(jsonObject, KEY_MODIFIED));
        message.setParentId(JsonHelper.getLong(jsonObject, KEY_PARENT_ID));
        // is_read is numeric: only 1 marks the message read, so 0 or any other value leaves read
        // false.
        message.setRead(JsonHelper.getInt(jsonObject, KEY_IS_READ) == 1);
        message.setRecipientId(JsonHelper.getLong(jsonObject, KEY_RECIPIENT_ID));
        message.setRght(JsonHelper.getLong(jsonObject, KEY_RGHT));
        message.setSenderId(JsonHelper.getLong(jsonObject, KEY_SENDER_ID));
        return message;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getMessage() {
        return message;
    }

    public void setLft(long lft) {
        this.lft = lft;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public void setRght(long rght) {
        this.rght = rght;
    }

    public void setElapsedTime(String elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public boolean isRead() {
        return read;
    }

    public String getCreated() {
        return created;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public void setRecipientId(long recipientId) {
        this.recipientId = recipientId;
    }
}
