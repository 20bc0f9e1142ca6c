/*
 * Builds category trees from JSON and moves them between Android components through a Parcel.
 * fromJson and fromJsonArray call each other, so a "children" array nested to any depth becomes a
 * tree of Category objects. The Parcel round trip recurses the same way through CREATOR.
 * writeToParcel and CREATOR.read must keep the same field order, because a Parcel gives values
 * back by position, not by name. The enabled flag is never read from JSON; it comes only from
 * setEnabled or a Parcel.
 */
package mam.reader.ilibrary.model.book;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import mam.reader.ilibrary.util.ParcelHelper;
import mam.reader.ilibrary.util.JsonHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Category implements Parcelable {
	public static String ID = "id", PARENT_ID = "parent_id", LFT = "lft", RGHT = "rght",
			NAME = "name", ICON = "icon", STATUS = "status", TYPE_ID = "type_id",CHILDREN = "children";


	/**
	 * lft, rght and parentId are copied exactly as given; nothing here checks them against the
	 * children list.
	 */
	private int id, parentId, lft, rght, status, typeId;
	private String name, icon;
	private ArrayList<Category> children;
	private boolean enabled;

	public static Category fromJson(JSONObject json) {
		Category c = new Category();

		try {
			// Item.fromJson compiles without catching JSONException, so the JsonHelper calls below
			// throw no checked exception. The only source here is getJSONArray, which throws when
			// "children" exists but is not an array. In that case every later field keeps its
			// default of 0 or null.
			if (json.has(CHILDREN)) {
				c.setChildren(fromJsonArray(json.getJSONArray(CHILDREN)));
			}

			c.setId(JsonHelper.getInt(json, ID));
			c.setParentId(JsonHelper.getInt(json, PARENT_ID));
			c.setLft(JsonHelper.getInt(json, LFT));
			c.setRght(JsonHelper.getInt(json, RGHT));
			c.setName(JsonHelper.getString(json, NAME));
			c.setIcon(JsonHelper.getString(json, ICON));
			c.setStatus(JsonHelper.getInt(json, STATUS));
			c.setTypeId(JsonHelper.getInt(json, TYPE_ID));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return c;
	}

	public static ArrayList<Category> fromJsonArray(JSONArray ja) {
		// An empty array gives null, not an empty list. So a category whose JSON has "children":
		// [] ends up with null children, the same as one with no such key. The array itself must
		// be non-null.
		ArrayList<Category> entities = ja.length() > 0 ? new ArrayList<Category>() : null;

		for (int i = 0; i < ja.length(); i++) {
			try {
				entities.add(fromJson(ja.getJSONObject(i)));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return entities;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public ArrayList<Category> getChildren() {
		return children;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public void setLft(int lft) {
		this.lft = lft;
	}

	public void setRght(int rght) {
		this.rght = rght;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public void setChildren(ArrayList<Category> children) {
		this.children = children;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public static Creator<Category> CREATOR = new Creator<Category>() {
		public Category read(Parcel p) {
			Category c = new Category();
			c.setId(p.readInt());
			c.setParentId(p.readInt());
			c.setLft(p.readInt());
			c.setRght(p.readInt());
			c.setName(ParcelHelper.readString(p));
			c.setIcon(ParcelHelper.readString(p));
			c.setStatus(p.readInt());
			c.setTypeId(p.readInt());

			// children are written with writeTypedList, so read them back the same way
			c.setChildren(p.createTypedArrayList(Category.CREATOR));

			// Any int other than 1 reads back as false; writeToParcel only ever writes 1 or 0.
			c.setEnabled(p.readInt() == 1 ? true : false);

			return c;
		}

		public Category[] createArray(int i) {
			return new Category[i];
		}

		@Override
		public Category createFromParcel(Parcel p) {
			return read(p);
		}

		@Override
		public Category[] newArray(int size) {
			return createArray(size);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
		p.writeInt(id);
		p.writeInt(parentId);
		p.writeInt(lft);
		p.writeInt(rght);
		ParcelHelper.writeString(p, name);
		ParcelHelper.writeString(p, icon);
		p.writeInt(status);
		p.writeInt(typeId);

		p.writeTypedList(children);
		p.writeInt(enabled ? 1 : 0);
	}
}
