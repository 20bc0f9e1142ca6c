/*
 * Holds a province's numeric id and name and passes them between components as a Parcelable, with
 * each instance filled only through its setters.
 */
package mam.reader.ilibrary.model.opac;

import android.os.Parcel;
import android.os.Parcelable;

import mam.reader.ilibrary.util.ParcelHelper;

/**
 * Model object provinsi.
 */

public class Provinsi implements Parcelable {
    private static String ID_KEY = "id";
    private static String PROVINSI_KEY = "provinsi";
    int id;
    String name;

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
     * Writes id and then name, and the creator reads them back in that order, so a new field has
     * to go in at the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }

    public static Creator<Provinsi> CREATOR = new Creator<Provinsi>() {

        @Override
        public Provinsi createFromParcel(Parcel source) {
            Provinsi p = new Provinsi();
            p.setId(source.readInt());
            p.setName(ParcelHelper.readString(source));
            return p;

        }

        @Override
        public Provinsi[] newArray(int size) {
            return new Provinsi[size];
        }
    };
}
