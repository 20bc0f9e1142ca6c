/*
 * Holds a kabupaten's numeric id and name. An instance is built either from a JSON object or from
 * a Parcel, and both paths fill a new object through its setters.
 */
package mam.reader.ilibrary.model.opac;

import android.os.Parcel;
import android.os.Parcelable;

import mam.reader.ilibrary.util.JsonHelper;
import mam.reader.ilibrary.util.ParcelHelper;

import org.json.JSONObject;

/**
 * Model Object Kabupaten.
 */

public class Kabupaten implements Parcelable {

    private static String ID_KEY = "id";
    private static String KABUPATEN_KEY = "kabupaten";
    int id;
    String name;

    /**
     * Maps the "id" key to id and the "kabupaten" key, not a "name" key, to name; how a missing
     * key is handled is up to JsonHelper.
     */
    public static Kabupaten fromJson(JSONObject json){
        Kabupaten kabupaten = new Kabupaten();
        kabupaten.setId(JsonHelper.getInt(json, ID_KEY));
        kabupaten.setName(JsonHelper.getString(json, KABUPATEN_KEY));
        return kabupaten;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id before name, and createFromParcel reads them back in the same order, so the two
     * methods must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }

    public static Creator<Kabupaten> CREATOR = new Creator<Kabupaten>() {

        @Override
        public Kabupaten createFromParcel(Parcel source) {
            Kabupaten kabupaten = new Kabupaten();
            kabupaten.setId(source.readInt());
            kabupaten.setName(ParcelHelper.readString(source));
            return kabupaten;
        }

        @Override
        public Kabupaten[] newArray(int size) {
            return new Kabupaten[size];
        }
    };
}
