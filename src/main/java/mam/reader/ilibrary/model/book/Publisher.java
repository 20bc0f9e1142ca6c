/*
 * Maps a publisher's JSON object to fifteen fields, one int id and fourteen strings, and carries
 * them between Android components through a Parcel. fromJson looks each key up on its own, so its
 * order is free. writeToParcel and CREATOR.read must agree field for field, because a Parcel is
 * read back by position. Only name has a getter; the other fields are set through fromJson, the
 * setters or the Parcel.
 */
package mam.reader.ilibrary.model.book;

import android.os.Parcel;
import android.os.Parcelable;

import mam.reader.ilibrary.util.ParcelHelper;
import mam.reader.ilibrary.util.JsonHelper;

import org.json.JSONObject;

public class Publisher implements Parcelable {
	public static String ID = "id", NAME = "name", ADDRESS = "address", PHONE = "phone", EMAIL = "email",
			WEBSITE = "website", LOGO = "logo", FAX = "fax", CITY = "city", BANK_ACCOUNT_NUMBER = "bank_account_number",
			BANK_ACCOUNT_NAME = "bank_account_name", BANK_NAME = "bank_name", STATUS = "status", CREATED = "created",
			MODIFIED = "modified";

	/**
	 * status, created and modified are kept as raw strings; status stays text here, whereas
	 * Category reads its status as an int.
	 */
	private String name, address, phone, email, website, logo, fax, city, bankAccountNumber, bankAccountName, bankName, status, created, modified;
	private int id;


	/**
	 * No try block is needed because the JsonHelper getters throw no checked exception. Fields
	 * whose keys are absent get whatever JsonHelper returns for them.
	 */
	public static Publisher fromJson(JSONObject json) {
		Publisher p = new Publisher();

		p.setId(JsonHelper.getInt(json, ID));
		p.setName(JsonHelper.getString(json, NAME));
		p.setAddress(JsonHelper.getString(json, ADDRESS));
		p.setPhone(JsonHelper.getString(json, PHONE));
		p.setEmail(JsonHelper.getString(json, EMAIL));
		p.setWebsite(JsonHelper.getString(json, WEBSITE));
		p.setLogo(JsonHelper.getString(json, LOGO));
		p.setFax(JsonHelper.getString(json, FAX));
		p.setCity(JsonHelper.getString(json, CITY));
		// Account name is read before account number here, but the Parcel writes the number first;
		// only the Parcel order matters, since JSON lookups go by key.
		p.setBankAccountName(JsonHelper.getString(json, BANK_ACCOUNT_NAME));
		p.setBankAccountNumber(JsonHelper.getString(json, BANK_ACCOUNT_NUMBER));
		p.setBankName(JsonHelper.getString(json, BANK_NAME));
		p.setStatus(JsonHelper.getString(json, STATUS));
		p.setCreated(JsonHelper.getString(json, CREATED));
		p.setModified(JsonHelper.getString(json, MODIFIED));

		return p;
	}


	public String getName() {
		return name;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setBankAccountNumber(String bankAccountNumber) {
		this.bankAccountNumber = bankAccountNumber;
	}

	public void setBankAccountName(String bankAccountName) {
		this.bankAccountName = bankAccountName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}

	public static Creator<Publisher> CREATOR = new Creator<Publisher>() {
		public Publisher read(Parcel p) {
			Publisher publisher = new Publisher();
			// Reads mirror writeToParcel exactly: the int id first, then the fourteen strings in
			// the same order. Adding a field to only one of the two methods would shift every
			// value after it.
			publisher.setId(p.readInt());
			publisher.setName(ParcelHelper.readString(p));
			publisher.setAddress(ParcelHelper.readString(p));
			publisher.setPhone(ParcelHelper.readString(p));
			publisher.setEmail(ParcelHelper.readString(p));
			publisher.setWebsite(ParcelHelper.readString(p));
			publisher.setLogo(ParcelHelper.readString(p));
			publisher.setFax(ParcelHelper.readString(p));
			publisher.setCity(ParcelHelper.readString(p));
			publisher.setBankAccountNumber(ParcelHelper.readString(p));
			publisher.setBankAccountName(ParcelHelper.readString(p));
			publisher.setBankName(ParcelHelper.readString(p));
			publisher.setStatus(ParcelHelper.readString(p));
			publisher.setCreated(ParcelHelper.readString(p));
			publisher.setModified(ParcelHelper.readString(p));
			return publisher;
		}
		// Gives an array of nulls of the requested length for Parcel to fill; newArray forwards
		// here, just as createFromParcel forwards to read.
		public Publisher[] createArray(int i) {
			return new Publisher[i];
		}
		@Override
		public Publisher createFromParcel(Parcel p) {
			return read(p);
		}
		@Override
		public Publisher[] newArray(int size) {
			return createArray(size);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
		// id goes first, so read can take it with readInt before the run of fourteen strings
		// begins.
		p.writeInt(id);
		ParcelHelper.writeString(p, name);
		ParcelHelper.writeString(p, address);
		ParcelHelper.writeString(p, phone);
		ParcelHelper.writeString(p, email);
		ParcelHelper.writeString(p, website);
		ParcelHelper.writeString(p, logo);
		ParcelHelper.writeString(p, fax);
		ParcelHelper.writeString(p, city);
		ParcelHelper.writeString(p, bankAccountNumber);
		ParcelHelper.writeString(p, bankAccountName);
		ParcelHelper.writeString(p, bankName);
		ParcelHelper.writeString(p, status);
		ParcelHelper.writeString(p, created);
		ParcelHelper.writeString(p, modified);
	}
}
