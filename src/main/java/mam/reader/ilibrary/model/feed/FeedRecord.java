/*
 * Wraps one feed entry with its parsed sender, its parsed target object and optional statistics.
 * fromJson reads the nested Feed first, then matches its sender type and object type strings,
 * ignoring case, to pick which model class parses the Sender and Object sub-objects. Because of
 * this, sender and object hold a different concrete class from one entry to the next, and callers
 * have to check the type before casting. A JSONException stops parsing at that point, and the
 * partly filled record is still returned.
 */
package mam.reader.ilibrary.model.feed;

import mam.reader.ilibrary.model.feedback.Review;
import mam.reader.ilibrary.model.book.BookItem;
import mam.reader.ilibrary.model.book.Store;
import mam.reader.ilibrary.model.elibrary.ELibrary;
import mam.reader.ilibrary.model.user.Badge;
import mam.reader.ilibrary.model.user.UserData;
import mam.reader.ilibrary.model.author.AuthorProfile;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedRecord{
	/**
	 * Top-level JSON keys of one record.
	 */
	public static String keyFeed= "Feed";
	public static String keySender= "Sender";
	public static String keyObject= "Object";
	public static String keyStatistics= "Statistics";
	 Feed feed;
	 /**
	  * Typed as Object because the concrete class depends on the feed's sender or object type; a
	  * field stays null when no branch matches.
	  */
	 Object sender;
	 Object object;
	 FeedStatistics statistics;
	 /**
	  * fromJson never sets this, so parsed records start false until setEnabled is called.
	  */
	 boolean enabled;
	
	public static FeedRecord fromJson(JSONObject json) 
	{
		FeedRecord feedRecord = new FeedRecord();
		Feed feed;
		try {
			// The Feed type strings drive every later branch, so without a Feed entry nothing else
			// is parsed and an empty record comes back.
			if (json.has(keyFeed)) 
			{
				feed = Feed.fromJson(json.getJSONObject(keyFeed));
				feedRecord.setFeed(feed);
				if (feed.getSenderType().equalsIgnoreCase(Feed.senderUser)) 
				{
					feedRecord.setSender(UserData.fromJson(json.getJSONObject(keySender)));
				} 
				else if (feed.getSenderType().equalsIgnoreCase(Feed.senderLibrary)) 
				{
					feedRecord.setSender(ELibrary.fromJson(json.getJSONObject(keySender)));
				} 
				else if (feed.getSenderType().equalsIgnoreCase(Feed.senderAuthor)) 
				{
					feedRecord.setSender(AuthorProfile.fromJson(json.getJSONObject(keySender)));
				}
				else if (feed.getSenderType().equalsIgnoreCase(Feed.senderStore))
				{
					// Store senders carry their data one level deeper, inside a nested Store
					// object.
					feedRecord.setSender(Store.fromJson(json.getJSONObject(keySender).getJSONObject("Store")));
				}
				if (feed.getObjectType().equalsIgnoreCase(Feed.objectLibrary)) 
				{
					feedRecord.setObject(ELibrary.fromJson(json.getJSONObject(keyObject)));
				}
				else if (feed.getObjectType().equalsIgnoreCase(BookItem.bookKey)) 
				{
					feedRecord.setObject(BookItem.fromJson(json.getJSONObject(keyObject)));
				} 
				else if (feed.getObjectType().equalsIgnoreCase(UserData.BADGE_KEY)) 
				{
					// Badge objects are likewise nested under the badge key inside Object, and
					// they go through the basic parser.
					feedRecord.setObject(Badge.fromJsonBasic(json.getJSONObject(keyObject).getJSONObject(UserData.BADGE_KEY)));
				} 
				else if (feed.getObjectType().equalsIgnoreCase(Feed.objectUser)) 
				{
					feedRecord.setObject(UserData.fromJson(json.getJSONObject(keyObject)));
				} 
				else if (feed.getObjectType().equalsIgnoreCase(Feed.objectReview)) 
				{
                    // A Review entry keeps the reviewed book as the object, then replaces the
                    // Feed's message with the review text taken from the nested Review object.
                    feedRecord.setObject(BookItem.fromJson(json.getJSONObject(keyObject)));
                    feed.setMessage(Review.fromJson(json.getJSONObject(keyObject).getJSONObject("Review")).getContent());
				}
				else if (feed.getObjectType().equalsIgnoreCase(Feed.objectAuthor)) 
				{
					feedRecord.setObject(AuthorProfile.fromJson(json.getJSONObject(keyObject)));
				}
				else if (feed.getObjectType().equalsIgnoreCase(Feed.objectStatus)) 
				{
					feedRecord.setObject(StatusItem.fromJson(json.getJSONObject(keyObject)));
				}
				// Statistics are optional; when the key is absent, getStatistics returns null.
				if (json.has(keyStatistics))
				{
					feedRecord.setStatistics(FeedStatistics.fromJson(json.getJSONObject(keyStatistics)));
				}
			}
		} catch (JSONException e) {
			// A missing sub-object lands here. Fields set before the failure are kept and later
			// ones stay null.
			e.printStackTrace();
		}
		
		return feedRecord;
	}

	public Feed getFeed() {
		return feed;
	}


	public void setSender(Object sender) {
		this.sender = sender;
	}


	public void setFeed(Feed feed) {
		this.feed = feed;
	}


	public void setStatistics(FeedStatistics statistics) {
		this.statistics = statistics;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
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

	public FeedStatistics getStatistics() {
		return statistics;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
