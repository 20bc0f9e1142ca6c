/*
 * Describes a subscription plan with an id, type, key, length in days and price. parse builds it
 * from a JSON entry, and CREATOR copies it across a Parcel; both set each field through setters.
 */
package mam.reader.ilibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

import mam.reader.ilibrary.util.JsonHelper;
import mam.reader.ilibrary.util.ParcelHelper;

import org.json.JSONObject;

public class SubscriptionPlan implements Parcelable
{
	public static String idKey = "id";
	public static String typeKey = "type";
	public static String keyKey = "key";
	/**
	 * The JSON key is qty_days while the field is days; parse maps one to the other.
	 */
	public static String qtyDaysKey = "qty_days";
	public static String priceKey = "price";
	
	int id;
	String type;
	int key;
	int days;
	float price;
	
	public static SubscriptionPlan parse(JSONObject jsonEntry)
	{
		SubscriptionPlan plan = new SubscriptionPlan();
		plan.setId(JsonHelper.getInt(jsonEntry, idKey));
		plan.setType(JsonHelper.getString(jsonEntry, typeKey));
		plan.setKey(JsonHelper.getInt(jsonEntry, keyKey));
		plan.setDays(JsonHelper.getInt(jsonEntry, qtyDaysKey));
		// Price is kept as a float: JsonHelper.getFloat reads it, and writeFloat puts it in the
		// parcel.
		plan.setPrice(JsonHelper.getFloat(jsonEntry, priceKey));
		return plan;
	}
	
	public int getId()
	{
		return id;
	}
	
	public void setPrice(float price)
	{
		this.price = price;
	}
	
	public void setId(int id) {
		this.id = id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public void setDays(int days) {
		this.days = days;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order is id, type, key, days, price. createFromParcel reads the three ints and the
		// float by position, so key and days would swap silently if they were reordered on one
		// side only.
		dest.writeInt(id);
		ParcelHelper.writeString(dest, type);
		dest.writeInt(key);
		dest.writeInt(days);
		dest.writeFloat(price);
	}

	public static Parcelable.Creator<SubscriptionPlan> CREATOR = new Parcelable.Creator<SubscriptionPlan>() {
		@Override
		public SubscriptionPlan createFromParcel(Parcel source) {
			SubscriptionPlan plan = new SubscriptionPlan();
			plan.setId(source.readInt());
			plan.setType(ParcelHelper.readString(source));
			plan.setKey(source.readInt());
			plan.setDays(source.readInt());
			plan.setPrice(source.readFloat());
			return plan;
		}

		@Override
		public SubscriptionPlan[] newArray(int size) {
			return new SubscriptionPlan[size];
		}
	};
}
