/*
 * Wraps one message with its sender and recipient, parsed from a JSON object whose parts sit under
 * the capitalized keys Message, Sender and Recipient. Each part is optional, and an absent key
 * leaves that field null.
 */
package mam.reader.ilibrary.model.message;

import mam.reader.ilibrary.model.user.User;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageEnvelope {
    public static String KEY_MESSAGE_ENVELOPE = "Message";
    public static String KEY_SENDER = "Sender";
    public static String KEY_RECIPIENT = "Recipient";

    Message message;
    User sender;
    User recipient;

    /**
     * Parts are parsed in the order Message, Sender, Recipient inside one try, so a part that is
     * present but not a JSON object raises a JSONException that skips it and every later part
     * while keeping the earlier ones; for example, a bad Sender leaves message set but sender and
     * recipient null.
     */
    public static MessageEnvelope fromJson(JSONObject jsonObject) {
        MessageEnvelope envelope = new MessageEnvelope();

        try {
            if (jsonObject.has(KEY_MESSAGE_ENVELOPE)) {
                envelope.setMessage(Message.fromJson(jsonObject.getJSONObject(KEY_MESSAGE_ENVELOPE)));
            }

            if (jsonObject.has(KEY_SENDER)) {
                envelope.setSender(User.fromJson(jsonObject.getJSONObject(KEY_SENDER)));
            }

            if (jsonObject.has(KEY_RECIPIENT)) {
                envelope.setRecipient(User.fromJson(jsonObject.getJSONObject(KEY_RECIPIENT)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return envelope;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public User getSender() {
        return sender;
    }

    public void setRecipient(User recipient) {
        this.recipient = recipient;
    }

    public User getRecipient() {
        return recipient;
    }
}
