/*
 * Holds a profile record that can stand for a user, an author or a library. It has a display name,
 * id, avatar URL, email, website, active flag, type and description, plus links to a UserData,
 * ELibrary or AuthorProfile. Fields are filled through setters, except author, which has a getter
 * but no setter, so only package code can set it. Only part of the record crosses a Parcel.
 */
package mam.reader.ilibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

import mam.reader.ilibrary.model.author.AuthorProfile;
import mam.reader.ilibrary.model.elibrary.ELibrary;
import mam.reader.ilibrary.model.user.UserData;
import mam.reader.ilibrary.util.ParcelHelper;

public class MObject implements Parcelable
{
	/**
	 * The type names the type field holds.
	 */
	public static String userType = "User";
	public static String authorType = "Author";
	public static String libraryType = "Library";
	
	String displayName;
	long id;
	String avatarUrl;
	String email;
	String website;
	boolean active;
	ELibrary library;
	UserData user;
	AuthorProfile author;
	String type;
	String description;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setUser(UserData user) {
		this.user = user;
	}
	
	public String getDisplayName()
	{
		return displayName;
	}
	
	public void setId(long id) {
		this.id = id;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setLibrary(ELibrary library) {
		this.library = library;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
	
	public long getId()
	{
		return id;
	}
	
	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getAvatarUrl()
	{
		return avatarUrl;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmail()
	{
		return email;
	}
	
	public void setWebsite(String website) {
		this.website = website;
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	public String getWebsite()
	{
		return website;
	}
	
	public boolean getActive()
	{
		return active;
	}
	
	public ELibrary getLibrary()
	{
		return library;
	}
	
	public UserData getUser()
	{
		return user;
	}
	
	public AuthorProfile getAuthor()
	{
		return author;
	}
	
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Writes displayName, id, avatarUrl, email and website in that order and nothing else. A
		// copy made by createFromParcel therefore has active false and type, description, library,
		// user and author null.
		ParcelHelper.writeString(parcel, displayName);
		parcel.writeLong( id );
		ParcelHelper.writeString(parcel, avatarUrl);
		ParcelHelper.writeString(parcel, email);
		ParcelHelper.writeString(parcel, website);
	}
	
	public static Parcelable.Creator<MObject> CREATOR = new Parcelable.Creator()
	{
		public MObject createFromParcel(Parcel parcel)
		{
			// Must mirror writeToParcel exactly: adding a field means writing and reading it at
			// the same position on both sides.
			MObject mo = new MObject();
			mo.setDisplayName( ParcelHelper.readString(parcel) );
			mo.setId( parcel.readLong() );
			mo.setAvatarUrl( ParcelHelper.readString(parcel) );
			mo.setEmail( ParcelHelper.readString(parcel) );
			mo.setWebsite( ParcelHelper.readString(parcel) );
			return mo;
		}

		public MObject[] newArray(int size)
		{
			return new MObject[size];
		}
	};

}
