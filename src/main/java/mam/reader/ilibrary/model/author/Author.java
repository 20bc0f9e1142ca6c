/*
 * Holds one author's profile, contact and bank details and a follow flag, filled from a JSON
 * object by fromJson and moved between Android components as a Parcelable. fromJson reads every
 * string and long through JsonHelper, but reads status_follow directly, so that field alone can
 * hit a JSONException. writeToParcel and the CREATOR's readAuthor share one fixed field order, and
 * that order is the only thing tying each written value back to its field. Instances are plain
 * mutable holders with no validation and no shared state.
 */
package mam.reader.ilibrary.model.author;

import android.os.Parcel;
import android.os.Parcelable;

import mam.reader.ilibrary.util.ParcelHelper;
import mam.reader.ilibrary.util.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class Author implements Parcelable {
	/**
	 * JSON field names that fromJson reads. They are package-level and not final, so code in this
	 * package can reassign them and change what fromJson looks up.
	 */
	static String ID_KEY = "id" ;
	static String NAME_KEY = "name" ;
	static String AVATAR_KEY = "avatar" ;
	static String ABOUT_KEY = "about" ;
	static String ADDRESS_KEY = "address" ;
	static String CITY_KEY = "city" ;
	static String PHONE_KEY = "phone" ;
	static String FAX_KEY = "fax" ;
	static String BANK_ACCOUNT_NUMBER_KEY = "bank_account_number" ;
	static String BANK_ACCOUNT_NAME_KEY = "bank_account_name" ;
	static String BANK_NAME_KEY = "bank_name" ;
	static String CREATED_KEY = "created" ;
	static String MODIFIED_KEY = "modified" ;
	static String USER_ID_KEY = "user_id" ;
	static String URL_PROFILE_KEY = "url_profile";
	static String STATUS_FOLLOW_KEY = "status_follow";

	/**
	 * authorId comes from "id" and userId from "user_id". They are separate longs and are kept in
	 * separate slots of the parcel.
	 */
	long authorId ;
	String name ;
	String avatar ;
	String about ;
	String address ;
	String city ;
	String phone ;
	String fax ;
	String bankAccountNumber ;
	String bankAccountName ;
	String bankName ;
	String created ;
	String modified ;
	long userId ;
	String urlProfile ;
	/**
	 * Stays false unless the JSON carries status_follow as a value that getBoolean accepts.
	 */
	boolean statusFollow; 

	public Author() {
	}

	/**
	 * Never returns null. A missing or malformed status_follow still returns an Author with all
	 * other fields set. For example, {"id":5,"status_follow":"yes"} makes getBoolean throw, the
	 * trace is printed, and the result keeps authorId 5 and statusFollow false.
	 */
	public static Author fromJson(JSONObject json) {
		Author author = new Author() ;
		author.setAuthorId(JsonHelper.getLong(json, ID_KEY));
		author.setName(JsonHelper.getString(json, NAME_KEY));
		author.setAvatar(JsonHelper.getString(json, AVATAR_KEY));
		author.setAddress(JsonHelper.getString(json, ADDRESS_KEY));
		author.setBankAccountName(JsonHelper.getString(json, BANK_ACCOUNT_NAME_KEY));
		author.setBankAccountNumber(JsonHelper.getString(json, BANK_ACCOUNT_NUMBER_KEY));
		author.setBankName(JsonHelper.getString(json, BANK_NAME_KEY));
		author.setCity(JsonHelper.getString(json, CITY_KEY));
		author.setCreated(JsonHelper.getString(json, CREATED_KEY));
		author.setFax(JsonHelper.getString(json, FAX_KEY));
		author.setModified(JsonHelper.getString(json, MODIFIED_KEY));
		author.setPhone(JsonHelper.getString(json, PHONE_KEY));
		author.setUserId(JsonHelper.getLong(json, USER_ID_KEY));
		author.setAbout(JsonHelper.getString(json, ABOUT_KEY));
		author.setUrlProfile(JsonHelper.getString(json, URL_PROFILE_KEY));
		// The has() check lets an absent key leave the default false without raising and catching
		// an exception.
		if(json.has(STATUS_FOLLOW_KEY)){
			try {
				author.setStatusFollow(json.getBoolean(STATUS_FOLLOW_KEY));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return author ;
	}

	public void setAuthorId(long authorId) {
		this.authorId = authorId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStatusFollow(boolean statusFollow) {
		this.statusFollow = statusFollow;
	}
	
	public boolean isStatusFollow() {
		return statusFollow;
	}
	
	public long getAuthorId() {
		return authorId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getName() {
		return name;
	}

	public void setAbout(String about) {
		this.about = about;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Returns 0 because no file descriptors are written into the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android unparcels Author by finding this public static field by name. The Creator is
	 * raw-typed, so the typed helpers readAuthor and newAuthorArray do the work and the overrides
	 * only delegate to them.
	 */
	public static Creator<Author> CREATOR = new Creator() {
		// Must read values in exactly the order writeToParcel writes them: authorId, twelve
		// strings from name to modified, userId, urlProfile, then statusFollow. A mismatch shifts
		// every later value into the wrong field.
		public Author readAuthor(Parcel parcel) {
			Author author = new Author() ;
			author.setAuthorId(parcel.readLong()) ;
			author.setName(ParcelHelper.readString(parcel)) ;
			author.setAvatar(ParcelHelper.readString(parcel)) ;
			author.setAbout(ParcelHelper.readString(parcel)) ;
			author.setAddress(ParcelHelper.readString(parcel)) ;
			author.setCity(ParcelHelper.readString(parcel)) ;
			author.setPhone(ParcelHelper.readString(parcel)) ;
			author.setFax(ParcelHelper.readString(parcel)) ;
			author.setBankAccountNumber(ParcelHelper.readString(parcel)) ;
			author.setBankAccountName(ParcelHelper.readString(parcel)) ;
			author.setBankName(ParcelHelper.readString(parcel)) ;
			author.setCreated(ParcelHelper.readString(parcel)) ;
			author.setModified(ParcelHelper.readString(parcel)) ;
			author.setUserId(parcel.readLong()) ;
			author.setUrlProfile(ParcelHelper.readString(parcel));
			// Only 1 reads as true. writeToParcel writes just 1 or 0, so any other int would come
			// from a parcel in a different layout.
			author.setStatusFollow(parcel.readInt() == 1) ;
			return author ;
		}

		// Returns an array of the given size with every slot null, which Parcel fills in when it
		// reads an array of authors.
		public Author[] newAuthorArray(int size) {
			return new Author[size];
		}

		@Override
		public Author createFromParcel(Parcel parcel) {
			return readAuthor(parcel) ;
		}

		@Override
		public Author[] newArray(int size) {
			return newAuthorArray(size) ;
		}
	};

	public String getAbout() {
		return about;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address ;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public void setBankAccountNumber(String bankAccountNumber) {
		this.bankAccountNumber = bankAccountNumber;
	}

	public void setBankAccountName(String bankAccountName) {
		this.bankAccountName = bankAccountName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}

	public void setUrlProfile(String urlProfile)
	{
		this.urlProfile = urlProfile ;
	}
	/**
	 * This order is the parcel format that CREATOR.readAuthor reads back. The longs sit at
	 * positions 1 and 14 of 16, and statusFollow ends it as 1 or 0. A new field must be added at the same position in both methods.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeLong(authorId) ;
		ParcelHelper.writeString(parcel, name) ;
		ParcelHelper.writeString(parcel, avatar) ;
		ParcelHelper.writeString(parcel, about) ;
		ParcelHelper.writeString(parcel, address) ;
		ParcelHelper.writeString(parcel, city) ;
		ParcelHelper.writeString(parcel, phone) ;
		ParcelHelper.writeString(parcel, fax) ;
		ParcelHelper.writeString(parcel, bankAccountNumber) ;
		ParcelHelper.writeString(parcel, bankAccountName) ;
		ParcelHelper.writeString(parcel, bankName) ;
		ParcelHelper.writeString(parcel, created) ;
		ParcelHelper.writeString(parcel, modified) ;
		parcel.writeLong(userId) ;
		ParcelHelper.writeString(parcel, urlProfile) ;
		parcel.writeInt(statusFollow ? 1 : 0) ;
	}
}
