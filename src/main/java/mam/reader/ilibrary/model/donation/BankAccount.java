/*
 * Holds one bank account's name, number and branch, read from a JSON object and passed between
 * components as a Parcelable. fromJson and the parcel pair fill the same three strings, and
 * writeToParcel and createFromParcel must keep the order name, number, branch.
 */
package mam.reader.ilibrary.model.donation;

import android.os.Parcel;
import android.os.Parcelable;

import mam.reader.ilibrary.util.JsonHelper;
import mam.reader.ilibrary.util.ParcelHelper;

import org.json.JSONObject;

/**
 * A bank account that donations can be transferred to, listed under "Accounts" or
 * "Account_destination".
 */
public class BankAccount implements Parcelable {

	/**
	 * Public and not final: reassigning one at run time changes what every later fromJson reads.
	 */
	public static String KEY_NAME = "name";
	public static String KEY_NUMBER = "number";
	public static String KEY_BRANCH = "branch";

	private String name;
	private String number;
	private String branch;

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public String getBranch() {
		return branch;
	}

	/**
	 * Nothing is checked; each field holds whatever JsonHelper.getString returns for its key.
	 */
	public static BankAccount fromJson(JSONObject json) {
		BankAccount a = new BankAccount();
		a.name = JsonHelper.getString(json, KEY_NAME);
		a.number = JsonHelper.getString(json, KEY_NUMBER);
		a.branch = JsonHelper.getString(json, KEY_BRANCH);
		return a;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Strings go through ParcelHelper, so createFromParcel must read them back with
		// ParcelHelper.readString in the same order.
		ParcelHelper.writeString(dest, name);
		ParcelHelper.writeString(dest, number);
		ParcelHelper.writeString(dest, branch);
	}

	public static Parcelable.Creator<BankAccount> CREATOR = new Parcelable.Creator<BankAccount>() {

		@Override
		public BankAccount createFromParcel(Parcel source) {
			BankAccount a = new BankAccount();
			a.name = ParcelHelper.readString(source);
			a.number = ParcelHelper.readString(source);
			a.branch = ParcelHelper.readString(source);
			return a;
		}

		@Override
		public BankAccount[] newArray(int size) {
			return new BankAccount[size];
		}
	};
}
