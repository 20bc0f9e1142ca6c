/*
 * Holds an order placed from the donation box: the order id as a string, the donation id as an
 * int, the payment method by id, code and name, and the cost, reward and total amounts. It is
 * parsed from the Order object of the donation response and travels inside Donation's parcel
 * through writeParcelable, so Donation reads it back with this class's loader.
 */
package mam.reader.ilibrary.model.donation;

import android.os.Parcel;
import android.os.Parcelable;

import mam.reader.ilibrary.util.JsonHelper;
import mam.reader.ilibrary.util.ParcelHelper;

import org.json.JSONObject;

/**
 * The order of a donation box: its id (and the number the proof upload takes), the chosen payment
 * method and the amounts.
 */
public class DonationOrder implements Parcelable {

	/**
	 * orderId is a string and donationId an int, read from different keys; they are not
	 * interchangeable.
	 */
	public static String KEY_ORDER_ID = "order_id";
	public static String KEY_DONATION_ID = "donation_id";
	public static String KEY_PAYMENT_METHOD_ID = "payment_method_id";
	public static String KEY_PAYMENT_METHOD_CODE = "payment_method_code";
	public static String KEY_PAYMENT_METHOD = "payment_method";
	public static String KEY_DONATION_COST = "donation_cost";
	public static String KEY_REWARD = "reward";
	public static String KEY_TOTAL = "total";

	private String orderId;
	private int donationId;
	private int paymentMethodId;
	private String paymentMethodCode;
	private String paymentMethod;
	/**
	 * Stored exactly as sent; no relation among cost, reward and total is checked or computed
	 * here.
	 */
	private int donationCost;
	private int reward;
	private int total;

	public String getOrderId() {
		return orderId;
	}

	public int getDonationId() {
		return donationId;
	}

	public int getPaymentMethodId() {
		return paymentMethodId;
	}

	public String getPaymentMethodCode() {
		return paymentMethodCode;
	}

	public String getPaymentMethod() {
		return paymentMethod;
	}

	public int getDonationCost() {
		return donationCost;
	}

	public int getReward() {
		return reward;
	}

	public int getTotal() {
		return total;
	}

	/**
	 * Reads total from the nested Order object, apart from Donation's top-level total, so the two
	 * values are separate.
	 */
	public static DonationOrder fromJson(JSONObject json) {
		DonationOrder o = new DonationOrder();
		o.orderId = JsonHelper.getString(json, KEY_ORDER_ID);
		o.donationId = JsonHelper.getInt(json, KEY_DONATION_ID);
		o.paymentMethodId = JsonHelper.getInt(json, KEY_PAYMENT_METHOD_ID);
		o.paymentMethodCode = JsonHelper.getString(json, KEY_PAYMENT_METHOD_CODE);
		o.paymentMethod = JsonHelper.getString(json, KEY_PAYMENT_METHOD);
		o.donationCost = JsonHelper.getInt(json, KEY_DONATION_COST);
		o.reward = JsonHelper.getInt(json, KEY_REWARD);
		o.total = JsonHelper.getInt(json, KEY_TOTAL);
		return o;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Sequence: one string, two ints, two strings, three ints; createFromParcel mirrors it
		// field for field.
		ParcelHelper.writeString(dest, orderId);
		dest.writeInt(donationId);
		dest.writeInt(paymentMethodId);
		ParcelHelper.writeString(dest, paymentMethodCode);
		ParcelHelper.writeString(dest, paymentMethod);
		dest.writeInt(donationCost);
		dest.writeInt(reward);
		dest.writeInt(total);
	}

	public static Parcelable.Creator<DonationOrder> CREATOR = new Parcelable.Creator<DonationOrder>() {

		@Override
		public DonationOrder createFromParcel(Parcel source) {
			DonationOrder o = new DonationOrder();
			o.orderId = ParcelHelper.readString(source);
			o.donationId = source.readInt();
			o.paymentMethodId = source.readInt();
			o.paymentMethodCode = ParcelHelper.readString(source);
			o.paymentMethod = ParcelHelper.readString(source);
			o.donationCost = source.readInt();
			o.reward = source.readInt();
			o.total = source.readInt();
			return o;
		}

		@Override
		public DonationOrder[] newArray(int size) {
			return new DonationOrder[size];
		}
	};
}
