/*
 * Checks the badge screen, which is built from a chosen badge and the full list of badges. No
 * server is involved; each screen is opened from an intent carrying both extras. The tests read
 * the button text and the listed achievements, which belong to the badge after the chosen one in
 * the list. They also check which badge images and lists are hidden.
 */
package mam.reader.ilibrary.dashboard;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mam.reader.ijogja.R;
import mam.reader.ilibrary.model.user.Achievement;
import mam.reader.ilibrary.model.user.Badge;

@RunWith(RobolectricTestRunner.class)
public class BadgeDetailActTest {

    static Badge badge(String code, String name, String... achievements) {
        // Each achievement gets only a name. The list is set before any are added, so
        // getAchievements is never null here.
        Badge badge = new Badge();
        badge.setCode(code);
        badge.setName(name);
        badge.setAchievements(new ArrayList<Achievement>());
        for (String a : achievements) {
            Achievement achievement = new Achievement();
            achievement.setName(a);
            badge.getAchievements().add(achievement);
        }
        return badge;
    }

    static BadgeDetailAct open(Badge badge, ArrayList<Badge> badges) {
        // Both extras are Parcelable, so the badges reach the screen through the intent.
        return Robolectric.buildActivity(BadgeDetailAct.class, new Intent()
                .putExtra("badge", badge).putParcelableArrayListExtra("badges", badges)).setup().get();
    }

    @Test
    public void showsBadgeAndNextAchievementsTopBadgeHidesList() {
        ArrayList<Badge> badges = new ArrayList<>();
        badges.add(badge("reader", "Pembaca"));
        badges.add(badge("bookworm", "Kutu Buku", "Baca 10 buku", "Tulis 5 ulasan"));
        badges.add(badge("socializer", "Sosialita", "Ikuti 20 orang"));

        BadgeDetailAct first = open(badges.get(0), badges);
        assertEquals("Kamu adalah Pembaca", first.badgeButton.getText().toString());
        ListView list = first.findViewById(R.id.badge_detail_lvAchievements);
        // The first badge shows the two achievements of the second badge, in their order.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Tulis 5 ulasan", ((TextView) row.findViewById(R.id.achievement_tvAchievement)).getText().toString());

        BadgeDetailAct second = open(badges.get(1), badges);
        // Opening the second badge hides bookwormBadge and lists the single achievement of the
        // third.
        assertEquals(View.GONE, second.bookwormBadge.getVisibility());
        assertEquals("Ikuti 20 orang", ((Achievement) ((ListView) second.findViewById(R.id.badge_detail_lvAchievements))
                .getAdapter().getItem(0)).getName());

        BadgeDetailAct top = open(badges.get(2), badges);
        // The last badge has no next one, so the whole list is hidden.
        assertEquals(View.GONE, top.findViewById(R.id.badge_detail_lvAchievements).getVisibility());
        assertEquals(View.GONE, top.socializerBadge.getVisibility());
    }
}
