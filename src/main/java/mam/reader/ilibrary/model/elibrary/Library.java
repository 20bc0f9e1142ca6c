/*
 * Describes one library: contact text, ids, membership and follow flags, and availability figures.
 * fromJson reads a flat JSON object through JsonHelper, with special handling for the logo/avatar
 * pair and for the two booleans that org.json parses directly. The CREATOR and writeToParcel move
 * the same fifteen fields through a Parcel, strings via ParcelHelper and booleans as 1/0 ints.
 * ELibrary carries an instance as its main section.
 */
package mam.reader.ilibrary.model.elibrary;

import android.os.Parcel;
import android.os.Parcelable;

import mam.reader.ilibrary.util.JsonHelper;
import mam.reader.ilibrary.util.ParcelHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class Library implements Parcelable{

	/**
	 * Keys of the library JSON object; KEY_AVATAR has no field of its own and feeds logo.
	 */
	public static String KEY_ADDRESS="address";
	public static String KEY_FAX="fax";
	public static String KEY_ABOUT="about";
	public static String KEY_HEAD="head";
	public static String KEY_ID="id";
	public static String KEY_LOGO="logo";
	public static String KEY_AVATAR="avatar";
	public static String KEY_NAME="name";
	public static String KEY_PHONE="phone";
	public static String KEY_URL_PROFILE="url_profile";
	public static String KEY_UNIVERSITY_ID="university_id";
	public static String KEY_IS_MEMBER="is_member";
	public static String KEY_AVAILABLE_COPY="available_copy";
	public static String KEY_AVAILABLE_BOOK="available_book";
	public static String KEY_STATUS_FOLLOW="status_follow";
	public static String KEY_CATEGORY_NAME="category_name";
	
	private String address;
	private String fax;
	private String about;
	private String head;
	private int id;
	/**
	 * Filled from either the logo or the avatar key; see fromJson.
	 */
	private String logo;
	private String name;
	private String phone;
	private String urlProfile;
	private int universityId;
	private boolean member;
	private int availableCopy;
	/**
	 * Kept as text while availableCopy is an int; each comes from its own JSON key.
	 */
	private String availableBook;
	/**
	 * Read from status_follow, not from a key named after the field.
	 */
	private boolean following;
	private String categoryName;
	
	public void setId(int id){
		this.id=id;
	}
	
	public void setAddress(String val){
		address=val;
	}
	
	public void setMember(boolean val){
		member=val;
	}
	
	public void setUniversityId(int val) {
		universityId = val;
	}

	public void setAbout(String val){
		about=val;
	}

	public void setFax(String val) {
		fax = val;
	}
	
	public void setHead(String val){
		head=val;
	}
	
	public void setLogo(String val){
		logo=val;
	}
	
	public void setName(String val){
		name=val;
	}
	
	public void setPhone(String val){
		phone=val;
	}
	
	public void setUrlProfile(String val){
		urlProfile=val;
	}
	
	public void setCategoryName(String val){
		categoryName=val;
	}
	
	public void setAvailableBook(String val){
		availableBook=val;
	}

	public void setAvailableCopy(int val){
		availableCopy=val;
	}
	
	public int getAvailableCopy(){
		return availableCopy;
	}
	
	public String getAddress(){
		return address;
	}
	
	public String getAbout(){
		return about;
	}
	
	public int getId(){
		return id;
	}

	public String getLogo(){
		return logo;
	}
	
	public String getName(){
		return name;
	}
	
	public String getUrlProfile(){
		return urlProfile;
	}

	public boolean isMember() {
		return member;
	}
	
	public String getCategoryName(){
		return categoryName;
	}

	public void setFollowing(boolean val){
		following=val;
	}
	
	public boolean isFollowing(){
		return following;
	}
	
	public static Parcelable.Creator<Library> CREATOR = new Parcelable.Creator<Library>() {

		// Read order must match writeToParcel exactly: address, about, fax, head, id, logo, name,
		// phone, urlProfile, universityId, member, availableBook, availableCopy, categoryName,
		// following.
		// about comes before fax here, although the fields are declared the other way round.
		public Library readFromParcel(Parcel in) {
			Library x= new Library();
			x.setAddress(ParcelHelper.readString(in));
			x.setAbout(ParcelHelper.readString(in));
			x.setFax(ParcelHelper.readString(in));
			x.setHead(ParcelHelper.readString(in));
			x.setId(in.readInt());
			x.setLogo(ParcelHelper.readString(in));
			x.setName(ParcelHelper.readString(in));
			x.setPhone(ParcelHelper.readString(in));
			x.setUrlProfile(ParcelHelper.readString(in));
			x.setUniversityId(in.readInt());
			// Only an exact 1 gives true, matching the 1/0 written by writeToParcel.
			x.setMember(in.readInt()==1);
			x.setAvailableBook(ParcelHelper.readString(in));
			x.setAvailableCopy(in.readInt());
			x.setCategoryName(ParcelHelper.readString(in));
			x.setFollowing(in.readInt()==1);
			return x;
		}

		public Library[] createArray(int size) {
			return new Library[size];
		}
		
		@Override
		public Library createFromParcel(Parcel source) {
			return readFromParcel(source);
		}
		
		@Override
		public Library[] newArray(int size) {
			return createArray(size);
		}
		
	};
	
	public static Library fromJson(JSONObject jObj){
		Library b=new Library();
		b.setAddress(JsonHelper.getString(jObj, KEY_ADDRESS));
		b.setAbout(JsonHelper.getString(jObj, KEY_ABOUT));
		b.setFax(JsonHelper.getString(jObj, KEY_FAX));
		b.setHead(JsonHelper.getString(jObj, KEY_HEAD));
		b.setId(JsonHelper.getInt(jObj, KEY_ID));
		// When both logo and avatar are present, avatar wins because it is applied second: logo
		// "a.png" with avatar "b.png" leaves logo as "b.png". With neither key, logo stays null.
		if(jObj.has(KEY_LOGO))
			b.setLogo(JsonHelper.getString(jObj, KEY_LOGO));
		if(jObj.has(KEY_AVATAR))
			b.setLogo(JsonHelper.getString(jObj, KEY_AVATAR));
		b.setName(JsonHelper.getString(jObj, KEY_NAME));
		b.setPhone(JsonHelper.getString(jObj, KEY_PHONE));
		b.setUrlProfile(JsonHelper.getString(jObj, KEY_URL_PROFILE));
		b.setUniversityId(JsonHelper.getInt(jObj, KEY_UNIVERSITY_ID));
		// Read only when the key exists; org.json getBoolean accepts a JSON boolean or the strings
		// true/false in any case, and anything else throws, which is logged and leaves member
		// false. The unbraced if governs the whole try statement.
		if(jObj.has(KEY_IS_MEMBER))
			try {
				b.setMember(jObj.getBoolean(KEY_IS_MEMBER));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		b.setAvailableBook(JsonHelper.getString(jObj, KEY_AVAILABLE_BOOK));
		b.setAvailableCopy(JsonHelper.getInt(jObj, KEY_AVAILABLE_COPY));
		// Same rule as is_member, applied to the follow state.
		if(jObj.has(KEY_STATUS_FOLLOW))
			try {
				b.setFollowing(jObj.getBoolean(KEY_STATUS_FOLLOW));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		b.setCategoryName(JsonHelper.getString(jObj, KEY_CATEGORY_NAME));
		return b;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelHelper.writeString(dest,address);
		ParcelHelper.writeString(dest,about);
		ParcelHelper.writeString(dest,fax);
		ParcelHelper.writeString(dest,head);
		dest.writeInt(id);
		ParcelHelper.writeString(dest,logo);
		ParcelHelper.writeString(dest,name);
		ParcelHelper.writeString(dest,phone);
		ParcelHelper.writeString(dest,urlProfile);
		dest.writeInt(universityId);
		dest.writeInt(member?1:0);
		ParcelHelper.writeString(dest,availableBook);
		dest.writeInt(availableCopy);
		ParcelHelper.writeString(dest,categoryName);
		dest.writeInt(following?1:0);
	}
	
}
