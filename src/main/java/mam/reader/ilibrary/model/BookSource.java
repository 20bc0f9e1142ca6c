/*
 * Builds one selectable filter entry from a JSON object. parse picks the id and name keys by
 * source type and reads them from the nested _source object. The selected flag is not parsed and
 * stays false until setSelected is called.
 */
package mam.reader.ilibrary.model;

import android.util.Log;

import mam.reader.ilibrary.util.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class BookSource
{
	public static int SOURCE_BOOK = 0;
	public static int SOURCE_PUBLISHER = 1;
	public static int SOURCE_LIBRARY = 4;
	
	static String sourceKey = "_source";
	static String bookCategoriesIdKey = "book_categories_id";
	static String bookCategoryRawKey = "book_category_raw";
	static String publishersIdKey = "publishers_id";
	static String publisherRawKey = "publisher_raw";
	static String librariesCategoryIdKey = "libraries_category_id";
	static String librariesCategoryKey = "libraries_category";
	static String keyFieldName = "key";
	static String totalBookKey = "total_book";
	
	int id;
	String name;
	boolean selected;
	
	public static BookSource parse(JSONObject jsonEntry, int sourceType)
	{
		BookSource bookSource = new BookSource();
		String catIdKey = "";
		String catRawKey = "";
		// Any type other than SOURCE_BOOK or SOURCE_PUBLISHER, not only SOURCE_LIBRARY, falls to
		// the library keys; for example, type 2 reads libraries_category_id and
		// libraries_category.
		if(sourceType == SOURCE_BOOK)
		{
			catIdKey = bookCategoriesIdKey;
			catRawKey = bookCategoryRawKey;
		}
		else if(sourceType == SOURCE_PUBLISHER)
		{
			catIdKey = publishersIdKey;
			catRawKey = publisherRawKey;
		}
		else
		{
			catIdKey = librariesCategoryIdKey;
			catRawKey = librariesCategoryKey;
		}
		
		{
			try
			{
				JSONObject json_source = jsonEntry.getJSONObject(sourceKey);
				bookSource.setId(JsonHelper.getInt(json_source, catIdKey));
				
				bookSource.setName(JsonHelper.getString(json_source, catRawKey));
				
				Log.d("ADD", bookSource.getName());
			}
			catch (JSONException e)
			{
				// The object is still returned after a JSONException: if _source is missing,
				// getJSONObject throws before anything is set, so id stays 0 and name null.
				e.printStackTrace();
			}
		}
		return bookSource;
	}
	
	public int getId()
	{
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public String getName()
	{
		return name;
	}
	
	public boolean getSelected()
	{
		return selected;
	}
}
