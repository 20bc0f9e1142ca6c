/*
 * Plain data holder for one notification's details, filled only by fromJson from a JSON object; it
 * has no Parcel support. Most fields come through JsonHelper. feed_id is read only when present,
 * and label is never read from JSON at all but set afterwards by NotificationItem from the
 * message, review or comment it parses. NotificationItem also reads actionType, senderType and
 * objectType to choose how to parse the rest of a notification.
 */
package mam.reader.ilibrary.model.notification;

import mam.reader.ilibrary.util.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationDetail {
    /**
     * Values that actionType is compared against. NotificationItem checks ACTION_RECOMMEND and
     * ACTION_COMMENT_REVIEW.
     */
    public static String ACTION_DM = "DM";
    public static String ACTION_NEW_FOLLOWER = "NEW_FOLLOWER";
    public static String ACTION_RECOMMEND = "RECOMMEND";
    public static String ACTION_ADD_COLLECTION = "ADD_COLLECTION";
    public static String ACTION_REVIEW = "REVIEW";
    public static String ACTION_COMMENT_REVIEW = "COMMENT_REVIEW";
    public static String ACTION_UPDATE_BOOK = "UPDATE_BOOK";
    public static String ACTION_LIKE_REVIEW = "LIKE_REVIEW";
    public static String ACTION_LIKE_COMMENT = "LIKE_COMMENT";

    /**
     * JSON key names for the detail object. Several end in _KEY_KEY because the JSON key itself
     * ends in "key".
     */
    public static String ID_KEY = "id";
    public static String ACTION_TYPE_KEY = "action_type";
    public static String SENDER_TYPE_KEY = "sender_type";
    public static String SENDER_KEY_KEY = "sender_key";
    public static String RECIPIENT_TYPE_KEY = "recipient_type";
    public static String RECIPIENT_KEY_KEY = "recipient_key";
    public static String OBJECT_TYPE_KEY = "object_type";
    public static String OBJECT_KEY_KEY = "object_key";
    public static String MESSAGE_KEY = "message";
    public static String IS_READ_KEY = "is_read";
    public static String CREATED_KEY = "created";
    public static String MODIFIED_KEY = "modified";
    public static String ELAPSED_TIME_KEY = "elapsed_time";
    public static String FEED_ID_KEY = "feed_id";

    /**
     * Filled from the JSON id key and exposed through getId and setId.
     */
    long notificationId;
    String actionType;
    String senderType;
    String objectType;
    String senderKey;
    String message;
    String recipientKey;
    /**
     * Filled from the is_read JSON key through isRead and setRead.
     */
    boolean read;
    String recipientType;
    String created;
    /**
     * Stays 0 unless fromJson finds a feed_id value that reads as an int.
     */
    int feedId;

    String objectKey;
    String modified;
    String elapsedTime;
    /**
     * Not read from JSON; NotificationItem.fromJson sets it to the text of the message, review or
     * comment.
     */
    String label;

    public static NotificationDetail fromJson(JSONObject object) {
        NotificationDetail detail = new NotificationDetail();
        detail.setActionType(JsonHelper.getString(object, ACTION_TYPE_KEY));
        detail.setCreated(JsonHelper.getString(object, CREATED_KEY));
        detail.setElapsedTime(JsonHelper.getString(object, ELAPSED_TIME_KEY));
        detail.setId(JsonHelper.getLong(object, ID_KEY));
        detail.setMessage(JsonHelper.getString(object, MESSAGE_KEY));
        detail.setModified(JsonHelper.getString(object, MODIFIED_KEY));
        detail.setObjectKey(JsonHelper.getString(object, OBJECT_KEY_KEY));
        detail.setObjectType(JsonHelper.getString(object, OBJECT_TYPE_KEY));
        detail.setRead(JsonHelper.getBoolean(object, IS_READ_KEY));
        detail.setRecipientKey(JsonHelper.getString(object, RECIPIENT_KEY_KEY));
        detail.setRecipientType(JsonHelper.getString(object, RECIPIENT_TYPE_KEY));
        detail.setSenderKey(JsonHelper.getString(object, SENDER_KEY_KEY));
        detail.setSenderType(JsonHelper.getString(object, SENDER_TYPE_KEY));
        // feed_id is optional. has() guards the lookup, and if getInt cannot turn the value into
        // an int, the exception is printed and feedId keeps its earlier value of 0.
        if (object.has(FEED_ID_KEY)) {
            try {
                detail.setFeedId(object.getInt(FEED_ID_KEY));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return detail;
    }

    public long getId() {
        return notificationId;
    }

    public void setFeedId(int feedId) {
        this.feedId = feedId;
    }

    public void setId(long id) {
        this.notificationId = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRead(boolean read) {
        this.read = read;
    }



    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getSenderType() {
        return senderType;
    }

    public void setSenderType(String senderType) {
        this.senderType = senderType;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setSenderKey(String senderKey) {
        this.senderKey = senderKey;
    }

    public String getMessage() {
        return message;
    }

    public void setRecipientKey(String recipientKey) {
        this.recipientKey = recipientKey;
    }

    public boolean isRead() {
        return read;
    }

    public void setRecipientType(String recipientType) {
        this.recipientType = recipientType;
    }

    public String getCreated() {
        return created;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    /**
     * Returns 0 when the JSON carried no usable feed_id.
     */
    public int getFeedId() {
        return feedId;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public void setElapsedTime(String elapsedTime) {
        this.elapsedTime = elapsedTime;
    }
}
