/*
 * Holds a book's last-read position (book id, book type, chapter and page) and carries it across a
 * Parcel; instances order by page.
 */
package mam.reader.ilibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LastRead implements Parcelable, Comparable
{
	public static String bookIdKey = "book_id";
	public static String bookTypeKey = "book_type";
	public static String chapterIdKey = "chapter_id";
	public static String pageKey = "page";

	long bookId;
	String bookType;
	int chapterId;
	int page;

	public LastRead()
	{
	}

	/**
	 * Leaves bookType null and chapterId 0.
	 */
	public LastRead(long bookId, int page)
	{
		this.bookId = bookId;
		this.page = page;
	}

	public LastRead(long bookId, String bookType, int chapterId, int page)
	{
		this.bookId = bookId;
		this.bookType = bookType;
		this.chapterId = chapterId;
		this.page = page;
	}
	
	public int comparePage(LastRead lastRead)
	{
		// The same page gives 0; page 3 against page 10 gives -7, so the first sorts earlier.
		return page - lastRead.page;
	}
	
	public long getBookId()
	{
		return bookId;
	}
	
	public void setPage(int page) {
		this.page = page;
	}

	public void setBookId(long bookId) {
		this.bookId = bookId;
	}
	
	public int getPage()
	{
		return page;
	}
	
	@Override
	public int compareTo(Object ob)
	{
		// Throws ClassCastException for anything that is not a LastRead.
		return this.comparePage((LastRead)ob);
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags)
	{
		// Written in the four-argument constructor's parameter order, which createFromParcel
		// relies on. A LastRead made with the two-argument constructor writes a null bookType.
		parcel.writeLong(bookId);
		parcel.writeString(bookType);
		parcel.writeInt(chapterId);
		parcel.writeInt(page);
	}
	
	public static final Parcelable.Creator<LastRead> CREATOR = new Parcelable.Creator()
	{
		public LastRead createFromParcel(Parcel parcel)
		{
			return new LastRead(
					parcel.readLong(),
					parcel.readString(),
					parcel.readInt(),
					parcel.readInt());
		}

		public LastRead[] newArray(int size)
		{
			return new LastRead[size];
		}
	};
}
