/*
 * Reads the Payment section of an order's detail into date, time, expiry date, total and method
 * name. It is not Parcelable, and dates stay the strings sent, with no parsing or time zone
 * applied here.
 */
package mam.reader.ilibrary.model.donation;

import mam.reader.ilibrary.util.JsonHelper;

import org.json.JSONObject;

/**
 * The "Payment" section of an order's detail: when it was ordered, by which method, the amount
 * and the date by which it must be paid.
 */
public class DonationPayment {

	public static String KEY_DATE = "date";
	public static String KEY_TIME = "time";
	public static String KEY_EXPIRED_DATE = "expired_date";
	public static String KEY_TOTAL = "total";
	public static String KEY_METHOD = "method";

	/**
	 * Date and time come from two keys and stay apart; nothing here combines them.
	 */
	private String date;
	private String time;
	private String expiredDate;
	/**
	 * The only numeric field.
	 */
	private int total;
	private String method;

	public String getDate() {
		return date;
	}

	public String getTime() {
		return time;
	}

	public String getExpiredDate() {
		return expiredDate;
	}

	public int getTotal() {
		return total;
	}

	public String getMethod() {
		return method;
	}

	public static DonationPayment fromJson(JSONObject json) {
		DonationPayment p = new DonationPayment();
		p.date = JsonHelper.getString(json, KEY_DATE);
		p.time = JsonHelper.getString(json, KEY_TIME);
		p.expiredDate = JsonHelper.getString(json, KEY_EXPIRED_DATE);
		p.total = JsonHelper.getInt(json, KEY_TOTAL);
		p.method = JsonHelper.getString(json, KEY_METHOD);
		return p;
	}
}
