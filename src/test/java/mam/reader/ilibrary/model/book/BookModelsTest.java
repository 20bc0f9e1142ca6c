/*
 * Checks JSON parsing, parceling and sorting of the book models. assertSameParcel compares a
 * parsed object with one built through setters, so every parcelled field is checked at once. The
 * BookItem cases show which sections survive a parcel round trip and where a malformed section
 * stops parsing.
 */
package mam.reader.ilibrary.model.book;

import static mam.reader.ilibrary.model.Parcels.assertSameParcel;
import static mam.reader.ilibrary.model.Parcels.copy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookModelsTest {

	/**
	 * Shorthand for the lenient org.json parse of the unquoted-key literals used below.
	 */
	static JSONObject json(String s) throws Exception {
		return new JSONObject(s);
	}

	@Test
	public void bookParsesFlagsAndDefaultsAndParcels() throws Exception {
		// available_copy arrives as the string '4' and is read as the int 4; url_profile is an
		// explicit null.
		Book book = Book.fromJson(json("{id:12345678901,title:'T',authors:'A',year:2015,price:50000,"
				+ "available_copy:'4',url_profile:null,is_free:1,is_private_library:1,has_donators:true}"));
		assertEquals(12345678901L, book.getId());
		assertEquals(4, book.getAvailableCopy());
		assertNull(book.getUrlProfile());
		assertNull(book.getIsbn());
		assertTrue(book.isHasDonators());
		Book expected = new Book();
		expected.setHasDonators(true);
		expected.setId(12345678901L);
		expected.setTitle("T");
		expected.setAuthors("A");
		expected.setYear(2015);
		expected.setPrice(50000);
		expected.setAvailableCopy(4);
		expected.setFree(true);
		expected.setPrivateLibrary(true);
		// Any parcelled field that the parse set differently from these setters makes the bytes
		// differ.
		assertSameParcel(expected, book);
		// only exactly 1 sets a flag
		assertSameParcel(new Book(), Book.fromJson(json("{is_free:2,is_private_library:0}")));

		book.setHasDonators(true);
		assertTrue(copy(book).isHasDonators());

		JSONArray array = new JSONArray("[{title:'a'},{title:'b'},5,{title:'c'}]");
		// Of the four entries, only 'a' and 'b' are kept: reading stops at the non-object 5, so
		// 'c' is lost too.
		assertEquals(2, Book.fromJsonArray(array).size());
	}

	@Test
	public void catalogParsesAndParcels() throws Exception {
		Catalog catalog = Catalog.fromJson(json("{id:5,title:'T',subject:'S',material_type:'M',ddc:'001',"
				+ "is_free:1,is_private_library:3,has_donators:1,total_exemplar:2}"));
		Catalog expected = new Catalog();
		expected.setId(5);
		expected.setTitle("T");
		expected.setSubject("S");
		expected.setMaterialType("M");
		expected.setDdc("001");
		expected.setFree(true);
		expected.setTotalExemplar(2);
		assertSameParcel(expected, catalog);
		catalog.setHasDonators(true);
		copy(catalog);
	}

	@Test
	public void categoryTreeParsesChildrenAndParcels() throws Exception {
		Category root = Category.fromJson(json("{id:1,name:'Root',children:"
				+ "[{id:2,name:'Leaf',children:[]},7,{id:3,name:'Leaf2'}]}"));
		assertEquals(2, root.getChildren().size());
		assertNull(root.getChildren().get(0).getChildren());
		assertEquals("Leaf2", root.getChildren().get(1).getName());
		root.setEnabled(true);
		Category copied = copy(root);
		assertTrue(copied.isEnabled());
		assertEquals(3, copied.getChildren().get(1).getId());
		// A null child list is still null after the parcel round trip.
		assertNull(copied.getChildren().get(0).getChildren());
		// children are read first: a bad array leaves every field at its default
		Category bad = Category.fromJson(json("{id:4,name:'X',children:'none'}"));
		assertEquals(0, bad.getId());
		assertNull(bad.getName());
	}

	@Test
	public void flatModelsParseAndParcel() throws Exception {
		// download_id is above the int range, and remaining_days is kept as the string "7".
		Item item = copy(Item.fromJson(json("{id:1,type:'t',read_percentage:0.5,download_id:9876543210,"
				+ "order_detail_id:3,is_downloaded:2,end:'e',security_version:4,remaining_days:'7'}")));
		assertEquals(0.5f, item.getReadPercentage(), 0);
		assertEquals("7", item.getRemainingDays());
		assertEquals(4, item.getSecurityVersion());

		Publisher publisher = copy(Publisher.fromJson(json("{id:2,name:'P',bank_account_number:'123',"
				+ "bank_account_name:'Acc',modified:'m'}")));
		assertEquals("P", publisher.getName());

		Statistic statistic = copy(Statistic.fromJson(json("{id:3,key:'k',store_key:'s',rating:4.5,"
				+ "total_followers:6,has_queue:1,total_queues:2}")));
		assertEquals(4.5f, statistic.getRating(), 0);
		assertEquals(6, statistic.getTotalFollowers());
		assertTrue(statistic.getHasQueue());
		// has_queue is true for 1 and false for 2.
		assertFalse(Statistic.fromJson(json("{has_queue:2}")).getHasQueue());

		Store store = copy(Store.fromJson(json("{type:'Store',key:4,name:'S',logo:'l',url_path:'u'}")));
		assertEquals("l", store.getLogo());
		copy(Wishlist.fromJson(json("{id:9876543210,user_id:3,type:'t',key:'k',created:'c'}")));
		copy(UserBook.fromJson(json("{has_item:true}")));
		// The string 'x' parses to false, while the string 'true' parses to true.
		assertSameParcel(new UserBook(false), UserBook.fromJson(json("{has_item:'x'}")));
		assertSameParcel(new UserBook(true), UserBook.fromJson(json("{has_item:'true'}")));
	}

	@Test
	public void bookItemReadsEveryPart() throws Exception {
		// One object with every section, including nested wrappers for Library, Discount and
		// Release.
		BookItem item = BookItem.fromJson(json("{Item:{id:1},ItemHistory:{id:2},Book:{id:9,title:'B'},"
				+ "Store:{name:'S'},Library:[{Library:{id:4,name:'L'}}],Publisher:{name:'P'},"
				+ "Category:{name:'C'},Statistic:{rating:4.5},Wishlist:{id:2},RentPricing:{id:6},"
				+ "UserBook:{has_item:true},Authors:[{id:8,name:'Au'}],"
				+ "Promotion:{Discount:{Promotion:{value:'10%'}},Release:{Promotion:{end:'x'}}},"
				+ "Queue:{id:11},Donators:[{id:12}],Catalog:{id:13}}"));
		assertEquals(1, item.getItem().getId());
		assertEquals("B", item.getBook().getTitle());
		assertEquals("S", item.getStore().getName());
		// Library is an array of wrapper objects, each holding a Library.
		assertEquals("L", item.getLibraries().get(0).getLibrary().getName());
		assertEquals("P", item.getPublisher().getName());
		assertEquals("C", item.getCategory().getName());
		assertEquals(4.5f, item.getStatistic().getRating(), 0);
		assertEquals(6, item.getRentPricing().getId());
		assertEquals("Au", item.getAuthors().get(0).getName());
		// The discount value is read from Promotion.Discount.Promotion.
		assertEquals("10%", item.getDiscount().getValue());
		assertEquals(11, item.getQueue().getId());

		item.setSelected(true);
		BookItem copied = copy(item);
		assertEquals("L", copied.getLibraries().get(0).getLibrary().getName());
		assertEquals(11, copied.getQueue().getId());
		assertEquals("10%", copied.getDiscount().getValue());
		assertTrue(copied.isSelected());
		// The author's JSON id 8 comes back through getAuthorId after copying.
		assertEquals(8, copied.getAuthors().get(0).getAuthorId());
		BookItem bookOnly = new BookItem();
		bookOnly.setBook(item.getBook());
		// A BookItem with only a book must parcel its missing parts and read them back as null.
		assertNull(copy(bookOnly).getItem());
		// items parcelled one after another each read back their own parts
		Parcel parcel = Parcel.obtain();
		item.writeToParcel(parcel, 0);
		bookOnly.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		// Each read consumes exactly one item's bytes, so the second read starts at bookOnly.
		assertEquals(1, BookItem.CREATOR.createFromParcel(parcel).getItem().getId());
		assertEquals("B", BookItem.CREATOR.createFromParcel(parcel).getBook().getTitle());
	}

	@Test
	public void bookItemStopsAtBadPartsAndSkipsEmptyOnes() throws Exception {
		// A Library object where an array is expected stops parsing: Book, read earlier, is kept,
		// and Publisher is never read.
		BookItem item = BookItem.fromJson(json("{Book:{title:'B'},Library:{id:1},Publisher:{name:'P'}}"));
		assertEquals("B", item.getBook().getTitle());
		assertNull(item.getLibraries());
		assertNull(item.getPublisher());

		// An empty Library array gives null, not an empty list, and the non-array Authors is
		// skipped without stopping, since Queue is still read.
		item = BookItem.fromJson(json("{Library:[],Authors:'none',Queue:{id:3}}"));
		assertNull(item.getLibraries());
		assertNull(item.getAuthors());
		assertEquals(3, item.getQueue().getId());

		// An empty Discount stops parsing, so Queue stays null.
		item = BookItem.fromJson(json("{Promotion:{Discount:{}},Queue:{id:3}}"));
		assertNull(item.getDiscount());
		assertNull(item.getQueue());
	}

	@Test
	public void bookItemsSortByTitle() throws Exception {
		BookItem zebra = BookItem.fromJson(json("{Book:{title:'Zebra'}}"));
		BookItem apple = BookItem.fromJson(json("{Book:{title:'apple'}}"));
		BookItem mango = BookItem.fromJson(json("{Book:{title:'Mango'}}"));
		ArrayList<BookItem> items = new ArrayList<>(Arrays.asList(apple, zebra, mango));
		Collections.sort(items);
		// Titles compare case-sensitively, so uppercase sorts before lowercase: 'M' (77) < 'Z'
		// (90) < 'a' (97).
		assertEquals(Arrays.asList(mango, zebra, apple), items);
		assertTrue(apple.compareTo(zebra) > 0);
		// Without a sort key set, items sort by title.
		assertEquals(Book.KEY_TITLE, apple.getSortBy());
		Collections.shuffle(items);
		// titleComparator gives the same order as the natural ordering, starting from a shuffled
		// list.
		Collections.sort(items, BookItem.titleComparator);
		assertEquals(Arrays.asList(mango, zebra, apple), items);
	}
}
