/*
 * Shows the user's current badge with an avatar and lists the achievements needed for the next
 * badge, marking each as reached or not. onCreate reads the "avatar", "badge" and "badges" extras
 * and treats the badges list as an ordered ladder of at least three entries. Matching the third
 * entry hides all progress views. Matching the first shows the second's achievements, and any
 * other code hides the bookworm row and shows the third's achievements. AchievementAdapter turns
 * each Achievement into a row with a check or circle icon and its name.
 */
package mam.reader.ilibrary.dashboard;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;

import mam.reader.ijogja.R;
import mam.reader.ilibrary.app.AksaramayaApp;
import mam.reader.ilibrary.model.user.Achievement;
import mam.reader.ilibrary.model.user.Badge;
import mam.reader.ilibrary.view.MocoButton;
import mam.reader.ilibrary.view.MocoTextView;

public class BadgeDetailAct extends AppCompatActivity {

    AksaramayaApp app;
    MocoButton badgeButton;
    View bookwormBadge, socializerBadge, bookwormLine, socializerLine;

    public void back(View v) {
        finish();
    }

    class AchievementViewHolder {
        MocoTextView title;
        ImageView indicator;
    }

    class AchievementAdapter extends ArrayAdapter<Achievement> {

        public AchievementAdapter(Context context, int resource) {
            super(context, resource);
        }

        /**
         * Shared holder field; getView overwrites it on every call, so it only refers to the row
         * being bound at that moment.
         */
        AchievementViewHolder holder;
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when the list has no recycled view to hand back; the holder
            // is kept in the view's tag so its findViewById lookups run once per row view.
            if(convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.achievement_adapter, null);

                holder = new AchievementViewHolder();
                holder.indicator = (ImageView)convertView.findViewById(R.id.achievement_ivIndicator);
                holder.title = (MocoTextView)convertView.findViewById(R.id.achievement_tvAchievement);

                convertView.setTag(holder);
            }

            holder = (AchievementViewHolder)convertView.getTag();
            Achievement item = getItem(position);
            // Reached achievements get the check drawable and all others the circle drawable; both
            // branches set an image because a recycled row may still show the previous item's
            // icon.
            holder.indicator.setImageResource(item.isReached() ? R.drawable.chekstats : R.drawable.ic_circle_badges);
            holder.title.setText(item.getName());

            return convertView;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.badge_detail);

        // get access to the application instance
        app = (AksaramayaApp) this.getApplication();

        // setup views
        String avatarUrl = getIntent().getStringExtra("avatar");
        ImageView avatarView = (ImageView) findViewById(R.id.badge_detail_ivAvatar);
        // A null or empty URL skips loading, leaving whatever image the layout gives the avatar
        // view.
        if (avatarUrl != null && avatarUrl.length() > 0)
            app.getImageLoader().displayImage(avatarUrl, avatarView, app.getDisplayOptions(AksaramayaApp.IMAGE_TYPE_AVATAR), app.getImageLoadingListener());

        badgeButton = (MocoButton) findViewById(R.id.badge_detail_btnUserBadge);
        bookwormBadge = findViewById(R.id.badge_detail_badgeBookworm);
        bookwormLine = findViewById(R.id.badge_detail_badgeBookwormLine);
        socializerBadge = findViewById(R.id.badge_detail_badgeSocializer);
        socializerLine = findViewById(R.id.badge_detail_badgeSocializerLine);

        Badge badge = getIntent().getExtras().getParcelable("badge");
        badgeButton.setText(getResources().getString(R.string.you_are) + " " + badge.getName());

        //set achievements data
        ArrayList<Badge> badges = getIntent().getParcelableArrayListExtra("badges");
        ListView lvAchievements = (ListView) findViewById(R.id.badge_detail_lvAchievements);
        AchievementAdapter adapter = new AchievementAdapter(this, R.layout.achievement_adapter);
        lvAchievements.setAdapter(adapter);

        // Codes compare ignoring case, so "ab" and "AB" count as equal. When the current badge is
        // the third entry there is no next badge, so both badge rows, their lines and the list are
        // hidden.
        if(badge.getCode().equalsIgnoreCase(badges.get(2).getCode())) {
            bookwormBadge.setVisibility(View.GONE);
            socializerBadge.setVisibility(View.GONE);
            bookwormLine.setVisibility(View.GONE);
            socializerLine.setVisibility(View.GONE);
            lvAchievements.setVisibility(View.GONE);
        }
        else {
            Badge nextBadge;
            // For the first badge the next one is the second entry and both badge rows stay
            // visible; any other code, including one found in none of the entries, takes the else
            // branch.
            if(badge.getCode().equalsIgnoreCase(badges.get(0).getCode())) {
                nextBadge = badges.get(1);
            } else {
                bookwormBadge.setVisibility(View.GONE);
                bookwormLine.setVisibility(View.GONE);
                nextBadge = badges.get(2);
            }
            // The adapter was attached empty above; adding the next badge's achievements here
            // fills the list.
            adapter.addAll(nextBadge.getAchievements());
        }
    }
}
