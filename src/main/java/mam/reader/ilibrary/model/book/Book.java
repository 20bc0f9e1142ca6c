/*
 * Maps a book record between three forms: a JSON object from the server, a Java object with
 * getters and setters, and an Android Parcel. fromJsonArray walks a JSONArray and hands each
 * element to fromJson, which reads every field by its KEY_ constant through JsonHelper and stores
 * it with a setter. writeToParcel and the CREATOR's readFromParcel move the same 31 fields in one
 * fixed order, so the two must always be edited together. Several fields, such as year, version,
 * status and free, have a setter but no getter, so other classes can fill them and they survive
 * parceling, but they cannot be read back from outside.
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

public class Book implements Parcelable {

    /**
     * JSON field names read by fromJson; they are public and non-final, so assigning one from
     * elsewhere changes which key every later fromJson call reads.
     */
    public static String KEY_IS_PRIVATE_LIBRARY = "is_private_library";
    public static String KEY_COVER_ORIGIN = "cover_origin";
    public static String KEY_AVAILABLE_COPY = "available_copy";
    public static String KEY_URL_PROFILE = "url_profile";
    public static String KEY_HAS_DONATORS = "has_donators";
    public static String KEY_ID = "id";
    public static String KEY_ISBN = "isbn";
    public static String KEY_TITLE = "title";
    public static String KEY_PERMALINK = "permalink";
    public static String KEY_DESCRIPTION = "description";
    public static String KEY_AUTHORS = "authors";
    public static String KEY_YEAR = "year";
    public static String KEY_PUBLISHED_DATE = "published_date";
    public static String KEY_FORMATTED_DATE = "formatted_date";
    public static String KEY_NUM_PAGES = "num_pages";
    public static String KEY_COVER = "cover";
    public static String KEY_SAMPLE = "sample";
    public static String KEY_PRICE = "price";
    public static String KEY_DISCOUNT_PRICE = "discount_price";
    public static String KEY_VERSION = "version";
    public static String KEY_PUBLISHER_ID = "publisher_id";
    public static String KEY_LIBRARY_ID = "library_id";
    public static String KEY_CATEGORY_ID = "category_id";
    public static String KEY_SIZE = "size";
    public static String KEY_STATUS = "status";
    public static String KEY_EXTENSION = "extension";
    public static String KEY_PUBLISHER_NAME = "publisher_name";
    public static String KEY_CATEGORY_NAME = "category_name";
    public static String KEY_CREATED = "created";
    public static String KEY_PAGES = "pages";
    public static String KEY_IS_FREE = "is_free";

    /**
     * Every field below is filled by fromJson and carried through writeToParcel; adding a field
     * means adding it to fromJson and to both parcel methods at the same position.
     */
    private long id;
    private String isbn;
    private String title;
    private String permalink;
    private String description;
    private String authors;
    private int year;
    private String publishedDate;
    private String formattedDate;
    private int numPages;
    private String cover;
    private String sample;
    private int price;
    private int discountPrice;
    private String version;
    private int publisherId;
    private int libraryId;
    private int categoryId;
    private String size;
    private int status;
    private String extension;
    private String publisherName;
    private String categoryName;
    private String created;
    private int pages;
    private boolean free;
    private boolean privateLibrary;
    private String coverOrigin;
    private int availableCopy;
    private String urlProfile;
    private boolean hasDonators;

    /**
     * Parses each array element in index order into a list. The loop sits inside one try, so a
     * JSONException at element i ends the loop: if element 2 is a string rather than an object,
     * the method returns only the books from elements 0 and 1, and the caller gets no signal
     * beyond the printed stack trace. A null array throws NullPointerException, since only
     * JSONException is caught.
     */
    public static ArrayList<Book> fromJsonArray(JSONArray array) {
        ArrayList<Book> books = new ArrayList<Book>();
        int i = 0;
        try {
            for (; i < array.length(); ++i) {
                JSONObject objectBook = array.getJSONObject(i);
                books.add(fromJson(objectBook));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty array gives an empty list, never null.
        return books;
    }

    /**
     * Builds a Book from one JSON object by reading each key through JsonHelper; what a missing or
     * mistyped key yields depends on JsonHelper, and this method neither declares nor catches
     * JSONException.
     */
    public static Book fromJson(JSONObject jsonObject) {
        Book book = new Book();
        book.setId(JsonHelper.getLong(jsonObject, KEY_ID));
        book.setIsbn(JsonHelper.getString(jsonObject, KEY_ISBN));
        book.setTitle(JsonHelper.getString(jsonObject, KEY_TITLE));
        book.setPermalink(JsonHelper.getString(jsonObject, KEY_PERMALINK));
        book.setDescription(JsonHelper.getString(jsonObject, KEY_DESCRIPTION));
        book.setAuthors(JsonHelper.getString(jsonObject, KEY_AUTHORS));
        book.setYear(JsonHelper.getInt(jsonObject, KEY_YEAR));
        book.setPublishedDate(JsonHelper.getString(jsonObject, KEY_PUBLISHED_DATE));
        book.setFormattedDate(JsonHelper.getString(jsonObject, KEY_FORMATTED_DATE));
        book.setNumPages(JsonHelper.getInt(jsonObject, KEY_NUM_PAGES));
        book.setCover(JsonHelper.getString(jsonObject, KEY_COVER));
        book.setSample(JsonHelper.getString(jsonObject, KEY_SAMPLE));
        book.setPrice(JsonHelper.getInt(jsonObject, KEY_PRICE));
        book.setDiscountPrice(JsonHelper.getInt(jsonObject, KEY_DISCOUNT_PRICE));
        book.setVersion(JsonHelper.getString(jsonObject, KEY_VERSION));
        book.setPublisherId(JsonHelper.getInt(jsonObject, KEY_PUBLISHER_ID));
        book.setLibraryId(JsonHelper.getInt(jsonObject, KEY_LIBRARY_ID));
        book.setCategoryId(JsonHelper.getInt(jsonObject, KEY_CATEGORY_ID));
        book.setSize(JsonHelper.getString(jsonObject, KEY_SIZE));
        book.setStatus(JsonHelper.getInt(jsonObject, KEY_STATUS));
        book.setExtension(JsonHelper.getString(jsonObject, KEY_EXTENSION));
        book.setPublisherName(JsonHelper.getString(jsonObject, KEY_PUBLISHER_NAME));
        book.setCategoryName(JsonHelper.getString(jsonObject, KEY_CATEGORY_NAME));
        book.setCreated(JsonHelper.getString(jsonObject, KEY_CREATED));
        book.setPages(JsonHelper.getInt(jsonObject, KEY_PAGES));
        // is_free arrives as a number and only exactly 1 gives true, so 0, 2 or any other value
        // leaves free false.
        book.setFree(JsonHelper.getInt(jsonObject, KEY_IS_FREE) == 1);
        // Same 1-means-true rule as is_free, applied to the private-library flag.
        book.setPrivateLibrary(JsonHelper.getInt(jsonObject, KEY_IS_PRIVATE_LIBRARY) == 1);
        book.setCoverOrigin(JsonHelper.getString(jsonObject, KEY_COVER_ORIGIN));
        book.setAvailableCopy(JsonHelper.getInt(jsonObject, KEY_AVAILABLE_COPY));
        book.setUrlProfile(JsonHelper.getString(jsonObject, KEY_URL_PROFILE));
        // Unlike is_free and is_private_library, has_donators goes through JsonHelper's boolean
        // reader rather than the integer test against 1.
        book.setHasDonators(JsonHelper.getBoolean(jsonObject, KEY_HAS_DONATORS));
        return book;
    }

    public String getUrlProfile() {
        return urlProfile;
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

    public void setFree(boolean free) {
        this.free = free;
    }

    public int getAvailableCopy() {
        return availableCopy;
    }

    public void setNumPages(int numPages) {
        this.numPages = numPages;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPrivateLibrary(boolean privateLibrary) {
        this.privateLibrary = privateLibrary;
    }

    public long getId() {
        return id;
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

    public String getTitle() {
        return title;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returning 0 flags no special contents, such as file descriptors, in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getIsbn() {
        return isbn;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setAuthors(String authors) {
        this.authors = authors;
    }

    public String getDescription() {
        return description;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAuthors() {
        return this.authors;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getCover() {
        return this.cover;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setDiscountPrice(int discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getSize() {
        return size;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setLibraryId(int libraryId) {
        this.libraryId = libraryId;
    }

    public String getExtension() {
        return extension;
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public void setPermalink(String permalink) {
        this.permalink = permalink;
    }

    public int getPages() {
        return pages;
    }

    public void setPublishedDate(String publishedDate) {
        this.publishedDate = publishedDate;
    }

    public int getPrice() {
        return price;
    }

    public void setFormattedDate(String formattedDate) {
        this.formattedDate = formattedDate;
    }

    public String getCreated() {
        return created;
    }

    public void setSample(String sample) {
        this.sample = sample;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getCoverOrigin() {
        return coverOrigin;
    }

    public boolean isHasDonators() {
        return hasDonators;
    }

    public void setCoverOrigin(String coverOrigin) {
        this.coverOrigin = coverOrigin;
    }

    /**
     * Writes all 31 fields in a fixed order that readFromParcel in CREATOR replays; a Parcel
     * carries no field names, so inserting, removing or reordering a write here without the same
     * change there shifts every later read onto the wrong value. flags is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        // Strings go through ParcelHelper, and readFromParcel reads them back with
        // ParcelHelper.readString, so both sides use the same string encoding.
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
        // Booleans are stored as int 1 or 0; readFromParcel turns them back into booleans with ==
        // 1.
        dest.writeInt(free ? 1 : 0);
        dest.writeInt(privateLibrary ? 1 : 0);
        ParcelHelper.writeString(dest, coverOrigin);
        dest.writeInt(availableCopy);
        ParcelHelper.writeString(dest, urlProfile);
        dest.writeInt(hasDonators ? 1 : 0);
    }

    /**
     * Android finds this static field by its name CREATOR to rebuild a Book from a parcel; both
     * callbacks only delegate to the helper methods below.
     */
    public static Parcelable.Creator<Book> CREATOR = new Parcelable.Creator<Book>() {
        @Override
        public Book createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public Book[] newArray(int size) {
            // Returns an array of the requested length whose slots all start as null.
            return newBookArray(size);
        }

        public Book[] newBookArray(int size) {
            return new Book[size];
        }

        // Rebuilds a Book by reading the 31 values in the same order writeToParcel wrote them: the
        // long id first, then strings through ParcelHelper and ints read directly. For example,
        // year is the seventh value written and the seventh read; if a new value were written
        // before it but not read here, the seventh read would take that value and every later
        // field would shift by one.
        public Book readFromParcel(Parcel source) {
            Book book = new Book();
            // Read as a long to match dest.writeLong(id); reading an int here would misalign
            // everything after it.
            book.setId(source.readLong());
            book.setIsbn(ParcelHelper.readString(source));
            book.setTitle(ParcelHelper.readString(source));
            book.setPermalink(ParcelHelper.readString(source));
            book.setDescription(ParcelHelper.readString(source));
            book.setAuthors(ParcelHelper.readString(source));
            book.setYear(source.readInt());
            book.setPublishedDate(ParcelHelper.readString(source));
            book.setFormattedDate(ParcelHelper.readString(source));
            book.setNumPages(source.readInt());
            book.setCover(ParcelHelper.readString(source));
            book.setSample(ParcelHelper.readString(source));
            book.setPrice(source.readInt());
            book.setDiscountPrice(source.readInt());
            book.setVersion(ParcelHelper.readString(source));
            book.setPublisherId(source.readInt());
            book.setLibraryId(source.readInt());
            book.setCategoryId(source.readInt());
            book.setSize(ParcelHelper.readString(source));
            book.setStatus(source.readInt());
            book.setExtension(ParcelHelper.readString(source));
            book.setPublisherName(ParcelHelper.readString(source));
            book.setCategoryName(ParcelHelper.readString(source));
            book.setCreated(ParcelHelper.readString(source));
            book.setPages(source.readInt());
            // 1 becomes true and any other int false, mirroring the free ? 1 : 0 write.
            book.setFree(source.readInt() == 1);
            book.setPrivateLibrary(source.readInt() == 1);
            book.setCoverOrigin(ParcelHelper.readString(source));
            book.setAvailableCopy(source.readInt());
            book.setUrlProfile(ParcelHelper.readString(source));
            // hasDonators is the last value written and so the last read; any field appended on
            // the write side must be appended here too.
            book.setHasDonators(source.readInt() == 1);
            return book;
        }
    };
}
