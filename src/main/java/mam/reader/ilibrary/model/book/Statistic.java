/*
 * Collects counters and rating data for one object from a JSON response and carries them between
 * Android components through a Parcel. fromJson pulls each key on its own with JsonHelper, so its
 * order is free. writeToParcel and CREATOR.read, however, share one positional layout: twenty-four
 * ints, six strings, one float, and one boolean stored as an int. Any field added or moved must be
 * changed in the key list, fromJson, writeToParcel and read together, or every value after it
 * comes back in the wrong field.
 */
package mam.reader.ilibrary.model.book;

import android.os.Parcel;
import android.os.Parcelable;

import mam.reader.ilibrary.util.ParcelHelper;
import mam.reader.ilibrary.util.JsonHelper;

import org.json.JSONObject;

public class Statistic implements Parcelable {

	/**
	 * Key names for fromJson. store_key is read as a string here, while Item reads store_key as an
	 * int.
	 */
	public static String TOTAL_QUEUES = "total_queues",
			TOTAL_BOOKS = "total_books",
			TOTAL_FOLLOWERS = "total_followers",
			TOTAL_FOLLOWINGS = "total_followings",
			TOTAL_MEMBERS = "total_members",
			TOTAL_COPIES = "total_copies",
			ID = "id",
			TYPE = "type",
			KEY = "key",
			HITS = "hits",
			SOLD_ITEMS = "sold_items",
			BORROWED = "borrowed",
			RENT = "rent",
			LOGGED_IN = "logged_in",
			STORE_TYPE = "store_type",
			STORE_KEY = "store_key",
			DATE = "date",
			MONTH = "month",
			YEAR = "year",
			STATS_DATE = "stats_date",
			CREATED = "created",
			TOTAL_REVIEWS = "total_reviews",
			TOTAL_COMMENTS = "total_comments",
			TOTAL_READS = "total_reads",
			TOTAL_RATINGS = "total_ratings",
			TOTAL_READING = "total_reading",
			TOTAL_HAS_READ = "total_has_read",
			TOTAL_WISHLISTS = "total_wishlists",
			TOTAL_WANTS = "total_wants",
			TOTAL_HAS_BORROW = "total_has_borrow",
			RATING = "rating",
			HAS_QUEUE = "has_queue";

	/**
	 * date, month and year are separate ints, while statsDate and created hold the raw strings
	 * from the JSON; nothing here keeps the two forms consistent.
	 */
	private int id, hits, soldItems, borrowed, rent, totalReads, loggedIn, date, month, year,
				totalComments, totalReviews, totalRatings, totalReading, totalHasRead,
				totalWishlists, totalBooks, totalCopies, totalFollowers, totalFollowings,
				totalMembers, totalWants, totalHasBorrow, totalQueues;
	private String type, key, storeType, storeKey, statsDate, created;
	/**
	 * rating is the only float: JsonHelper.getFloat fills it from JSON, and the Parcel carries it
	 * with writeFloat and readFloat.
	 */
	private float rating;
	/**
	 * hasQueue is a boolean in memory but an int both in the JSON and in the Parcel.
	 */
	private boolean hasQueue;

