/*
 * Holds the parts that make up one book entry: the item record, book, store, publisher, libraries,
 * authors, promotions, catalog record and others. fromJson fills it from a JSON object whose
 * top-level keys are the static names below, and it parses a part only when its key is present, so
 * any part may stay null. compareItems orders entries by the key in sortBy, while titleComparator
 * gives a title-only order. For passing between Android components it is Parcelable. writeToParcel
 * and CREATOR walk one fixed sequence: a presence array first, then the present parts, then a tail
 * of nullable parts and the read and selected flags.
 */
package mam.reader.ilibrary.model.book;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;

import mam.reader.ilibrary.model.SubscriptionPlan;
import mam.reader.ilibrary.model.author.Author;
import mam.reader.ilibrary.model.elibrary.ELibrary;
import mam.reader.ilibrary.model.user.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookItem implements Parcelable, Comparable {

	/**
	 * Top-level JSON key names that fromJson looks up to fill the fields below.
	 */
	public static String itemKey = "Item";
	public static String itemHistoryKey = "ItemHistory";
	public static String bookKey = "Book";
	public static String storeKey = "Store";
	public static String librariesKey = "Libraries";
	public static String libraryKey = "Library";
	public static String publisherKey = "Publisher";
	public static String categoryKey = "Category";
	public static String statisticKey = "Statistic";
	public static String wishlistKey = "Wishlist";
	public static String rentPricingKey = "RentPricing";
	public static String authorsKey = "Authors";
	public static String userBookKey = "UserBook";
	public static String promotionKey = "Promotion";
	/**
	 * Looked up inside the object under promotionKey, not at the top level of the entry.
	 */
	public static String discountKey = "Discount";
	public static String releaseKey = "Release";
	public static String donatorsKey = "Donators";
	public static String queueKey = "Queue";
	public static String catalogKey = "Catalog";	
	
	/**
	 * Orders by book title alone with String.compareTo, so the order is case-sensitive and by
	 * character code; for example "Zebra" sorts before "apple" because 'Z' is 90 and 'a' is 97.
	 * Both entries need a non-null book and title, or a NullPointerException is thrown. Unlike
	 * compareTo, it ignores sortBy.
	 */
	public static Comparator<BookItem> titleComparator = new Comparator<BookItem>() {

		private int compareTitles(BookItem bookItem1, BookItem bookItem2) {
			return bookItem1.getBook().getTitle()
					.compareTo(bookItem2.getBook().getTitle());

		}

		@Override
		public int compare(BookItem bookItem1, BookItem bookItem2) {
			return compareTitles(bookItem1, bookItem2);
		}
	};

	private Item item;
	private Item itemHistory;
	private Book book;
	private Store store;
	/**
	 * Stays null unless the JSON had a non-empty array under libraryKey or a parcel carried the
	 * list.
	 */
	private ArrayList<ELibrary> libraries;
	private Publisher publisher;
	private Category category;
	private Statistic statistic;
	private Wishlist wishlist;
	private SubscriptionPlan rentPricing;
	private ArrayList<Author> authors;
	private UserBook userBook;
	/**
	 * discount and release both hold Promotion objects, taken from the Discount and Release
	 * branches under the Promotion key.
	 */
	private Promotion discount;
	private Promotion release;
	/**
	 * Picks which comparison compareItems uses; compareItems stores Book.KEY_TITLE here when it is
	 * still null.
	 */
	private String sortBy;
	private ArrayList<User> donators;
	private ShelfItem queue;
	private Catalog catalog;
	
	/**
	 * Not read from JSON; these are set through their setters and carried across parcels as the
	 * ints 1 or 0.
	 */
	private boolean read;
	private boolean selected;
	
	/**
	 * Checks each key in a fixed order and parses only the parts that are present. All steps share
	 * one try block, so a JSONException stops parsing at that step, for example when a key holds a
	 * string instead of an object. The exception is printed and the partly filled entry is
	 * returned, with that part and every later one left null.
	 */
	public static BookItem fromJson(JSONObject jsonObject) {
		JSONObject objectInner;
		BookItem bookItem = new BookItem();

		try {
			if (jsonObject.has(itemKey)) {
				objectInner = jsonObject.getJSONObject(itemKey);
				Item item = Item.fromJson(objectInner);
				bookItem.setItem(item);
			}

			if (jsonObject.has(itemHistoryKey)) {
				objectInner = jsonObject.getJSONObject(itemHistoryKey);
				Item itemHistory = Item.fromJson(objectInner);
				bookItem.setItemHistory(itemHistory);
			}

			if (jsonObject.has(bookKey)) {
				objectInner = jsonObject.getJSONObject(bookKey);
				Book book = Book.fromJson(objectInner);
				bookItem.setBook(book);
			}

			if (jsonObject.has(storeKey)) {
				objectInner = jsonObject.getJSONObject(storeKey);
				Store store = Store.fromJson(objectInner);
				bookItem.setStore(store);
			}

			if (jsonObject.has(libraryKey)) {
				// getJSONArray throws if the value is not an array, which ends the whole parse. An
				// empty array leaves libraries null rather than an empty list.
				JSONArray librariesJArray = jsonObject.getJSONArray(libraryKey);
				if (librariesJArray.length() > 0) {
					ArrayList<ELibrary> elibraries = new ArrayList<ELibrary>();
					for (int i = 0; i < librariesJArray.length(); i++) {
						JSONObject objectInnerInner = librariesJArray
								.getJSONObject(i);
						ELibrary eLibrary = ELibrary.fromJson(objectInnerInner);
						elibraries.add(eLibrary);
					}
					bookItem.setLibraries(elibraries);
				}

			}

			if (jsonObject.has(publisherKey)) {
				objectInner = jsonObject.getJSONObject(publisherKey);
				Publisher publisher = Publisher.fromJson(objectInner);
				bookItem.setPublisher(publisher);
			}

			if (jsonObject.has(categoryKey)) {
				objectInner = jsonObject.getJSONObject(categoryKey);
				Category category = Category.fromJson(objectInner);
				bookItem.setCategory(category);
			}

			if (jsonObject.has(statisticKey)) {
				objectInner = jsonObject.getJSONObject(statisticKey);
				Statistic statistic = Statistic.fromJson(objectInner);
				bookItem.setStatistic(statistic);
			}

			if (jsonObject.has(wishlistKey)) {
				objectInner = jsonObject.getJSONObject(wishlistKey);
				Wishlist wishlist = Wishlist.fromJson(objectInner);
				bookItem.setWishlist(wishlist);
			}

			if (jsonObject.has(rentPricingKey)) {
				objectInner = jsonObject.getJSONObject(rentPricingKey);
				SubscriptionPlan rentPricing = SubscriptionPlan.parse(objectInner);
				bookItem.setRentPricing(rentPricing);
			}

			if (jsonObject.has(userBookKey)) {
				objectInner = jsonObject.getJSONObject(userBookKey);
				UserBook ub = UserBook.fromJson(objectInner);
				bookItem.setUserBook(ub);
			}

			if (jsonObject.has(authorsKey)) {
				// optJSONArray returns null for a value that is not an array, so a malformed
				// Authors value is skipped instead of aborting the parse.
				JSONArray authorsJArray = jsonObject.optJSONArray(authorsKey);
				if (authorsJArray != null && authorsJArray.length() > 0) {
					ArrayList<Author> authors = new ArrayList<Author>();
					for (int i = 0; i < authorsJArray.length(); i++) {
						JSONObject objectInnerInner = authorsJArray
								.getJSONObject(i);
						Author au = Author.fromJson(objectInnerInner);
						authors.add(au);
					}
					bookItem.setAuthors(authors);
				}
			}

			if (jsonObject.has(promotionKey)) {
				// Each promotion sits one level deeper, as in
				// {"Promotion":{"Discount":{"Promotion":{...}}}}. A Discount or Release object
				// without that inner Promotion object throws and ends the parse.
				JSONObject promotionObject = jsonObject.getJSONObject(promotionKey);
				if (promotionObject.has(discountKey)) {
					objectInner = promotionObject.getJSONObject(discountKey)
							.getJSONObject(promotionKey);
					Promotion p = Promotion.fromJson(objectInner);
					bookItem.setDiscount(p);
				}

				if (promotionObject.has(releaseKey)) {
					objectInner = promotionObject.getJSONObject(releaseKey)
							.getJSONObject(promotionKey);
					Promotion p = Promotion.fromJson(objectInner);
					bookItem.setRelease(p);
				}
			}
			
			if (jsonObject.has(queueKey)) {
				objectInner = jsonObject.getJSONObject(queueKey);
				ShelfItem queue = ShelfItem.fromJson(objectInner);
				bookItem.setQueue(queue);
			}
			
			if (jsonObject.has(donatorsKey)) {
				// As with libraries, a non-array value throws, and an empty array leaves donators
				// null.
				JSONArray donatorsJArray = jsonObject.getJSONArray(donatorsKey);
				if (donatorsJArray != null && donatorsJArray.length() > 0) {
					ArrayList<User> donators = new ArrayList<User>();
					for (int i = 0; i< donatorsJArray.length(); i++) {
						JSONObject objectInnerInner = donatorsJArray.getJSONObject(i);
						User donator = User.fromJson(objectInnerInner);
						donators.add(donator);
					}
					bookItem.setDonators(donators);
				}
			}
			
			if (jsonObject.has(catalogKey)) {
				objectInner = jsonObject.getJSONObject(catalogKey);
				Catalog catalog = Catalog.fromJson(objectInner);
				bookItem.setCatalog(catalog);
			}
			
		} catch (JSONException e) {
			// Errors are only printed, so the caller cannot tell a partial entry from a complete
			// one.
			e.printStackTrace();
		}
		
		return bookItem;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public Item getItem() {
		return item;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}
	
	public Statistic getStatistic() {
		return statistic;
	}

	public void setItemHistory(Item itemHistory) {
		this.itemHistory = itemHistory;
	}

	public void setLibraries(ArrayList<ELibrary> libraries) {
		this.libraries = libraries;
	}

	public ArrayList<ELibrary> getLibraries() {
		return libraries;
	}

	public void setRelease(Promotion release) {
		this.release = release;
	}

	public void setDiscount(Promotion discount) {
		this.discount = discount;
	}

	public Promotion getDiscount() {
		return discount;
	}

	public void setAuthors(ArrayList<Author> authors) {
		this.authors = authors;
	}

	public ArrayList<Author> getAuthors() {
		return authors;
	}

	public void setRentPricing(SubscriptionPlan rentPricing) {
		this.rentPricing = rentPricing;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public void setBook(Book book) {
		this.book = book;
	}

	public void setStore(Store store) {
		this.store = store;
	}

	public void setPublisher(Publisher publisher) {
		this.publisher = publisher;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	public void setStatistic(Statistic statistic) {
		this.statistic = statistic;
	}

	public void setWishlist(Wishlist wishlist) {
		this.wishlist = wishlist;
	}

	public void setQueue(ShelfItem queue) {
		this.queue = queue;
	}

	public void setUserBook(UserBook userBook) {
		this.userBook = userBook;
	}
	
	public void setDonators(ArrayList<User> donators) {
		this.donators = donators;
	}

	public Store getStore() {
		return store;
	}

	public Publisher getPublisher() {
		return publisher;
	}

	public Book getBook() {
		return book;
	}

	public SubscriptionPlan getRentPricing() {
		return rentPricing;
	}

	public Category getCategory() {
		return category;
	}

	public String getSortBy() {
		return sortBy;
	}

	public ShelfItem getQueue() {
		return queue;
	}

	public boolean isRead() {
		return read;
	}

	// Compares by the key held in sortBy, falling back to the title.
	public int compareItems(BookItem item) {

		// The default is stored in the field, so later comparisons made on this entry also use the
		// title key.
		if (getSortBy() == null) {
			sortBy = Book.KEY_TITLE;
		}

		// Parses both created strings with the pattern below and compares the resulting dates. If
		// either string does not fit the pattern, the error is printed and the pair counts as
		// equal (0). Only this entry's Item is checked for null, so the other entry must have an
		// Item with a created value too.
		if (getSortBy().equals(Item.CREATED)) {
			if (this.getItem() != null) {
				DateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date date1;
				try {
					date1 = dateFormat.parse(this.getItem().getCreated());
					Date date2 = dateFormat.parse(item.getItem().getCreated());
					return date1.compareTo(date2);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			return 0;

		} else if (getSortBy().equals(Book.KEY_AUTHORS)) {
			// Compares the values from Book.getAuthors(), and gives 0 when this entry has no book.
			if (this.getBook() != null) {
				return this.getBook().getAuthors()
						.compareTo(item.getBook().getAuthors());
			}
			return 0;

		} else if (getSortBy().equals(Book.KEY_TITLE)) {
			if (this.getBook() != null) {
				return this.getBook().getTitle()
						.compareTo(item.getBook().getTitle());
			}
			return 0;

		} else if (getSortBy().equals(Book.KEY_SIZE)) {
			if (this.getBook() != null) {
				// Sizes are strings such as "1920 KB" or "3 MB". The number before the first space
				// is parsed as an int and multiplied by 1000 when the unit after it is MB in any
				// case, so "3 MB" becomes 3000 and sorts after "1920 KB" at 1920. A size with no
				// space, or with a non-integer number such as "1.9 MB", throws.
				String size1 = this.getBook().getSize();
				int s1 = Integer.parseInt(size1.substring(0, size1.indexOf(" ")));
				// 1920 KB = 1.9 MB
				if (size1
						.substring(size1.indexOf(" ") + 1, size1.length()).equalsIgnoreCase("mb"))
					s1 = s1 * 1000;
				
				String size2 = item.getBook().getSize();
				int s2 = Integer.parseInt(size2.substring(0, size2.indexOf(" ")));
				// 1920 KB = 1.9 MB
				if (size2.substring(size2.indexOf(" ") + 1, size2.length())
						.equalsIgnoreCase("mb"))
					s2 = s2 * 1000;
				
				return Integer.valueOf(s1).compareTo(Integer.valueOf(s2));
			}
			return 0;

		} else if (getSortBy().equals(Category.NAME)) {
			// Compares category names, and gives 0 when this entry has no category.
			if (this.getCategory() != null) {
				return this.getCategory().getName()
						.compareTo(item.getCategory().getName());
			}
			return 0;
		}
		// Any other sortBy value makes every pair equal, so a stable sort keeps its input order.
		return 0;
	}
	
	/**
	 * Comparable is used raw, so the argument is cast, and anything other than a BookItem throws
	 * ClassCastException. The order depends on this entry's sortBy, not the other entry's.
	 */
	@Override
	public int compareTo(Object another) {
		return compareItems((BookItem) another);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes which parts are present, then each present part in a fixed order, recording in
		// presentFlags whether it was written. The reader below must follow the same order.
		dest.writeBooleanArray(new boolean[] { item != null, itemHistory != null, book != null,
				store != null, publisher != null, category != null, statistic != null,
				wishlist != null, userBook != null, libraries != null, authors != null,
				catalog != null });
		// Single parts go through writeParcelable, which stores the class name ahead of the data
		// so readParcelable can rebuild the object with the class loader it is given.
		if (item != null) {
			traceWrite("item");
			presentFlags[0] = true;
			dest.writeParcelable(item, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		} else {
			traceWrite("no item");
			presentFlags[0] = false;
		}

		if (itemHistory != null) {
			traceWrite("item history");
			presentFlags[1] = true;
			dest.writeParcelable(itemHistory,
					android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		} else  {
			traceWrite("no item history");
			presentFlags[1] = false;
		}

		if (book != null) {
			traceWrite("book");
			presentFlags[2] = true;
			dest.writeParcelable(book, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		} else {
			traceWrite("no book");
			presentFlags[2] = false;
		}

		if (store != null) {
			traceWrite("store");
			presentFlags[3] = true;
			dest.writeParcelable(store, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		} else {
			traceWrite("no store");
			presentFlags[3] = false;
		}

		if (publisher != null) {
			traceWrite("publishser");
			presentFlags[4] = true;
			dest.writeParcelable(publisher,
					android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		} else {
			traceWrite("no publisher");
			presentFlags[4] = false;
		}

		if (category != null) {
			traceWrite("category");
			presentFlags[5] = true;
			dest.writeParcelable(category,
					android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		} else  {
			traceWrite("no category");
			presentFlags[5] = false;
		}

		if (statistic != null) {
			traceWrite("statistic");
			presentFlags[6] = true;
			dest.writeParcelable(statistic,
					android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		} else {
			traceWrite("no statistic");
			presentFlags[6] = false;
		}

		if (wishlist != null) {
			traceWrite("wishlist");
			presentFlags[7] = true;
			dest.writeParcelable(wishlist, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		} else {
			traceWrite("no wishlist");
			presentFlags[7] = false;
		}
		
		if(userBook != null) {
			traceWrite("userbook");
			presentFlags[8] = true;
			dest.writeParcelable(userBook,
					android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		} else {
			traceWrite("no userbook");
			presentFlags[8] = false;
		}

		if (libraries != null) {
			traceWrite("elibrary");
			presentFlags[9] = true;
			// A list goes out as its count followed by each element, and the reader uses the count
			// to bound its loop, so both must stay in step.
			dest.writeInt(libraries.size());
			for (int i = 0; i < libraries.size(); i++) {
				ELibrary eLibrary = libraries.get(i);
				dest.writeParcelable(eLibrary,
						android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			}
		} else {
			traceWrite("no elibrary");
			presentFlags[9] = false;
		}

		if (authors != null) {
			traceWrite("authors");
			presentFlags[10] = true;
			int size = authors.size();
			dest.writeInt(size);
			for (int i = 0; i < size; i++) {
				dest.writeParcelable(authors.get(i),
						android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			}
		} else {
			traceWrite("no authors");
			presentFlags[10] = false;
		}
		
		if (catalog != null) {
			traceWrite("catalog");
			presentFlags[11] = true;
			dest.writeParcelable(catalog, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		} else {
			traceWrite("no catalog");
			presentFlags[11] = false;
		}

		// This tail is written for every entry without a presence slot. writeParcelable and
		// writeTypedList accept null and mark it, and the matching reads return null.
		dest.writeParcelable(rentPricing, flags);
		dest.writeParcelable(discount, flags);
		dest.writeParcelable(release, flags);
		dest.writeParcelable(queue, flags);
		dest.writeTypedList(donators);
		// Booleans are written as the ints 1 or 0 and read back with == 1.
		dest.writeInt(read ? 1 : 0);
		dest.writeInt(selected ? 1 : 0);
	}

	/**
	 * Shared by every BookItem, with one slot per part in write order (0 is item, 11 is catalog),
	 * as left by the most recent writeToParcel in this process. readFromParcel reads the same slots
	 * from the parcel itself. Adding a part needs a new slot here plus matching write and read
	 * steps.
	 */
	static boolean[] presentFlags = new boolean[12];
	
	/**
	 * Rebuilds an entry by reading in exactly the order writeToParcel writes. Reading one step out
	 * of place shifts every later read onto the wrong data.
	 */
	public static Parcelable.Creator<BookItem> CREATOR = new Parcelable.Creator<BookItem>() {

		public BookItem readFromParcel(Parcel source) {
			BookItem bookItem = new BookItem();
			// This local array hides the static field of the same name, so every presentFlags
			// check below refers to it. Renaming it would silently switch those checks to the
			// shared static field.
			boolean[] presentFlags = source.createBooleanArray();

			if(presentFlags[0]) {
				traceRead("read item");
				Item item = source.readParcelable(Item.class
						.getClassLoader());
				bookItem.setItem(item);
			} else
				traceRead("no item to read");

			if (presentFlags[1]) {
				traceRead("read item history");
				Item itemHistory = source.readParcelable(Item.class
						.getClassLoader());
				bookItem.setItemHistory(itemHistory);
			} else
				traceRead("no item ihstory to read");

			if (presentFlags[2]) {
				traceRead("read book");
				Book book = source.readParcelable(Book.class
						.getClassLoader());
				bookItem.setBook(book);
			} else
				traceRead("no book to read");

			if (presentFlags[3]) {
				traceRead("read store");
				Store store = source.readParcelable(Store.class
						.getClassLoader());
				bookItem.setStore(store);
			} else
				traceRead("no store to read");

			if (presentFlags[4]) {
				traceRead("read publichser");
				Publisher publisher = source.readParcelable(Publisher.class
						.getClassLoader());
				bookItem.setPublisher(publisher);
			} else
				traceRead("no publisher to read");

			if (presentFlags[5]) {
				traceRead("read category");
				Category category = source.readParcelable(Category.class
						.getClassLoader());
				bookItem.setCategory(category);
			} else
				traceRead("no category to read");

			if (presentFlags[6]) {
				traceRead("read statistic");
				Statistic statistic = source.readParcelable(Statistic.class
						.getClassLoader());
				bookItem.setStatistic(statistic);
			} else 
				traceRead("no statistic to read");

			if (presentFlags[7]) {
				traceRead("read wishlist");
				Wishlist wishlist = source.readParcelable(
						Wishlist.class.getClassLoader());
				bookItem.setWishlist(wishlist);
			} else 
				traceRead("no wishlit to read");
			
			if (presentFlags[8]) {
				traceRead("read userbook");
				UserBook userBook = source.readParcelable(
						UserBook.class.getClassLoader());
				bookItem.setUserBook(userBook);
			} else
				traceRead("no usrbook to read");

			if (presentFlags[9]) {
				traceRead("read elibrary");
				ArrayList<ELibrary> libraries = new ArrayList<>();
				// This is the count written ahead of the list, and it must be read before the
				// elements.
				int size = source.readInt();
				for (int i = 0; i < size; i++) {
					ELibrary eLibrary = source.readParcelable(
							ELibrary.class.getClassLoader());
					libraries.add(eLibrary);
				}
				bookItem.setLibraries(libraries);
			} else 
				traceRead("no elibrary to read");

			if (presentFlags[10]) {
				traceRead("read athor");
				ArrayList<Author> authors = new ArrayList<>();
				int size = source.readInt();
				for (int i = 0; i < size; i++) {
					Author author = source.readParcelable(
							Author.class.getClassLoader());
					authors.add(author);
				}
				bookItem.setAuthors(authors);
			} else
				traceRead("no author to read");
			
			if (presentFlags[11]) {
				traceRead("read catalog");
				Catalog catalog = source.readParcelable(Catalog.class
						.getClassLoader());
				bookItem.setCatalog(catalog);
			} else
				traceRead("no catalog to read");

			bookItem.setRentPricing(source.readParcelable(
					SubscriptionPlan.class.getClassLoader()));
			bookItem.setDiscount(source.readParcelable(
					Promotion.class.getClassLoader()));
			bookItem.setRelease(source.readParcelable(
					Promotion.class.getClassLoader()));
			bookItem.setQueue(source.readParcelable(
					ShelfItem.class.getClassLoader()));
			// createTypedArrayList returns null when writeTypedList was given null, so donators
			// stays null in that case.
			bookItem.setDonators(source.createTypedArrayList(User.CREATOR));
			bookItem.setRead(source.readInt() == 1);
			bookItem.setSelected(source.readInt() == 1);
			return bookItem;
		}

		// Used by newArray; every slot in the new array starts null.
		public BookItem[] newBookItemArray(int size) {
			return new BookItem[size];
		}

		@Override
		public BookItem createFromParcel(Parcel source) {
			return readFromParcel(source);
		}

		@Override
		public BookItem[] newArray(int size) {
			return newBookItemArray(size);
		}
	};
	
	// Tracing hooks for parcel reads; intentionally empty.
	static void traceRead(String message) {
	}

	// Tracing hooks for parcel writes; intentionally empty.
	static void traceWrite(String message) {
	}

	public void setCatalog(Catalog catalog) {
		this.catalog = catalog;
	}

}
