/*
 * Builds a memo from a JSON entry. parseMemo fills the Note fields it shares with Note.parseNote,
 * then stores the chapter as location, the description as text and the dom value as source.
 */
package mam.reader.ilibrary.model;

import mam.reader.ilibrary.util.JsonHelper;

import org.json.JSONObject;

public class Memo extends Note
{
	static String descriptionKey = "description";
	static String chapterKey = "chapter";
	static String domKey = "dom";
	
	String text;
	String location;
	String source;
	
	public static Memo parseMemo(JSONObject jsonEntry)
	{
		Memo memo = new Memo();
		memo.setId(JsonHelper.getLong(jsonEntry, idKey));
		memo.setTitle(JsonHelper.getString(jsonEntry, titleKey));
		memo.setUserId(JsonHelper.getLong(jsonEntry, userIdKey));
		memo.setCreated(JsonHelper.getString(jsonEntry, createdKey));
		memo.setModified(JsonHelper.getString(jsonEntry, modifiedKey));
		// As in Note.parseNote, the elapsed_time value is stored as a string in detail, not in
		// elapsedTime.
		memo.setDetail(JsonHelper.getString(jsonEntry, elapsedTimeKey));
		memo.setLocation(JsonHelper.getString(jsonEntry, chapterKey));
		memo.setText(JsonHelper.getString(jsonEntry, descriptionKey));
		memo.setSource(JsonHelper.getString(jsonEntry, domKey));
		return memo;
	}
	
	public String getText()
	{
		return text;
	}

	public void setText(String description) {
		this.text = description;
	}

	public void setLocation(String location) {
		this.location = location;
	}
	
	public void setSource(String dom) {
		this.source = dom;
	}
}
