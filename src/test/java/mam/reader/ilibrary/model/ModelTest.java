/*
 * Checks JSON parsing, parcel round trips and page ordering for small model classes. Robolectric
 * supplies working Parcel and org.json classes, and the plain Application keeps the app's own
 * startup out of the tests. Parcels.copy both rebuilds an object and asserts that the copy writes
 * the same bytes, so a bare copy(...) call is itself a check.
 */
package mam.reader.ilibrary.model;

import static mam.reader.ilibrary.model.Parcels.copy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import mam.reader.ilibrary.model.opac.Kabupaten;
import mam.reader.ilibrary.model.opac.Provinsi;
import mam.reader.ilibrary.model.preference.FontPreference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModelTest {

	@Test
	public void bookSourcePicksKeysBySourceType() throws Exception {
		// One JSON object holds the id and name keys of all three source types; parse picks the
		// pair that matches the type argument.
		JSONObject json = new JSONObject("{_source:{book_categories_id:3,book_category_raw:'Novel',"
				+ "publishers_id:7,publisher_raw:'Pub',libraries_category_id:9,libraries_category:'Lib'}}");
		BookSource book = BookSource.parse(json, BookSource.SOURCE_BOOK);
		assertEquals(3, book.getId());
		assertEquals("Novel", book.getName());
		assertEquals("Pub", BookSource.parse(json, BookSource.SOURCE_PUBLISHER).getName());
		assertEquals(9, BookSource.parse(json, BookSource.SOURCE_LIBRARY).getId());
		// Passing the raw type 2 reads the library name.
		assertEquals("Lib", BookSource.parse(json, 2).getName());
		// With the keys absent, the id parses as 0 and the name as null.
		BookSource missing = BookSource.parse(new JSONObject(), BookSource.SOURCE_BOOK);
		assertEquals(0, missing.getId());
		assertNull(missing.getName());
	}

	@Test
	public void notesParseMissingKeysAsDefaults() throws Exception {
		// 12345678901 is above Integer.MAX_VALUE (2147483647), so the id must be read as a long;
		// user_id is given as a string.
		JSONObject json = new JSONObject("{id:12345678901,title:'T',note:'N',user_id:'4',"
				+ "elapsed_time:'2 days',chapter:'Ch',description:'D'}");
		Note note = Note.parseNote(json);
		assertEquals(12345678901L, note.getId());
		assertEquals("N", note.getNote());
		// The note's detail comes from elapsed_time.
		assertEquals("2 days", note.getDetail());
		Memo memo = Memo.parseMemo(json);
		assertEquals("D", memo.getText());
		assertEquals("T", memo.getTitle());
		// A Memo built from the same JSON takes its text from description and has no note.
		assertNull(memo.getNote());
		// An explicit JSON null title parses to null, and the missing id parses to 0.
		Note empty = Note.parseNote(new JSONObject("{title:null}"));
		assertEquals(0, empty.getId());
		assertNull(empty.getTitle());
		assertEquals("N", copy(note).getNote());
	}

	@Test
	public void parcelRoundTrips() throws Exception {
		Bookmark bookmark = copy(new Bookmark(5L, "epub", 1, 2, 3, "cap", 4));
		assertEquals(4, bookmark.getPage());
		assertEquals("cap", bookmark.getCaption());
		Chapter chapter = copy(new Chapter(1, "Title", null, 10, 20, 2));
		assertEquals(10, chapter.getPageCount());
		assertEquals(2, chapter.getLevel());
		assertEquals(7L, copy(new LastRead(7L, 3)).getBookId());
		assertEquals(9, copy(new LastRead(1L, "pdf", 2, 9)).getPage());
		assertEquals("row", copy(new TocOrBm(1, "row")).getTitle());

		Client client = new Client();
		client.setName("n");
		client.setType("t");
		client.setSortOrder(3);
		client.setMainUri("u");
		// The result is not used; copy's own byte comparison is the check for these models.
		copy(client);
		MObject mo = new MObject();
		mo.setDisplayName("d");
		mo.setId(8L);
		mo.setWebsite("w");
		mo = copy(mo);
		assertEquals(8L, mo.getId());
		assertEquals("w", mo.getWebsite());
		assertNull(mo.getEmail());
		Splash splash = new Splash();
		splash.setDate("d");
		splash.setTime("t");
		copy(splash);

		// Voucher is built straight from a parcel holding four ints, a string and an int, in the
		// order its constructor reads them.
		Parcel p = Parcel.obtain();
		p.writeInt(1);
		p.writeInt(2);
		p.writeInt(3);
		p.writeInt(4);
		p.writeString("c");
		p.writeInt(1);
		// The parcel must be rewound to position 0 before anything reads it.
		p.setDataPosition(0);
		copy(new Voucher(p));

		Kabupaten kabupaten = copy(Kabupaten.fromJson(new JSONObject().put("id", 3).put("kabupaten", "Sleman")));
		assertEquals(3, kabupaten.getId());
		assertEquals("Sleman", kabupaten.getName());
		Provinsi provinsi = new Provinsi();
		provinsi.setName("DIY");
		assertEquals("DIY", copy(provinsi).getName());

		// The parcel holds a null parcelable followed by the int 2. The font is copied, written
		// again, and read back to check that 2 still follows the null parcelable.
		p = Parcel.obtain();
		p.writeParcelable(null, 0);
		p.writeInt(2);
		p.setDataPosition(0);
		FontPreference font = copy(FontPreference.CREATOR.createFromParcel(p));
		p = Parcel.obtain();
		font.writeToParcel(p, 0);
		p.setDataPosition(0);
		p.readParcelable(null);
		assertEquals(2, p.readInt());
	}

	@Test
	public void positionsOrderByPage() {
		// compareTo returns the page difference: 12 - 30 = -18.
		assertEquals(-18, new Bookmark(1, "", 0, 0, 0, "", 12).compareTo(new Bookmark(1, "", 0, 0, 0, "", 30)));
		ArrayList<LastRead> reads = new ArrayList<>(Arrays.asList(new LastRead(1, 5), new LastRead(1, 2)));
		Collections.sort(reads);
		assertEquals(2, reads.get(0).getPage());
		// After sorting, pages are [2, 5], and comparePage gives 5 - 2 = 3.
		assertEquals(3, reads.get(1).comparePage(reads.get(0)));
	}
}
