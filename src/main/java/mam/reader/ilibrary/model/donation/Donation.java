/*
 * Parses the donation box response into book and payment-method lists, an optional order, a total
 * and a payment page URL, and carries it between screens as a Parcelable. Each nested part is
 * parsed by its own class's fromJson and parcelled with its own CREATOR, so those classes must
 * keep their own field order in step. setOrder lets a caller attach an order after the box was
 * read.
 */
package mam.reader.ilibrary.model.donation;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import mam.reader.ilibrary.util.JsonHelper;
import mam.reader.ilibrary.util.ParcelHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The donation box: its books, the payment methods offered, the order once one is placed, the
 * total and the gateway page where the order is paid. Any part is null when its key is absent.
 */
public class Donation implements Parcelable {

	/**
	 * Top-level keys; the two lists and Order are read only when present, while total and
	 * payment_url always go through JsonHelper.
	 */
	public static String KEY_BOOKS = "Donations_list";
	public static String KEY_PAYMENT_METHODS = "Payment_methods";
	public static String KEY_ORDER = "Order";
	public static String KEY_TOTAL = "total";
	public static String KEY_PAYMENT_URL = "payment_url";

	private ArrayList<DonationBook> books;
	private ArrayList<DonationPaymentMethod> paymentMethods;
	private DonationOrder order;
	private int total;
	private String paymentUrl;

	public ArrayList<DonationBook> getBooks() {
		return books;
	}

	public ArrayList<DonationPaymentMethod> getPaymentMethods() {
		return paymentMethods;
	}

	public DonationOrder getOrder() {
		return order;
	}

	public void setOrder(DonationOrder order) {
		this.order = order;
	}

	public int getTotal() {
		return total;
	}

	public String getPaymentUrl() {
		return paymentUrl;
	}

	/**
	 * A part that fails to parse is left null; the others are still read.
	 */
	public static Donation fromJson(JSONObject json) {
		Donation d = new Donation();
		// Separate try blocks: a malformed books array does not stop the payment methods or the
		// order from being read.
		try {
			if (json.has(KEY_BOOKS)) {
				JSONArray rows = json.getJSONArray(KEY_BOOKS);
				// The list exists before the loop, so a row that fails keeps the rows before it: a
				// bad third row leaves two books, not null.
				d.books = new ArrayList<>();
				for (int i = 0; i < rows.length(); i++) {
					d.books.add(DonationBook.fromJson(rows.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			if (json.has(KEY_PAYMENT_METHODS)) {
				JSONArray rows = json.getJSONArray(KEY_PAYMENT_METHODS);
				d.paymentMethods = new ArrayList<>();
				for (int i = 0; i < rows.length(); i++) {
					d.paymentMethods.add(DonationPaymentMethod.fromJson(rows.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			if (json.has(KEY_ORDER)) {
				d.order = DonationOrder.fromJson(json.getJSONObject(KEY_ORDER));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Read outside any try block; an absent key gives whatever JsonHelper returns for it.
		d.total = JsonHelper.getInt(json, KEY_TOTAL);
		d.paymentUrl = JsonHelper.getString(json, KEY_PAYMENT_URL);
		return d;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Layout: books, payment methods (each a typed list, null kept as null), order, total,
	 * paymentUrl.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(books);
		dest.writeTypedList(paymentMethods);
		// The order is written with its class name, so the read side must pass DonationOrder's
		// class loader.
		dest.writeParcelable(order, flags);
		dest.writeInt(total);
		ParcelHelper.writeString(dest, paymentUrl);
	}

	public static Parcelable.Creator<Donation> CREATOR = new Parcelable.Creator<Donation>() {

		@Override
		public Donation createFromParcel(Parcel source) {
			Donation d = new Donation();
			// Reads follow writeToParcel exactly: books, methods, order, total, URL; any change
			// must be made on both sides.
			d.books = source.createTypedArrayList(DonationBook.CREATOR);
			d.paymentMethods = source.createTypedArrayList(DonationPaymentMethod.CREATOR);
			d.order = source.readParcelable(DonationOrder.class.getClassLoader());
			d.total = source.readInt();
			d.paymentUrl = ParcelHelper.readString(source);
			return d;
		}

		@Override
		public Donation[] newArray(int size) {
			return new Donation[size];
		}
	};
}
