/*
 * Carries one user's availability figures for a library's books: available, held and borrowed
 * quantities plus whether the user has a membership. It is built from JSON by fromJson or from a
 * Parcel by CREATOR, and written back by writeToParcel in the order available, held, borrowed,
 * membership flag, which readFromParcel follows.
 */
package mam.reader.ilibrary.model.elibrary;

import android.os.Parcel;
import android.os.Parcelable;

import mam.reader.ilibrary.util.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class LibraryBookUser implements Parcelable {

	public static String KEY_AVAILABLE_QTY="available_qty";
	public static String KEY_HOLDED_QTY="holded_qty";
	public static String KEY_BORROWED_QTY="borrowed_qty";
	public static String KEY_HAS_MEMBER="has_member";
	
	int availableQty;
	int holdedQty;
	int borrowedQty;
	boolean hasMember;
	
	public void setAvailableQty(int val) {
		availableQty=val;
	}
	
	public void setHasMember(boolean val){
		hasMember=val;
	}
	
	public boolean hasMember(){
		return hasMember;
	}

	public void setHoldedQty(int count) {
		holdedQty=count;
	}

	public void setBorrowedQty(int count) {
		borrowedQty=count;
	}
	
	/**
	 * has_member is read without a presence check, so a missing or non-boolean value throws
	 * JSONException; that is logged and hasMember keeps false, while the three quantities set
	 * before it are kept.
	 */
	public static LibraryBookUser fromJson(JSONObject jObj){
		LibraryBookUser b=new LibraryBookUser();
		b.setAvailableQty(JsonHelper.getInt(jObj, KEY_AVAILABLE_QTY));
		b.setHoldedQty(JsonHelper.getInt(jObj, KEY_HOLDED_QTY));
		b.setBorrowedQty(JsonHelper.getInt(jObj, KEY_BORROWED_QTY));
		try {
			b.setHasMember(jObj.getBoolean(KEY_HAS_MEMBER));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return b;
	}
	
	public static Parcelable.Creator<LibraryBookUser> CREATOR = new Parcelable.Creator<LibraryBookUser>() {

		public LibraryBookUser readFromParcel(Parcel in) {
			LibraryBookUser x=new LibraryBookUser();
			x.setAvailableQty(in.readInt());
			x.setHoldedQty(in.readInt());
			x.setBorrowedQty(in.readInt());
			// Only an exact 1 gives true, matching the 1/0 written below.
			x.setHasMember(in.readInt()==1);
			return x;
		}

		public LibraryBookUser[] createArray(int size) {
			return new LibraryBookUser[size];
		}

		@Override
		public LibraryBookUser createFromParcel(Parcel source) {
			return readFromParcel(source);
		}
		
		@Override
		public LibraryBookUser[] newArray(int size) {
			return createArray(size);
		}
		
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(availableQty);
		dest.writeInt(holdedQty);
		dest.writeInt(borrowedQty);
		// Stored as 1 or 0 so the flag fits the all-int layout of this parcel.
		dest.writeInt(hasMember?1:0);
	}
	
}
