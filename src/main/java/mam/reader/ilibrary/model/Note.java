/*
 * Holds a note on a book, built either from a JSON entry through parseNote or from a Parcel
 * through CREATOR. The two paths fill different fields: parseNote sets detail from elapsed_time
 * and never sets bookId or elapsedTime, while the parcel carries bookId and elapsedTime but not
 * detail. Memo extends this class and reuses its key names and setters.
 */
package mam.reader.ilibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

import mam.reader.ilibrary.util.ParcelHelper;
import mam.reader.ilibrary.util.JsonHelper;

import org.json.JSONObject;

public class Note implements Parcelable
{
	/**
	 * These key names are read by parseNote and Memo.parseMemo; neither reads bookIdKey.
	 */
	public static String idKey = "id";
	public static String bookIdKey = "book_id";
	public static String titleKey = "title";
	public static String noteKey = "note";
	public static String userIdKey = "user_id";
	public static String createdKey = "created";
	public static String modifiedKey = "modified";
	public static String elapsedTimeKey = "elapsed_time";
	
	private long id;
	private long bookId;
	private String title;
	private String note;
	private long userId;
	private String created;
	private String modified;
	private String detail;
	private long elapsedTime;
	
	public static Note parseNote(JSONObject jsonEntry)
	{
		Note note = new Note();
		note.setId(JsonHelper.getLong(jsonEntry, idKey));
		note.setTitle(JsonHelper.getString(jsonEntry, titleKey));
		note.setNote(JsonHelper.getString(jsonEntry, noteKey));
		note.setUserId(JsonHelper.getLong(jsonEntry, userIdKey));
		note.setCreated(JsonHelper.getString(jsonEntry, createdKey));
		note.setModified(JsonHelper.getString(jsonEntry, modifiedKey));
		// The elapsed_time value goes into detail as text; the long elapsedTime field stays 0 on a
		// parsed note.
		note.setDetail(JsonHelper.getString(jsonEntry, elapsedTimeKey));
		return note;
	}
	
	public void setId(long id) {
		this.id = id;
	}
	
	public long getId()
	{
		return id;
	}
	
	public void setBookId(long bookId) {
		this.bookId = bookId;
	}

	public String getDetail()
	{
		return detail;
	}
	
	public void setElapsedTime(long elapsedTime) {
		this.elapsedTime = elapsedTime;
	}

	public String getTitle()
	{
		return title;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
	
	public String getNote()
	{
		return note;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The parcel order is id, bookId, title, note, userId, created, modified, elapsedTime.
		// createFromParcel reads the same sequence, so a change on one side has to be made on the
		// other.
		parcel.writeLong(id);
		parcel.writeLong(bookId);
		parcel.writeString(title);
		parcel.writeString(note);
		parcel.writeLong(userId);
		parcel.writeString(created);
		parcel.writeString(modified);
		parcel.writeLong(elapsedTime);
	}
	
	public static Parcelable.Creator<Note> CREATOR = new Parcelable.Creator()
	{
		public Note createFromParcel(Parcel parcel)
		{
			// A fresh Note is filled through setters, so detail is null on each copy read back
			// from a parcel.
			Note note = new Note();
			note.setId( parcel.readLong() );
			note.setBookId( parcel.readLong() );
			note.setTitle( parcel.readString() );
			note.setNote( parcel.readString() );
			note.setUserId( parcel.readLong() );
			note.setCreated( ParcelHelper.readString(parcel) );
			note.setModified( ParcelHelper.readString(parcel) );
			note.setElapsedTime( parcel.readLong() );
			return note;
		}

		public Note[] newArray(int size)
		{
			return new Note[size];
		}
	};

}
