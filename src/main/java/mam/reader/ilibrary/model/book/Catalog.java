/*
 * Holds one catalog record of a book as flat fields. fromJson fills it from a JSON object through
 * JsonHelper lookups keyed by the static names below. writeToParcel writes the same fields into a
 * Parcel, and CREATOR reads them back in matching order. Strings go through ParcelHelper's
 * writeString and readString pair, while numbers and flags use plain int and long calls. Adding a
 * field needs a key, a fromJson step, and write and read steps at the same position on both sides.
 */
package mam.reader.ilibrary.model.book;

import android.os.Parcel;
import android.os.Parcelable;

import mam.reader.ilibrary.util.ParcelHelper;
import mam.reader.ilibrary.util.JsonHelper;

import org.json.JSONObject;

public class Catalog implements Parcelable {

	/**
	 * JSON property names; fromJson reads one field per key.
	 */
	public static String idKey = "id";
	public static String isbnKey = "isbn";
	public static String titleKey = "title";
	public static String permalinkKey = "permalink";
	public static String descriptionKey = "description";
	public static String authorsKey = "authors";
	/**
	 * year, like the page counts and ids, is read with JsonHelper.getInt.
	 */
	public static String yearKey = "year";
	public static String publishedDateKey = "published_date";
	public static String formattedDateKey = "formatted_date";
	public static String numPagesKey = "num_pages";
	public static String coverKey = "cover";
	public static String sampleKey = "sample";
	public static String priceKey = "price";
	public static String discountPriceKey = "discount_price";
	public static String versionKey = "version";
	public static String publisherIdKey = "publisher_id";
	public static String libraryIdKey = "library_id";
	public static String categoryIdKey = "category_id";
	public static String sizeKey = "size";
	public static String statusKey = "status";
	public static String extensionKey = "extension";
	public static String publisherNameKey = "publisher_name";
	public static String categoryNameKey = "category_name";
	public static String createdKey = "created";
	public static String pagesKey = "pages";
	/**
	 * is_free and is_private_library are read as integers and are true only for 1, while
	 * has_donators is read with JsonHelper.getBoolean.
	 */
	public static String isFreeKey = "is_free";
	public static String privateLibraryKey = "is_private_library";
	public static String coverOriginKey = "cover_origin";
	public static String availableCopyKey = "available_copy";
	public static String urlProfileKey = "url_profile";
	public static String hasDonatorsKey = "has_donators";
	public static String totalExemplarKey = "total_exemplar";
	public static String subjectKey = "subject";
	public static String materialTypeKey = "material_type";
	public static String dialNumberKey = "dial_number";
	public static String ddcKey = "ddc";
	
	/**
	 * id is held as a long, unlike the other ids, and it is read and parcelled as a long.
	 */
	private long id;
	private String isbn;
	private String title;
	private String permalink;
	private String description;
	/**
	 * authors is one string, not a list of Author objects as in BookItem.
	 */
	private String authors;
	private int year;
	private String publishedDate;
	private String formattedDate;
	private int numPages;
	private String cover;
	private String sample;
	/**
	 * Prices are held as ints. How a missing or non-numeric value ends up is decided by
	 * JsonHelper.getInt.
	 */
	private int price;
	private int discountPrice;
	private String version;
	private int publisherId;
	private int libraryId;
	private int categoryId;
	/**
	 * Kept as the text given by the JSON, not as a number.
	 */
	private String size;
	private int status;
	private String extension;
	private String publisherName;
	private String categoryName;
	private String created;
	/**
	 * pages and numPages come from separate keys and are stored separately.
	 */
	private int pages;
	/**
	 * These booleans are derived in fromJson and parcelled as the ints 1 or 0.
	 */
	private boolean isFree;
	private boolean isPrivateLibrary;
	private String coverOrigin;
	/**
	 * availableCopy and totalExemplar are counts read as ints.
	 */
	private int availableCopy;
	private String urlProfile;
	private boolean hasDonators;
	private int totalExemplar;
	private String subject;
	private String materialType;
	private String dialNumber;
	private String ddc;	
		
