/*
 * Holds a library's borrowing and membership rules: loan length and item limit, a free flag, a
 * membership charge and period, and two flags for ways of joining. fromJson reads every value as
 * an int through JsonHelper and turns the three flags into booleans. The Parcel path writes and
 * reads all seven values as ints in one fixed order.
 */
package mam.reader.ilibrary.model.elibrary;

import android.os.Parcel;
import android.os.Parcelable;

import mam.reader.ilibrary.util.JsonHelper;

import org.json.JSONObject;

public class LibraryConfig implements Parcelable {

	/**
	 * Keys carry a Library. prefix and are passed whole to JsonHelper.
	 */
	public static String KEY_ALLOW_POIN_CHARGE_JOIN="Library.AllowPoinChargeJoin";
	public static String KEY_ALLOW_UNIQUE_CODE_JOIN="Library.AllowUniqueCodeJoin";
	public static String KEY_MAX_DAYS_BORROW="Library.MaxDaysBorrow";
	public static String KEY_MAX_ITEMS_BORROW="Library.MaxItemsBorrow";
	public static String KEY_IS_FREE="Library.isFree";
	public static String KEY_MEMBERSHIP_CHARGE="Library.MembershipCharge";
	public static String KEY_MEMBERSHIP_PERIOD="Library.MembershipPeriod";
	
	boolean allowPoinChargeJoin;
	boolean allowUniqueCodeJoin;
	int maxDaysBorrow;
	int maxItemsBorrow;
	boolean free;
	int membershipCharge;
	int membershipPeriod;
	
	public void setMaxDaysBorrow(int v){
		maxDaysBorrow=v;
	}
	
	public void setAllowPoinChargeJoin(boolean v){
		allowPoinChargeJoin=v;
	}
	
	public boolean isAllowPoinChargeJoin(){
		return allowPoinChargeJoin;
	}
	
	public void setMaxItemsBorrow(int v) {
		maxItemsBorrow=v;
	}
	
	public void setAllowUniqueCodeJoin(boolean v){
		allowUniqueCodeJoin=v;
	}
	
	public boolean isAllowUniqueCodeJoin(){
		return allowUniqueCodeJoin;
	}
	
	public int getMembershipCharge(){
		return membershipCharge;
	}

	public void setMembershipCharge(int v) {
		membershipCharge=v;
	}

	public void setFree(boolean v) {
		free=v;
	}

	public void setMembershipPeriod(int v) {
		membershipPeriod=v;
	}
	
	/**
	 * Each flag is true only when its integer is exactly 1: an isFree of 1 gives free true, while
	 * 0, 2 or -1 all give false.
	 */
	public static LibraryConfig fromJson(JSONObject jobj){
		LibraryConfig b=new LibraryConfig();
		b.setMaxDaysBorrow(JsonHelper.getInt(jobj, KEY_MAX_DAYS_BORROW));
		b.setMaxItemsBorrow(JsonHelper.getInt(jobj, KEY_MAX_ITEMS_BORROW));
		b.setFree(JsonHelper.getInt(jobj, KEY_IS_FREE)==1);
		b.setMembershipCharge(JsonHelper.getInt(jobj, KEY_MEMBERSHIP_CHARGE));
		b.setMembershipPeriod(JsonHelper.getInt(jobj, KEY_MEMBERSHIP_PERIOD));
		b.setAllowPoinChargeJoin(JsonHelper.getInt(jobj, KEY_ALLOW_POIN_CHARGE_JOIN)==1);
		b.setAllowUniqueCodeJoin(JsonHelper.getInt(jobj, KEY_ALLOW_UNIQUE_CODE_JOIN)==1);
		return b;
	}
	
	public static Parcelable.Creator<LibraryConfig> CREATOR = new Parcelable.Creator<LibraryConfig>() {

		// Order maxDaysBorrow, maxItemsBorrow, free, membershipCharge, membershipPeriod,
		// allowPoinChargeJoin, allowUniqueCodeJoin follows writeToParcel, not the field
		// declarations; booleans arrive as 1/0 ints.
		public LibraryConfig readFromParcel(Parcel in) {
			LibraryConfig x=new LibraryConfig();
			x.setMaxDaysBorrow(in.readInt());
			x.setMaxItemsBorrow(in.readInt());
			x.setFree(in.readInt()==1);
			x.setMembershipCharge(in.readInt());
			x.setMembershipPeriod(in.readInt());
			x.setAllowPoinChargeJoin(in.readInt()==1);
			x.setAllowUniqueCodeJoin(in.readInt()==1);
			return x;
		}

		public LibraryConfig[] createArray(int size) {
			return new LibraryConfig[size];
		}

		@Override
		public LibraryConfig createFromParcel(Parcel source) {
			return readFromParcel(source);
		}
		
		@Override
		public LibraryConfig[] newArray(int size) {
			return createArray(size);
		}
		
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(maxDaysBorrow);
		dest.writeInt(maxItemsBorrow);
		dest.writeInt(free?1:0);
		dest.writeInt(membershipCharge);
		dest.writeInt(membershipPeriod);
		dest.writeInt(allowPoinChargeJoin?1:0);
		dest.writeInt(allowUniqueCodeJoin?1:0);
	}
	
}
