/*
 * Pairs a status post with its list of attached pictures, built from the Object JSON of a
 * status-type feed entry. fromJson parses the Status and Media keys in separate try blocks, so a
 * bad Media array still leaves the status set. The media list is set in every case, and may be
 * empty. In a parcel, the status is written as a nested parcelable, followed by the picture count
 * and then each picture; CREATOR uses the count to know how many pictures to read.
 */
package mam.reader.ilibrary.model.feed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatusItem implements Parcelable {
	public static String keyStatus = "Status";
	public static String keyMedia = "Media";
	StatusFeed status;
	ArrayList<PictureFeed> mediaList;

	public static StatusItem fromJson(JSONObject json)
	{
		StatusItem statusItem = new StatusItem();
		JSONArray jsonArray;
		ArrayList<PictureFeed> mediaList = new ArrayList<PictureFeed>();
		if (json.has(keyStatus))
		{
			try {
				statusItem.setStatus(StatusFeed.fromJson(json.getJSONObject(keyStatus)));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (json.has(keyMedia))
		{
			try {
				jsonArray = json.getJSONArray(keyMedia);
				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						// Each media entry wraps a Picture object and may add a Link object.
						// Without Link, PictureFeed gets null and leaves url and type unset.
						if (jsonArray.getJSONObject(i).has("Link")) {
							mediaList.add(PictureFeed.fromJson(jsonArray.getJSONObject(i).getJSONObject("Picture"), jsonArray.getJSONObject(i).getJSONObject("Link")));
						} else {
							mediaList.add(PictureFeed.fromJson(jsonArray.getJSONObject(i).getJSONObject("Picture"), null));
						}
					}
				}
			} catch (JSONException e) {
				// An error partway through the array keeps the pictures already added and drops
				// the rest.
				e.printStackTrace();
			}
		}
		statusItem.setMediaList(mediaList);
		return statusItem;
	}

	public StatusFeed getStatus() {
		return status;
	}

	public void setMediaList(ArrayList<PictureFeed> mediaList)
	{
		this.mediaList = mediaList;
	}

	public void setStatus(StatusFeed status)
	{
		this.status = status;
	}

	public ArrayList<PictureFeed> getMediaList()
	{
		return mediaList;
	}

	public static Creator<StatusItem> CREATOR = new Creator() {
		public StatusItem createFromParcel(Parcel source) {
			StatusItem statusItem = new StatusItem();
			statusItem.setStatus(source.readParcelable(StatusFeed.class.getClassLoader()));
			// The count written ahead of the pictures tells how many nested PictureFeed entries
			// follow; a count of zero leaves the list empty.
			int size = source.readInt();
			ArrayList<PictureFeed>  list = new  ArrayList<PictureFeed> ();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					list.add(source.readParcelable(PictureFeed.class.getClassLoader()));
				}
			}
			statusItem.setMediaList(list);
			return statusItem;
		}

		public StatusItem[] newArray(int size) {
			return new StatusItem[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this.status, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		// mediaList must be set before writing, which fromJson and CREATOR both ensure. The size
		// goes first so CREATOR can bound its read loop; for example, two pictures write 2, then
		// two nested parcelables.
		dest.writeInt(this.mediaList.size());
		if (this.mediaList.size() > 0) {
			for (int i = 0; i < this.mediaList.size(); i++) {
				dest.writeParcelable(this.mediaList.get(i), Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			}
		}
	}
}