	/**
	 * The method neither catches nor declares JSONException, so that checked exception cannot
	 * escape here. How a missing key is read is left to JsonHelper.
	 */
	public static Catalog fromJson(JSONObject jsonObject) {
		Catalog catalog = new Catalog();
		// The id goes through JsonHelper.getLong to keep values beyond the int range.
		catalog.setId(JsonHelper.getLong(jsonObject, idKey));
		catalog.setIsbn(JsonHelper.getString(jsonObject, isbnKey));
		catalog.setTitle(JsonHelper.getString(jsonObject, titleKey));
		catalog.setPermalink(JsonHelper.getString(jsonObject, permalinkKey));
		catalog.setDescription(JsonHelper.getString(jsonObject, descriptionKey));
		catalog.setAuthors(JsonHelper.getString(jsonObject, authorsKey));
		catalog.setYear(JsonHelper.getInt(jsonObject, yearKey));
		catalog.setPublishedDate(JsonHelper.getString(jsonObject, publishedDateKey));
		catalog.setFormattedDate(JsonHelper.getString(jsonObject, formattedDateKey));
		catalog.setNumPages(JsonHelper.getInt(jsonObject, numPagesKey));
		catalog.setCover(JsonHelper.getString(jsonObject, coverKey));
		catalog.setSample(JsonHelper.getString(jsonObject, sampleKey));
		catalog.setPrice(JsonHelper.getInt(jsonObject, priceKey));
		catalog.setDiscountPrice(JsonHelper.getInt(jsonObject, discountPriceKey));
		catalog.setVersion(JsonHelper.getString(jsonObject, versionKey));
		catalog.setPublisherId(JsonHelper.getInt(jsonObject, publisherIdKey));
		catalog.setLibraryId(JsonHelper.getInt(jsonObject, libraryIdKey));
		catalog.setCategoryId(JsonHelper.getInt(jsonObject, categoryIdKey));
		catalog.setSize(JsonHelper.getString(jsonObject, sizeKey));
		catalog.setStatus(JsonHelper.getInt(jsonObject, statusKey));
		catalog.setExtension(JsonHelper.getString(jsonObject, extensionKey));
		catalog.setPublisherName(JsonHelper.getString(jsonObject, publisherNameKey));
		catalog.setCategoryName(JsonHelper.getString(jsonObject, categoryNameKey));
		catalog.setCreated(JsonHelper.getString(jsonObject, createdKey));
		catalog.setPages(JsonHelper.getInt(jsonObject, pagesKey));
		
		// These flags arrive as integers: 1 gives true, and any other value, such as 0 or 2, gives
		// false.
		catalog.setFree(JsonHelper.getInt(jsonObject, isFreeKey) == 1);
		catalog.setPrivateLibrary(JsonHelper.getInt(jsonObject, privateLibraryKey) == 1);
		catalog.setCoverOrigin(JsonHelper.getString(jsonObject, coverOriginKey));
		catalog.setAvailableCopy(JsonHelper.getInt(jsonObject, availableCopyKey));
		catalog.setUrlProfile(JsonHelper.getString(jsonObject, urlProfileKey));
		catalog.setTotalExemplar(JsonHelper.getInt(jsonObject, totalExemplarKey));
		catalog.setSubject(JsonHelper.getString(jsonObject, subjectKey));
		catalog.setMaterialType(JsonHelper.getString(jsonObject, materialTypeKey));
		catalog.setDialNumber(JsonHelper.getString(jsonObject, dialNumberKey));
		catalog.setDdc(JsonHelper.getString(jsonObject, ddcKey));
		catalog.setHasDonators(JsonHelper.getBoolean(jsonObject, hasDonatorsKey));
		return catalog;
	}

