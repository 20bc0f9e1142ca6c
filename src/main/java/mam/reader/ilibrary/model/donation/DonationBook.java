/*
 * Holds one entry of the donation box: box id, book id, title, author, cover URL, price, quantity
 * and the receiving library, parsed from a row of the donation list and parcelled inside Donation.
 * fromJson maps each key to one field, with qty landing in copyQty, cover in coverUrl and
 * library_name in epustakaName. Both parcel methods handle the nine fields in one fixed order,
 * ints and strings interleaved.
 */
package mam.reader.ilibrary.model.donation;

import android.os.Parcel;
import android.os.Parcelable;

import mam.reader.ilibrary.util.JsonHelper;
import mam.reader.ilibrary.util.ParcelHelper;

import org.json.JSONObject;

/**
 * One entry of the donation box: copies of a book given to a library.
 */
public class DonationBook implements Parcelable {

	/**
	 * Keys of one Donations_list row.
	 */
	public static String KEY_DONATION_BOX_ID = "donation_box_id";
	public static String KEY_BOOK_ID = "book_id";
	public static String KEY_TITLE = "title";
	public static String KEY_AUTHOR = "author";
	public static String KEY_COVER = "cover";
	public static String KEY_PRICE = "price";
	public static String KEY_QTY = "qty";
	public static String KEY_LIBRARY_ID = "library_id";
	public static String KEY_LIBRARY_NAME = "library_name";

	private int donationBoxId;
	private int bookId;
	private String title;
	private String author;
	private String coverUrl;
	/**
	 * price and copyQty are stored as read; no total per entry is kept or computed here.
	 */
	private int price;
	private int copyQty;
	private int libraryId;
	private String epustakaName;

	public int getDonationBoxId() {
		return donationBoxId;
	}

	public int getBookId() {
		return bookId;
	}

	public String getTitle() {
		return title;
	}

	public String getAuthor() {
		return author;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public int getPrice() {
		return price;
	}

	public int getCopyQty() {
		return copyQty;
	}

	public int getLibraryId() {
		return libraryId;
	}

	public String getEpustakaName() {
		return epustakaName;
	}

	/**
	 * No try block: each field holds whatever JsonHelper returns for its key, absent or not.
	 */
	public static DonationBook fromJson(JSONObject json) {
		DonationBook b = new DonationBook();
		b.donationBoxId = JsonHelper.getInt(json, KEY_DONATION_BOX_ID);
		b.bookId = JsonHelper.getInt(json, KEY_BOOK_ID);
		b.title = JsonHelper.getString(json, KEY_TITLE);
		b.author = JsonHelper.getString(json, KEY_AUTHOR);
		b.coverUrl = JsonHelper.getString(json, KEY_COVER);
		b.price = JsonHelper.getInt(json, KEY_PRICE);
		b.copyQty = JsonHelper.getInt(json, KEY_QTY);
		b.libraryId = JsonHelper.getInt(json, KEY_LIBRARY_ID);
		b.epustakaName = JsonHelper.getString(json, KEY_LIBRARY_NAME);
		return b;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Sequence: two ints, three strings, three ints, one string. createFromParcel must read
		// the same sequence, or every later field shifts and ints are misread as strings.
		dest.writeInt(donationBoxId);
		dest.writeInt(bookId);
		ParcelHelper.writeString(dest, title);
		ParcelHelper.writeString(dest, author);
		ParcelHelper.writeString(dest, coverUrl);
		dest.writeInt(price);
		dest.writeInt(copyQty);
		dest.writeInt(libraryId);
		ParcelHelper.writeString(dest, epustakaName);
	}

	public static Parcelable.Creator<DonationBook> CREATOR = new Parcelable.Creator<DonationBook>() {

		@Override
		public DonationBook createFromParcel(Parcel source) {
			DonationBook b = new DonationBook();
			b.donationBoxId = source.readInt();
			b.bookId = source.readInt();
			b.title = ParcelHelper.readString(source);
			b.author = ParcelHelper.readString(source);
			b.coverUrl = ParcelHelper.readString(source);
			b.price = source.readInt();
			b.copyQty = source.readInt();
			b.libraryId = source.readInt();
			b.epustakaName = ParcelHelper.readString(source);
			return b;
		}

		@Override
		public DonationBook[] newArray(int size) {
			return new DonationBook[size];
		}
	};
}
