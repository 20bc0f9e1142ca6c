/*
 * Holds one activity-feed entry: which kind of sender acted (type string plus numeric key), what
 * action it took, what it acted on (object type plus key), and a message with creator code and
 * timestamp strings. fromJson fills all eleven fields from a JSON object using the key constants
 * declared here. writeToParcel and CREATOR carry the same eleven fields across Android parcels.
 * The action, sender and object constants are the values that type strings get compared against,
 * as FeedRecord does when it chooses which model class parses a record's sender and object.
 */
package mam.reader.ilibrary.model.feed;

import android.os.Parcel;
import android.os.Parcelable;

import mam.reader.ilibrary.util.ParcelHelper;
import mam.reader.ilibrary.util.JsonHelper;

import org.json.JSONObject;

public class Feed implements Parcelable {
	
	/**
	 * JSON field names read by fromJson, one per instance field below, each holding the value of
	 * matching meaning.
	 */
	public static String keyId = "id";
	public static String keyActionType = "action_type";
	public static String keySenderType = "sender_type";
	public static String keySenderKey = "sender_key";
	public static String keyObjectType = "object_type";
	public static String keyObjectKey = "object_key";

	public static String keyMessage = "message";
	public static String keyCreatorCode = "creator_code";
	public static String keyCreated = "created";
	public static String keyModified = "modified";
	public static String keyElapsedTime = "elapsed_time";
	

    /**
     * Values the action_type string can take; nothing in this class checks actionType against
     * them, so comparing is left to callers.
     */
    public static String actionAdd = "ADD";
    public static String actionJoin = "JOIN";
    public static String actionRelease= "RELEASE";

	public static String actionAddCollection= "ADD_COLLECTION";
	public static String actionNewBadge = "NEW_BADGE";

	public static String actionFollowUser= "FOLLOW_USER";
	public static String actionFollowAuthor= "FOLLOW_AUTHOR";
	public static String actionFollowLibrary= "FOLLOW_LIBRARY";

	public static String actionBroadcast = "BROADCAST";
	public static String actionReview = "REVIEW";
	public static String actionRecommend = "RECOMMEND";
	public static String actionStatus = "STATUS";
	public static String actionAddDonations = "ADD_DONATIONS";
	/**
	 * Sender and object type values, which FeedRecord matches case-insensitively. senderUser and
	 * objectUser share the same text, as do the library pair and the author pair, so one string
	 * can name either role.
	 */
	public static String  senderUser = "User";
	public static String senderAuthor = "Author";
	public static String senderLibrary = "Library";
	public static String senderStore = "Store";
	
	public static String objectUser = "User";
	public static String objectBook = "Book";
	public static String objectLibrary = "Library";
	public static String objectBadge = "Badge";
	public static String objectAuthors = "Authors";
	public static String objectAuthor = "Author";
	public static String objectReview = "Review";
	public static String objectStatus = "Status";
	public static String objectDonation = "Donation";
	
	 /**
	  * The two keys are longs while id is an int, which is why fromJson uses getLong for the keys
	  * and getInt for id, and the parcel code writes and reads them with the matching widths.
	  */
	 int id;
	 String actionType;
	 String senderType;
	 long senderKey;
	 String objectType;
	 long objectKey;

	 String message;
	 String creatorCode;
	 String created;
	 String modified;
	 String elapsedTime;

	/**
	 * Copies each key from feedJson through JsonHelper and only reads the JSON object. The setter
	 * order here is free, unlike the fixed order of the parcel methods below.
	 */
	public static Feed fromJson(JSONObject feedJson)
	{
		final Feed feed = new Feed();
		feed.setId(JsonHelper.getInt(feedJson, Feed.keyId));
		feed.setActionType(JsonHelper.getString(feedJson, Feed.keyActionType));
		feed.setCreated(JsonHelper.getString(feedJson, Feed.keyCreated));
		feed.setCreatorCode(JsonHelper.getString(feedJson, Feed.keyCreatorCode));
		feed.setElapsedTime(JsonHelper.getString(feedJson, Feed.keyElapsedTime));
		feed.setMessage(JsonHelper.getString(feedJson, Feed.keyMessage));
		feed.setModified(JsonHelper.getString(feedJson, Feed.keyModified));
		feed.setObjectKey(JsonHelper.getLong(feedJson, Feed.keyObjectKey));
		feed.setObjectType(JsonHelper.getString(feedJson, Feed.keyObjectType));
		feed.setSenderKey(JsonHelper.getLong(feedJson, Feed.keySenderKey));
		feed.setSenderType(JsonHelper.getString(feedJson, Feed.keySenderType));
		return feed;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setSenderKey(long senderKey) {
		this.senderKey = senderKey;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public String getActionType() {
		return actionType;
	}

	public void setSenderType(String senderType) {
		this.senderType = senderType;
	}

	public void setObjectKey(long objectKey) {
		this.objectKey = objectKey;
	}

	public String getSenderType() {
		return senderType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public long getSenderKey() {
		return senderKey;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setCreatorCode(String creatorCode) {
		this.creatorCode = creatorCode;
	}

	public long getObjectKey() {
		return objectKey;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getMessage() {
		return message;
	}

	 public void setModified(String modified) {
		this.modified = modified;
	}

	public String getCreatorCode() {
		return creatorCode;
	}

	 public void setElapsedTime(String elapsedTime) {
		this.elapsedTime = elapsedTime;
	}

	public String getCreated() {
		return created;
	}

	public String getModified() {
		return modified;
	}

	public String getElapsedTime() {
		return elapsedTime;
	}


	/**
	 * Rebuilds a Feed by reading in exactly the order writeToParcel wrote. That order is id,
	 * action type, sender type and key, object type and key, then message, creator code, created,
	 * modified and elapsed time. A Parcel is read back by position, so adding or reordering a
	 * field means changing both methods together, or every later field would be read from the
	 * wrong place.
	 */
	public static Creator<Feed> CREATOR = new Creator() {
        public Feed createFromParcel(Parcel source) {
        	Feed feed = new Feed();
        	feed.setId(source.readInt());
        	feed.setActionType(ParcelHelper.readString(source));
        	feed.setSenderType(ParcelHelper.readString(source));
        	feed.setSenderKey(source.readLong());
        	feed.setObjectType(ParcelHelper.readString(source));
        	feed.setObjectKey(source.readLong());
        	feed.setMessage(ParcelHelper.readString(source));
        	feed.setCreatorCode(ParcelHelper.readString(source));
        	feed.setCreated(ParcelHelper.readString(source));
        	feed.setModified(ParcelHelper.readString(source));
        	feed.setElapsedTime(ParcelHelper.readString(source));
        	return feed;
        }

        public Feed[] newArray(int size) {
            return new Feed[size];
        }
    };

	/**
	 * No file descriptors are written, so the content flags are zero.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Ints and longs go straight into the parcel, and strings go through ParcelHelper so that
	 * CREATOR can read them back with the matching helper call.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		ParcelHelper.writeString(dest, this.actionType);
		ParcelHelper.writeString(dest, this.senderType);
		dest.writeLong(senderKey);
		ParcelHelper.writeString(dest, this.objectType);
		dest.writeLong(objectKey);
		ParcelHelper.writeString(dest, this.message);
		ParcelHelper.writeString(dest, this.creatorCode);
		ParcelHelper.writeString(dest, this.created);
		ParcelHelper.writeString(dest, this.modified);
		ParcelHelper.writeString(dest, this.elapsedTime);
	}
}
