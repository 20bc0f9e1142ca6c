/*
 * Builds one notification entry from a JSON object that holds Notification, Sender and Object
 * parts and, for recommendations, OtherRecipients. fromJson parses the Notification part first,
 * because its sender, object and action types decide which model class parses the Sender and
 * Object parts. For that reason sender and object are held as Object, and callers must check their
 * runtime type. During the same pass, the detail's label is taken from message, review or comment
 * objects.
 */
package mam.reader.ilibrary.model.notification;

import java.util.ArrayList;

import mam.reader.ilibrary.model.feedback.Comment;
import mam.reader.ilibrary.model.feedback.Review;
import mam.reader.ilibrary.model.book.BookItem;
import mam.reader.ilibrary.model.book.Store;
import mam.reader.ilibrary.model.elibrary.ELibrary;
import mam.reader.ilibrary.model.message.MessageEnvelope;
import mam.reader.ilibrary.model.user.User;
import mam.reader.ilibrary.model.user.UserData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationItem {
    public static String NOTIFICATION_KEY = "Notification";
    public static String SENDER_KEY = "Sender";
    public static String OBJECT_KEY = "Object";
    public static String OTHER_RECIPIENTS_KEY = "OtherRecipients";

    /**
     * sender ends up as UserData, ELibrary or Store; object ends up as UserData, BookItem,
     * MessageEnvelope or ELibrary. Either stays null when its type matches none of the branches.
     */
    NotificationDetail detail;
    ArrayList<User> otherRecipients;
    Object sender;
    Object object;

    /**
     * Any JSONException stops parsing where it happens. It is printed and the partly filled item
     * is still returned.
     */
    public static NotificationItem fromJson(JSONObject object) {
        NotificationItem item = new NotificationItem();
        try {
            NotificationDetail detail = NotificationDetail.fromJson(object.getJSONObject(NOTIFICATION_KEY));
            // The detail is stored before Sender and Object are read, so it is kept even if those
            // keys are missing and the catch ends parsing.
            item.setDetail(detail);
            String actionType = detail.getActionType();
            String senderType = detail.getSenderType();
            String objectType = detail.getObjectType();

            JSONObject senderObject = object.getJSONObject(SENDER_KEY);
            JSONObject objectObject = object.getJSONObject(OBJECT_KEY);

            // Type names are matched ignoring case, so "user" and "USER" both select UserData. A
            // Store sender sits one level deeper, under a Store key inside Sender.
            if (senderType.equalsIgnoreCase("User")) {
                item.setSender(UserData.fromJson(senderObject));
            } else if (senderType.equalsIgnoreCase("Library")) {
                item.setSender(ELibrary.fromJson(senderObject));
            } else if (senderType.equalsIgnoreCase("Store")) {
                item.setSender(Store.fromJson(senderObject.getJSONObject("Store")));
            }

            // Message, review and comment objects also supply the label text shown for the notification
            if (objectType.equalsIgnoreCase("User")) {
                item.setObject(UserData.fromJson(objectObject));
            } else if (objectType.equalsIgnoreCase("Book")) {
                item.setObject(BookItem.fromJson(objectObject));
            } else if (objectType.equalsIgnoreCase("Message")) {
                MessageEnvelope messageEnvelope = MessageEnvelope.fromJson(objectObject);
                detail.setLabel(messageEnvelope.getMessage().getMessage());
                item.setObject(messageEnvelope);
            } else if (objectType.equalsIgnoreCase("Review")) {
                // The Review is parsed only for its content. The stored object is a BookItem built
                // from the same Object node, so getObject returns a BookItem for review
                // notifications.
                Review review = Review.fromJson(objectObject.getJSONObject("Review"));
                detail.setLabel(review.getContent());
                item.setObject(BookItem.fromJson(objectObject));
            } else if (objectType.equalsIgnoreCase("Comment")) {
                // The comment text always becomes the label. For any action type other than
                // COMMENT_REVIEW, the object is left null.
                Comment comment = Comment.fromJson(objectObject.getJSONObject("Comment"));
                detail.setLabel(comment.getComment());
                // Only comments on reviews carry a book
                if (detail.getActionType().equalsIgnoreCase(
                        NotificationDetail.ACTION_COMMENT_REVIEW)) {
                    item.setObject(BookItem.fromJson(objectObject));
                }
            } else if (objectType.equalsIgnoreCase("Library")) {
                item.setObject(ELibrary.fromJson(objectObject));
            }

            // This match is case-sensitive, unlike the type checks above. For RECOMMEND,
            // getJSONArray throws if OtherRecipients is absent. An empty array leaves
            // otherRecipients null rather than an empty list.
            if (actionType.equals(NotificationDetail.ACTION_RECOMMEND)) {
                JSONArray otherArray = object.getJSONArray(OTHER_RECIPIENTS_KEY);
                if (otherArray != null && otherArray.length() > 0) {
                    ArrayList<User> otherRecipients = new ArrayList<>();
                    for (int i = 0; i < otherArray.length(); i++) {
                        // Each recipient entry wraps its user data in a User sub-object.
                        otherRecipients.add(User.fromJson(otherArray.getJSONObject(i).getJSONObject("User")));
                    }
                    item.setOtherRecipients(otherRecipients);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returned even after an exception: fields set before the failure are kept, and later ones
        // stay null.
        return item;
    }

    public NotificationDetail getDetail() {
        return detail;
    }

    public void setOtherRecipients(ArrayList<User> otherRecipients) {
        this.otherRecipients = otherRecipients;
    }

    public void setSender(Object sender) {
        this.sender = sender;
    }

    public void setDetail(NotificationDetail detail) {
        this.detail = detail;
    }

    public Object getSender() {
        return sender;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    /**
     * Null unless the action was RECOMMEND with at least one listed recipient.
     */
    public ArrayList<User> getOtherRecipients() {
        return otherRecipients;
    }
}
