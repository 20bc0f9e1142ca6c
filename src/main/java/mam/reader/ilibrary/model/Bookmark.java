/*
 * Holds a bookmark as a book id and type, a chapter, paragraph and span index, a page and a
 * caption, and carries it across a Parcel. Bookmarks sort by page through compareTo.
 */
package mam.reader.ilibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Bookmark implements Parcelable, Comparable
{
	/**
	 * Key names for the fields; none of them is read in this class.
	 */
	public static String bookIdKey = "book_id";
	public static String bookTypeKey = "book_type";
	public static String chapterIdKey = "chapter_id";
	public static String paragraphIndexKey = "paragraph_index";
	public static String spanIndexKey = "span_index";
	public static String pageKey = "page";
	public static String captionKey = "caption";
	
	long bookId;
	String bookType;
	int paragraphIndex;
	int chapterId;
	int spanIndex;
	String caption;
	int page;
	
	public Bookmark(long bookId, String bookType, int paragraphIndex, int spanIndex, int chapterId, String caption, int page)
	{
		this.bookId = bookId;
		this.bookType = bookType;
		this.paragraphIndex = paragraphIndex;
		this.chapterId = chapterId;
		this.spanIndex = spanIndex;
		this.caption = caption;
		this.page = page;
	}
	
	public int getPage()
	{
		return page;
	}
	
	public int comparePage(Bookmark bookmark)
	{
		// Orders by difference: page 12 against page 5 gives 7, so the first sorts after the
		// second; equal pages give 0.
		return page - bookmark.page;
	}
	
	public String getCaption()
	{
		return caption;
	}
	
	@Override
	public int compareTo(Object ob)
	{
		// Casts without a check, so comparing with anything other than a Bookmark throws
		// ClassCastException.
		return this.comparePage((Bookmark)ob);
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags)
	{
		// Written in constructor parameter order (paragraph, span, chapter), not field order,
		// because createFromParcel passes its reads straight to the constructor.
		parcel.writeLong(bookId);
		parcel.writeString(bookType);
		parcel.writeInt(paragraphIndex);
		parcel.writeInt(spanIndex);
		parcel.writeInt(chapterId);
		parcel.writeString(caption);
		parcel.writeInt(page);
	}
	
	public static Parcelable.Creator<Bookmark> CREATOR = new Parcelable.Creator()
	{
		public Bookmark createFromParcel(Parcel parcel)
		{
			return new Bookmark(
					parcel.readLong(),
					parcel.readString(),
					parcel.readInt(),
					parcel.readInt(),
					parcel.readInt(),
					parcel.readString(),
					parcel.readInt());
		}

		public Bookmark[] newArray(int size)
		{
			return new Bookmark[size];
		}
	};
}