	public void setAvailableCopy(int availableCopy) {
		this.availableCopy = availableCopy;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setUrlProfile(String urlProfile) {
		this.urlProfile = urlProfile;
	}

	public void setFree(boolean isFree) {
		this.isFree = isFree;
	}

	public void setNumPages(int numPages) {
		this.numPages = numPages;
	}

	public void setPrivateLibrary(boolean isPrivateLibrary) {
		this.isPrivateLibrary = isPrivateLibrary;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	public void setHasDonators(boolean hasDonators) {
		this.hasDonators = hasDonators;
	}

	public void setPublisherId(int publisherId) {
		this.publisherId = publisherId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public void setAuthors(String authors) {
		this.authors = authors;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setDiscountPrice(int discountPrice) {
		this.discountPrice = discountPrice;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public void setLibraryId(int libraryId) {
		this.libraryId = libraryId;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setPublisherName(String publisherName) {
		this.publisherName = publisherName;
	}

	public void setTotalExemplar(int totalExemplar) {
		this.totalExemplar = totalExemplar;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setPermalink(String permalink) {
		this.permalink = permalink;
	}

	public void setPublishedDate(String publishedDate) {
		this.publishedDate = publishedDate;
	}

	public void setFormattedDate(String formattedDate) {
		this.formattedDate = formattedDate;
	}

	public void setSample(String sample) {
		this.sample = sample;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setCoverOrigin(String coverOrigin) {
		this.coverOrigin = coverOrigin;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setMaterialType(String materialType) {
		this.materialType = materialType;
	}

	public void setDialNumber(String dialNumber) {
		this.dialNumber = dialNumber;
	}

	public void setDdc(String ddc) {
		this.ddc = ddc;
	}

	/**
	 * Writes the fields in a fixed order that CREATOR reads back one for one. materialType is
	 * written before subject, the reverse of their declaration order, and the reader mirrors that
	 * swap, so both sides must change together.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		// Strings use ParcelHelper.writeString here and ParcelHelper.readString at the same
		// position in CREATOR.
		ParcelHelper.writeString(dest, isbn);
		ParcelHelper.writeString(dest, title);
		ParcelHelper.writeString(dest, permalink);
		ParcelHelper.writeString(dest, description);
		ParcelHelper.writeString(dest, authors);
		dest.writeInt(year);
		ParcelHelper.writeString(dest, publishedDate);
		ParcelHelper.writeString(dest, formattedDate);
		dest.writeInt(numPages);
		ParcelHelper.writeString(dest, cover);
		ParcelHelper.writeString(dest, sample);
		dest.writeInt(price);
		dest.writeInt(discountPrice);
		ParcelHelper.writeString(dest, version);
		dest.writeInt(publisherId);
		dest.writeInt(libraryId);
		dest.writeInt(categoryId);
		ParcelHelper.writeString(dest, size);
		dest.writeInt(status);
		ParcelHelper.writeString(dest, extension);
		ParcelHelper.writeString(dest, publisherName);
		ParcelHelper.writeString(dest, categoryName);
		ParcelHelper.writeString(dest, created);
		dest.writeInt(pages);
		// Flags are written as 1 or 0 and read back with == 1.
		dest.writeInt(isFree ? 1 : 0);
		dest.writeInt(isPrivateLibrary ? 1 : 0);
		ParcelHelper.writeString(dest, coverOrigin);
		dest.writeInt(availableCopy);
		ParcelHelper.writeString(dest, urlProfile);
		dest.writeInt(hasDonators ? 1 : 0);
		dest.writeInt(totalExemplar);
		ParcelHelper.writeString(dest, materialType);
		ParcelHelper.writeString(dest, subject);
		ParcelHelper.writeString(dest, dialNumber);
		ParcelHelper.writeString(dest, ddc);
	}

	/**
	 * Reads the fields in the order writeToParcel writes them, starting with the long id and
	 * ending with ddc. A read of the wrong type, or one out of place, shifts every later value.
	 */
	public static Parcelable.Creator<Catalog> CREATOR = new Parcelable.Creator<Catalog>() {

		public Catalog readFromParcel(Parcel source) {
			Catalog catalog = new Catalog();
			catalog.setId(source.readLong());
			catalog.setIsbn(ParcelHelper.readString(source));
			catalog.setTitle(ParcelHelper.readString(source));
			catalog.setPermalink(ParcelHelper.readString(source));
			catalog.setDescription(ParcelHelper.readString(source));
			catalog.setAuthors(ParcelHelper.readString(source));
			catalog.setYear(source.readInt());
			catalog.setPublishedDate(ParcelHelper.readString(source));
			catalog.setFormattedDate(ParcelHelper.readString(source));
			catalog.setNumPages(source.readInt());
			catalog.setCover(ParcelHelper.readString(source));
			catalog.setSample(ParcelHelper.readString(source));
			catalog.setPrice(source.readInt());
			catalog.setDiscountPrice(source.readInt());
			catalog.setVersion(ParcelHelper.readString(source));
			catalog.setPublisherId(source.readInt());
			catalog.setLibraryId(source.readInt());
			catalog.setCategoryId(source.readInt());
			catalog.setSize(ParcelHelper.readString(source));
			catalog.setStatus(source.readInt());
			catalog.setExtension(ParcelHelper.readString(source));
			catalog.setPublisherName(ParcelHelper.readString(source));
			catalog.setCategoryName(ParcelHelper.readString(source));
			catalog.setCreated(ParcelHelper.readString(source));
			catalog.setPages(source.readInt());
			catalog.setFree(source.readInt() == 1);
			catalog.setPrivateLibrary(source.readInt() == 1);
			catalog.setCoverOrigin(ParcelHelper.readString(source));
			catalog.setAvailableCopy(source.readInt());
			catalog.setUrlProfile(ParcelHelper.readString(source));
			catalog.setHasDonators(source.readInt() == 1);
			catalog.setTotalExemplar(source.readInt());
			// materialType is read before subject, matching the write order.
			catalog.setMaterialType(ParcelHelper.readString(source));
			catalog.setSubject(ParcelHelper.readString(source));
			catalog.setDialNumber(ParcelHelper.readString(source));
			catalog.setDdc(ParcelHelper.readString(source));
			return catalog;
		}

		// Used by newArray; every slot in the new array starts null.
		public Catalog[] newCatalogArray(int size) {
			return new Catalog[size];
		}

		@Override
		public Catalog createFromParcel(Parcel source) {
			return readFromParcel(source);
		}

		@Override
		public Catalog[] newArray(int size) {
			return newCatalogArray(size);
		}
	};	
	
}
