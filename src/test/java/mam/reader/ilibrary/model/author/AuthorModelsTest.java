/*
 * Checks that Author and AuthorProfile parse from JSON and that Author survives a parcel round
 * trip. The profile cases show which sections are read when some are missing or have the wrong
 * JSON type.
 */
package mam.reader.ilibrary.model.author;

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
public class AuthorModelsTest {

	@Test
	public void authorParsesAndParcelsWithFollowFlag() throws Exception {
		// The id is above the int range, and status_follow is a JSON boolean.
		Author author = Author.fromJson(new JSONObject("{id:9876543210,name:'N',about:'A',address:'Ad',"
				+ "bank_name:'B',user_id:7,url_profile:'u',status_follow:true}"));
		assertEquals(9876543210L, author.getAuthorId());
		assertEquals("A", author.getAbout());
		assertTrue(author.isStatusFollow());
		Author copied = copy(author);
		assertEquals("Ad", copied.getAddress());
		assertTrue(copied.isStatusFollow());
		// The string 'yes' does not set the follow flag.
		assertFalse(Author.fromJson(new JSONObject("{status_follow:'yes'}")).isStatusFollow());
		assertNull(Author.fromJson(new JSONObject()).getName());
	}

	@Test
	public void profileReadsSectionsAndStopsAtBadOne() throws Exception {
		// Both "authors" and "Author" are present, and the lowercase section supplies the name
		// "A".
		AuthorProfile profile = AuthorProfile.fromJson(new JSONObject("{authors:{name:'A'},Author:{name:'B'},"
				+ "User:{id:3},Badge:{name:'Gold'},Statistic:{total_books:2},Book:[{title:'T'}],"
				+ "UserFollowing:{id:1,user_id:9876543210,total_followers:5}}"));
		assertEquals("A", profile.getAuthor().getName());
		assertEquals(3, profile.getUser().getId());
		assertEquals(5, profile.getFollowing().getTotalFollowers());
		// With only "Author" present, that section is used.
		assertEquals("B", AuthorProfile.fromJson(new JSONObject("{Author:{name:'B'}}")).getAuthor().getName());

		// A non-object "authors" stops parsing, so no later section is read and both author and
		// user stay null.
		profile = AuthorProfile.fromJson(new JSONObject("{authors:'x',Author:{name:'B'},User:{id:3}}"));
		assertNull(profile.getAuthor());
		assertNull(profile.getUser());
		// A "Book" object where an array is expected stops parsing after User was read, so
		// UserFollowing is never reached.
		profile = AuthorProfile.fromJson(new JSONObject("{User:{id:3},Book:{},UserFollowing:{total_followers:5}}"));
		assertEquals(3, profile.getUser().getId());
		assertNull(profile.getFollowing());
	}
}
