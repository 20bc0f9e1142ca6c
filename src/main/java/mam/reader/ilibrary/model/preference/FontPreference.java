/*
 * Saved view state for a font preference: the base class state goes into the Parcel first,
 * followed by a single font index int.
 */
package mam.reader.ilibrary.model.preference;

import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

/**
 * Save font setting.
 */

public class FontPreference extends Preference.BaseSavedState {
    /**
     * The superclass reads its part of the Parcel first, so the readInt that follows lands on the
     * font index that writeToParcel wrote last.
     */
    public FontPreference(Parcel source) {
        super(source);
        this.fontIndex = source.readInt();
    }
    int fontIndex;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.fontIndex);
    }

    public static Creator<FontPreference> CREATOR = new Creator<FontPreference>() {

        @Override
        public FontPreference createFromParcel(Parcel source) {
            return new FontPreference(source);
        }

        @Override
        public FontPreference[] newArray(int size) {
            return new FontPreference[size];
        }
    };
}
