/*
 * Holds one chapter entry, with title, subtitle, page count, position and level, and carries it
 * across a Parcel. The constructor sets each field through its setter.
 */
package mam.reader.ilibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Chapter implements Parcelable
{
	private int id;
	private String title;
	private String subtitle;
	private int pageCount;
	private int position;
	private int level;
	
	public Chapter(int id, String title, String subtitle, int pageCount, int position, int level) 
	{
		setId(id);
		setTitle(title);
		setSubtitle(subtitle);
		setPageCount(pageCount);
		setPosition(position);
		setLevel(level);
	}
	
	public String getTitle() 
	{
		return title;
	}

	public void setId(int id) 
	{
		this.id = id;
	}

	public void setTitle(String title) 
	{
		this.title = title;
	}

	public int getPageCount() 
	{
		return pageCount;
	}

	public void setSubtitle(String subtitle) 
	{
		this.subtitle = subtitle;
	}

	public void setPageCount(int pageCount) 
	{
		this.pageCount = pageCount;
	}

	public int getLevel() 
	{
		return level;
	}
	
	public void setPosition(int position) 
	{
		this.position = position;
	}

	public void setLevel(int level) 
	{
		this.level = level;
	}

	@Override
	public int describeContents() 
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		// The order must stay id, title, subtitle, pageCount, position, level. createFromParcel
		// passes its reads to the constructor by position, so swapping two ints here would
		// silently swap pageCount and position on the copy.
		dest.writeInt(id);
		dest.writeString(title);
		dest.writeString(subtitle);
		dest.writeInt(pageCount);
		dest.writeInt(position);
		dest.writeInt(level);
	}
	
	public static Parcelable.Creator<Chapter> CREATOR = new Parcelable.Creator()
	{
		public Chapter createFromParcel(Parcel parcel)
		{
			return new Chapter(
					parcel.readInt(),
					parcel.readString(),
					parcel.readString(),
					parcel.readInt(),
					parcel.readInt(),
					parcel.readInt() );
		}

		public Chapter[] newArray(int size)
		{
			return new Chapter[size];
		}
	};

}