	/**
	 * No try block is needed: the JsonHelper getters declare no checked exception, unlike
	 * getJSONArray in Category.
	 */
	public static Statistic fromJson(JSONObject j) {
		Statistic s = new Statistic();

		s.setId(JsonHelper.getInt(j, ID));
		s.setType(JsonHelper.getString(j, TYPE));
		s.setKey(JsonHelper.getString(j, KEY));
		s.setHits(JsonHelper.getInt(j, HITS));
		s.setSoldItems(JsonHelper.getInt(j, SOLD_ITEMS));
		s.setBorrowed(JsonHelper.getInt(j, BORROWED));
		s.setRent(JsonHelper.getInt(j, RENT));
		s.setTotalReads(JsonHelper.getInt(j, TOTAL_READS));
		s.setLoggedIn(JsonHelper.getInt(j, LOGGED_IN));
		s.setStoreKey(JsonHelper.getString(j, STORE_KEY));
		s.setStoreType(JsonHelper.getString(j, STORE_TYPE));
		s.setDate(JsonHelper.getInt(j, DATE));
		s.setMonth(JsonHelper.getInt(j, MONTH));
		s.setYear(JsonHelper.getInt(j, YEAR));
		s.setStatsDate(JsonHelper.getString(j, STATS_DATE));
		s.setCreated(JsonHelper.getString(j, CREATED));
		s.setTotalComments(JsonHelper.getInt(j, TOTAL_COMMENTS));
		s.setTotalReviews(JsonHelper.getInt(j, TOTAL_REVIEWS));
		s.setTotalRatings(JsonHelper.getInt(j, TOTAL_RATINGS));
		s.setRating(JsonHelper.getFloat(j, RATING));
		s.setTotalReading(JsonHelper.getInt(j, TOTAL_READING));
		s.setTotalHasRead(JsonHelper.getInt(j, TOTAL_HAS_READ));
		s.setTotalWishlists(JsonHelper.getInt(j, TOTAL_WISHLISTS));
		s.setTotalBooks(JsonHelper.getInt(j, TOTAL_BOOKS));
		s.setTotalCopies(JsonHelper.getInt(j, TOTAL_COPIES));
		s.setTotalFollowers(JsonHelper.getInt(j, TOTAL_FOLLOWERS));
		s.setTotalFollowings(JsonHelper.getInt(j, TOTAL_FOLLOWINGS));
		s.setTotalMembers(JsonHelper.getInt(j, TOTAL_MEMBERS));
		s.setTotalWants(JsonHelper.getInt(j, TOTAL_WANTS));
		s.setTotalHasBorrow(JsonHelper.getInt(j, TOTAL_HAS_BORROW));
		// Only exactly 1 maps to true; a JSON value of 0, 2 or -1 gives false. A missing key gives
		// false unless JsonHelper.getInt returns 1 for it.
		s.setHasQueue(JsonHelper.getInt(j, HAS_QUEUE) == 1 ? true : false);
		s.setTotalQueues(JsonHelper.getInt(j, TOTAL_QUEUES));

		return s;
	}

