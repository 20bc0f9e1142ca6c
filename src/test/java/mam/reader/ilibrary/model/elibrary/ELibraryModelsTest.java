/*
 * Checks how ELibrary.fromJson splits one JSON object into its Library, Config, Statistic and
 * LibraryBookUser parts, and that these parts survive a Parcel round trip through Parcels.copy.
 * The second test shows that reading goes section by section: a null section leaves its part null,
 * and an unreadable one ends reading while the parts read before it are kept.
 */
package mam.reader.ilibrary.model.elibrary;

import static mam.reader.ilibrary.model.Parcels.copy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ELibraryModelsTest {

	@Test
	public void eLibraryReadsEverySectionAndParcels() throws Exception {
		ELibrary e = ELibrary.fromJson(new JSONObject("{Library:{id:4,name:'L',about:'A',fax:'F',logo:'logo.png',"
				+ "avatar:'avatar.png',is_member:'true',status_follow:'no',available_copy:3,category_name:'C'},"
				+ "Config:{'Library.MaxDaysBorrow':7,'Library.isFree':1,'Library.MembershipCharge':5000,"
				+ "'Library.AllowPoinChargeJoin':1,'Library.AllowUniqueCodeJoin':2},"
				+ "Book:{total_books:12,title:'ignored'},Statistic:{total_members:9},"
				+ "University:{id:2,name:'U',address:'Ad'},"
				+ "Collection:{id:6,type:'t',qty:2,end:'e',modified:'m'},"
				+ "LibraryBookUser:{available_qty:1,holded_qty:2,borrowed_qty:3}}"));
		Library library = e.getLibrary();
		// With both logo and avatar given, getLogo returns the avatar; the last two lines of the
		// test show that logo is used when it stands alone and that a missing one gives null.
		assertEquals("avatar.png", library.getLogo());
		// is_member arrives as the string 'true' and still reads as a member, while status_follow
		// 'no' reads as not following.
		assertTrue(library.isMember());
		assertFalse(library.isFollowing());
		assertEquals(3, library.getAvailableCopy());
		assertEquals(5000, e.getConfig().getMembershipCharge());
		assertTrue(e.getConfig().isAllowPoinChargeJoin());
		// Join flags are true only for 1, so AllowUniqueCodeJoin with 2 reads false.
		assertFalse(e.getConfig().isAllowUniqueCodeJoin());
		assertEquals(9, e.getStatistic().getTotalMembers());
		// has_member is absent from LibraryBookUser, so hasMember is false.
		assertFalse(e.getLibraryBookUser().hasMember());

		ELibrary copied = copy(e);
		assertEquals("C", copied.getLibrary().getCategoryName());
		assertEquals("A", copied.getLibrary().getAbout());
		assertEquals(5000, copied.getConfig().getMembershipCharge());
		library.setFollowing(true);
		assertTrue(copy(library).isFollowing());
		// An ELibrary built with a null config still has a null config after the round trip.
		assertNull(copy(new ELibrary(library, 2, null)).getConfig());
		assertNull(Library.fromJson(new JSONObject("{name:'x'}")).getLogo());
		assertEquals("l", Library.fromJson(new JSONObject("{logo:'l'}")).getLogo());
	}

	@Test
	public void eLibrarySkipsNullSectionsAndStopsAtBadOne() throws Exception {
		ELibrary e = ELibrary.fromJson(new JSONObject("{Library:null,Config:{'Library.MembershipCharge':1},"
				+ "Book:{},Statistic:{total_members:9}}"));
		assertNull(e.getLibrary());
		assertEquals(1, e.getConfig().getMembershipCharge());
		// The empty Book section cannot be read, so Statistic after it stays null while Config
		// before it is kept.
		assertNull(e.getStatistic());
		e = ELibrary.fromJson(new JSONObject("{LibraryBookUser:{has_member:true}}"));
		assertTrue(e.getLibraryBookUser().hasMember());
	}
}
