/*
 * Describes one media attachment of a status post. File metadata comes from a Picture JSON object,
 * and an optional url and type come from a Link object. StatusItem builds each instance with
 * fromJson and parcels them inside its media list. The parcel form carries created, id, extension,
 * file type, media and size in a fixed order that CREATOR reads back.
 */
package mam.reader.ilibrary.model.feed;

import android.os.Parcel;
import android.os.Parcelable;

import mam.reader.ilibrary.util.ParcelHelper;
import mam.reader.ilibrary.util.JsonHelper;

import org.json.JSONObject;

public class PictureFeed implements Parcelable
{
	/**
	 * The first six keys are read from the attachment object, and url and type are read from the
	 * link object.
	 */
	public static String keyExtension = "extension";
	public static String keyCreated = "created";
	public static String keyFileType = "file_type";
	public static String keyMedia = "media";
	public static String keyId = "id";
	public static String keySize= "size";
	public static String keyUrl= "url";
	public static String keyType= "type";

	String extension;
	String created;
	String fileType;
	String media;
	int id;
	int size;
    String url;
    String type;

	/**
	 * attach must be non-null. link may be null, as it is for a media entry without a Link, and
	 * then url and type stay null.
	 */
	public static  PictureFeed fromJson(JSONObject attach, JSONObject link)
	{
		PictureFeed pictureFeed = new PictureFeed();
		pictureFeed.setCreated(JsonHelper.getString(attach, keyCreated));
		pictureFeed.setId(JsonHelper.getInt(attach, keyId));
		pictureFeed.setExtension(JsonHelper.getString(attach, keyExtension));
		pictureFeed.setFileType(JsonHelper.getString(attach, keyFileType));
		pictureFeed.setMedia(JsonHelper.getString(attach, keyMedia));
		pictureFeed.setSize(JsonHelper.getInt(attach, keySize));
		if (link !=null)
		{
			pictureFeed.setUrl(JsonHelper.getString(link, keyUrl));
			pictureFeed.setType(JsonHelper.getString(link, keyType));
		}
		return pictureFeed;
	}
	public String getMedia() {
		return media;
	}

    public void setId(int id) {
        this.id = id;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getUrl() {
        return url;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getType() {
        return type;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Reads by position, so this sequence must mirror writeToParcel: created, id, extension, file
     * type, media, size.
     */
    public static Creator<PictureFeed> CREATOR = new Creator() {
		public PictureFeed createFromParcel(Parcel source) {
            PictureFeed picture = new PictureFeed();
			picture.setCreated(ParcelHelper.readString(source));
			picture.setId(source.readInt());
			picture.setExtension(ParcelHelper.readString(source));
			picture.setFileType(ParcelHelper.readString(source));
			picture.setMedia(ParcelHelper.readString(source));
			picture.setSize(source.readInt());
			return picture;
		}
		
		public PictureFeed[] newArray(int size) {
			return new PictureFeed[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelHelper.writeString(dest, this.created);
		dest.writeInt(id);
		ParcelHelper.writeString(dest, this.extension);
		ParcelHelper.writeString(dest, this.fileType);
		ParcelHelper.writeString(dest, this.media);
		dest.writeInt(size);
	}

}