	public int getTotalReviews() {
		return totalReviews;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setHasQueue(boolean hasQueue) {
		this.hasQueue = hasQueue;
	}

	public float getRating() {
		return rating;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setHits(int hits) {
		this.hits = hits;
	}

	public int getTotalReading() {
		return totalReading;
	}

	public void setStoreType(String storeType) {
		this.storeType = storeType;
	}

	public void setSoldItems(int soldItems) {
		this.soldItems = soldItems;
	}

	public int getTotalHasRead() {
		return totalHasRead;
	}

	public void setStoreKey(String storeKey) {
		this.storeKey = storeKey;
	}

	public void setBorrowed(int borrowed) {
		this.borrowed = borrowed;
	}

	public int getTotalWishlists() {
		return totalWishlists;
	}

	public void setStatsDate(String statsDate) {
		this.statsDate = statsDate;
	}

	public void setRent(int rent) {
		this.rent = rent;
	}

	public int getTotalBooks() {
		return totalBooks;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setTotalReads(int totalReads) {
		this.totalReads = totalReads;
	}

	public int getTotalCopies() {
		return totalCopies;
	}

	public void setTotalRatings(int totalRatings) {
		this.totalRatings = totalRatings;
	}

	public int getTotalFollowers() {
		return totalFollowers;
	}

	public void setLoggedIn(int loggedIn) {
		this.loggedIn = loggedIn;
	}

	public int getTotalMembers() {
		return totalMembers;
	}

	public void setDate(int date) {
		this.date = date;
	}

	public int getTotalFollowings() {
		return totalFollowings;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getTotalHasBorrow() {
		return totalHasBorrow;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getTotalQueues() {
		return totalQueues;
	}

	public void setTotalComments(int totalComments) {
		this.totalComments = totalComments;
	}

	public boolean getHasQueue() {
		return hasQueue;
	}

	public void setTotalReviews(int totalReviews) {
		this.totalReviews = totalReviews;
	}

	public void setTotalReading(int totalReading) {
		this.totalReading = totalReading;
	}

	public void setTotalHasRead(int totalHasRead) {
		this.totalHasRead = totalHasRead;
	}

	public void setTotalWishlists(int totalWishlists) {
		this.totalWishlists = totalWishlists;
	}

	public void setTotalBooks(int totalBooks) {
		this.totalBooks = totalBooks;
	}

	public void setTotalCopies(int totalCopies) {
		this.totalCopies = totalCopies;
	}

	public void setTotalFollowers(int totalFollowers) {
		this.totalFollowers = totalFollowers;
	}

	public void setTotalMembers(int totalMembers) {
		this.totalMembers = totalMembers;
	}

	public void setTotalFollowings(int totalFollowings) {
		this.totalFollowings = totalFollowings;
	}

	public void setTotalWants(int totalWants) {
		this.totalWants = totalWants;
	}

	public void setTotalHasBorrow(int totalHasBorrow) {
		this.totalHasBorrow = totalHasBorrow;
	}

	public void setTotalQueues(int totalQueues) {
		this.totalQueues = totalQueues;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		ParcelHelper.writeString(dest, type);
		ParcelHelper.writeString(dest, key);
		dest.writeInt(hits);
		dest.writeInt(soldItems);
		dest.writeInt(borrowed);
		dest.writeInt(rent);
		dest.writeInt(totalReads);
		dest.writeInt(loggedIn);
		ParcelHelper.writeString(dest, storeType);
		ParcelHelper.writeString(dest, storeKey);
		dest.writeInt(date);
		dest.writeInt(month);
		dest.writeInt(year);
		ParcelHelper.writeString(dest, statsDate);
		ParcelHelper.writeString(dest, created);
		dest.writeInt(totalComments);
		dest.writeInt(totalReviews);
		dest.writeInt(totalRatings);
		dest.writeFloat(rating);
		dest.writeInt(totalReading);
		dest.writeInt(totalHasRead);
		dest.writeInt(totalWishlists);
		dest.writeInt(totalBooks);
		dest.writeInt(totalCopies);
		dest.writeInt(totalFollowers);
		dest.writeInt(totalFollowings);
		dest.writeInt(totalMembers);
		dest.writeInt(totalWants);
		dest.writeInt(totalHasBorrow);
		// Encoded as 1 or 0, so read can decode it with readInt() == 1.
		dest.writeInt(hasQueue ? 1 : 0);
		dest.writeInt(totalQueues);
	}

	public static Creator<Statistic> CREATOR = new Creator<Statistic>() {
		public Statistic read(Parcel p) {
			Statistic s = new Statistic();
			s.setId(p.readInt());
			s.setType(ParcelHelper.readString(p));
			s.setKey(ParcelHelper.readString(p));
			s.setHits(p.readInt());
			s.setSoldItems(p.readInt());
			s.setBorrowed(p.readInt());
			s.setRent(p.readInt());
			s.setTotalReads(p.readInt());
			s.setLoggedIn(p.readInt());
			s.setStoreType(ParcelHelper.readString(p));
			s.setStoreKey(ParcelHelper.readString(p));
			s.setDate(p.readInt());
			s.setMonth(p.readInt());
			s.setYear(p.readInt());
			s.setStatsDate(ParcelHelper.readString(p));
			s.setCreated(ParcelHelper.readString(p));
			s.setTotalComments(p.readInt());
			s.setTotalReviews(p.readInt());
			s.setTotalRatings(p.readInt());
			// readFloat must stay at this position to match writeFloat(rating); reading an int
			// here would misalign the remaining twelve values.
			s.setRating(p.readFloat());
			s.setTotalReading(p.readInt());
			s.setTotalHasRead(p.readInt());
			s.setTotalWishlists(p.readInt());
			s.setTotalBooks(p.readInt());
			s.setTotalCopies(p.readInt());
			s.setTotalFollowers(p.readInt());
			s.setTotalFollowings(p.readInt());
			s.setTotalMembers(p.readInt());
			s.setTotalWants(p.readInt());
			s.setTotalHasBorrow(p.readInt());
			// writeToParcel only writes 1 or 0, so this restores the same boolean that was
			// written.
			s.setHasQueue(p.readInt() == 1 ? true : false);
			s.setTotalQueues(p.readInt());
			return s;
		}

		// Gives a null-filled array of the requested length; newArray forwards here, and
		// createFromParcel forwards to read.
		public Statistic[] createArray(int i) {
			return new Statistic[i];
		}

		@Override
		public Statistic createFromParcel(Parcel p) {
			return read(p);
		}

		@Override
		public Statistic[] newArray(int i) {
			return createArray(i);
		}
	};
}
