/*
 * Covers UserData.fromJson, which collects User, Customer, Student, Badge, Statistic,
 * UserFollowing and Badges sections, and the Parcel round trips of User, Badge and Achievement
 * through Parcels.copy and Badge.CREATOR. The tests show that a section which cannot be read ends
 * reading, leaving later parts null, and that some empty lists come back as null.
 */
package mam.reader.ilibrary.model.user;

import static mam.reader.ilibrary.model.Parcels.copy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserModelsTest {

	@Test
	public void userDataReadsEverySection() throws Exception {
		UserData data = UserData.fromJson(new JSONObject("{User:{id:1,sugested_friend_id:9,name:'N',"
				+ "status_follow:'maybe',total_copy:2},Customer:{id:2,name:'C'},Student:[{library_id:4,nim:'n'}],"
				+ "Badge:{name:'B'},Statistic:{total_books:3},UserFollowing:{total_followers:5},"
				+ "Badges:[{Badge:{name:'X'},Achievement:[{name:'a',has_reached:true},7,{name:'b'}]},{Other:{}}]}"));
		// sugested_friend_id 9 takes the place of id 1 as the user id; a status_follow of 'maybe'
		// reads false.
		assertEquals(9, data.getUser().getId());
		assertFalse(data.getUser().isStatusFollow());
		assertEquals(4, data.getStudents().get(0).getLibraryId());
		assertEquals("B", data.getBadge().getName());
		// The single Badge section carries no achievements, so its list is null.
		assertNull(data.getBadge().getAchievements());
		assertEquals(3, data.getStatistic().getTotalBooks());
		assertEquals(5, data.getUserFollowing().getTotalFollowers());
		assertEquals(2, data.getBadges().size());
		// A Badges entry without a Badge section becomes a null element; in the first entry the
		// number 7 among the achievements is skipped and the missing has_reached reads false.
		assertNull(data.getBadges().get(1));
		ArrayList<Achievement> achievements = data.getBadges().get(0).getAchievements();
		assertEquals(2, achievements.size());
		assertTrue(achievements.get(0).isReached());
		assertFalse(achievements.get(1).isReached());

		data = UserData.fromJson(new JSONObject("{User:{id:1},Student:[],Badge:{name:'B'}}"));
		// An empty Student array yields null students, but reading goes on to Badge.
		assertNull(data.getStudents());
		assertEquals("B", data.getBadge().getName());
		data = UserData.fromJson(new JSONObject("{User:{id:1},Student:{},Badge:{name:'B'}}"));
		assertEquals(1, data.getUser().getId());
		// A Student object instead of an array ends reading after User, so Badge stays null.
		assertNull(data.getBadge());
		assertTrue(UserData.fromJson(new JSONObject("{Badges:[]}")).getBadges().isEmpty());
		assertNull(Badge.fromJson(new JSONObject("{Badge:{name:'B'}}")).getAchievements());
		// Achievement alone, without a Badge section, gives no badge.
		assertNull(Badge.fromJson(new JSONObject("{Achievement:[]}")));
	}

	@Test
	public void usersAndBadgesParcel() throws Exception {
		User user = User.fromJson(new JSONObject("{id:3,username:'u',name:'N',about:'A',balance:100,"
				+ "phone:'p',status_follow:true,total_copy:4,badge_name:'t'}"));
		// token is not in the JSON and stays null through the copy.
		assertNull(user.getToken());
		User copied = copy(user);
		assertEquals("A", copied.getAbout());
		assertTrue(copied.isStatusFollow());
		assertEquals(4, copied.getTotalCopy());
		assertNull(copied.getToken());

		Badge badge = Badge.fromJson(new JSONObject("{Badge:{id:1,code:'c',name:'B',icon:'i'},"
				+ "Achievement:[{id:2,code:'x',name:'a',badge_id:1,has_reached:true}]}"));
		Badge badgeCopy = copy(badge);
		assertEquals("c", badgeCopy.getCode());
		assertTrue(badgeCopy.getAchievements().get(0).isReached());
		assertEquals("a", copy(badge.getAchievements().get(0)).getName());
		// fromJsonBasic reads only the badge fields, so its copy has no achievements.
		assertNull(copy(Badge.fromJsonBasic(new JSONObject("{name:'B'}"))).getAchievements());

		// An empty achievement list written to a Parcel reads back as null.
		badge.setAchievements(new ArrayList<Achievement>());
		Parcel p = Parcel.obtain();
		badge.writeToParcel(p, 0);
		p.setDataPosition(0);
		assertNull(Badge.CREATOR.createFromParcel(p).getAchievements());
	}
}
