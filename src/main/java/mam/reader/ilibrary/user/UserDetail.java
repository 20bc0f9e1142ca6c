/*
 * Picks what a UserActionFragment loads from the intent: an author's fans keyed by the "author"
 * extra by default, or the followers or followings of the parcelled "user". The fragment reports
 * its total through onPageLoaded, which chooses the count label by the load type. When the shown
 * id matches the stored signed-in id the password button appears, and a change reported by
 * EditPasswordDialog signs the user out.
 */
package mam.reader.ilibrary.user;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import mam.reader.ijogja.R;
import mam.reader.ilibrary.app.AksaramayaApp;
import mam.reader.ilibrary.bookdetail.UserActionFragment;
import mam.reader.ilibrary.dashboard.EditPasswordDialog;
import mam.reader.ilibrary.model.user.User;
import mam.reader.ilibrary.util.PrefKeys;

/**
 * A user's page: name, badge and followers. Opened with "loadwhat" LOAD_USER and the "user", with
 * "loadwhat" UserActionFragment.LOAD_MIXED and the "user": what that user follows, or
 * (AksaramayaApp.openAuthor) with an "author" id: that author's fans.
 * On the signed-in user's own page the password can be changed, which signs the user out.
 */
public class UserDetail extends FragmentActivity implements UserActionFragment.PageCallback,
        EditPasswordDialog.OnPasswordChangedListener {

    /**
     * Value of the "loadwhat" extra; any value other than this and LOAD_MIXED loads author fans.
     */
    public static final int LOAD_USER = 1;

    AksaramayaApp app;
    TextView countView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (AksaramayaApp) getApplication();
        setContentView(R.layout.user_detail);
        countView = (TextView) findViewById(R.id.user_detail_tvCount);

        int loadWhat = UserActionFragment.LOAD_AUTHOR_FANS;
        // In the author case name and badge are never set.
        int key = getIntent().getIntExtra("author", 0);
        int mode = getIntent().getIntExtra("loadwhat", 0);
        if (mode == LOAD_USER || mode == UserActionFragment.LOAD_MIXED) {
            User user = getIntent().getParcelableExtra("user");
            // LOAD_USER becomes LOAD_USER_FOLLOWERS for the fragment; LOAD_MIXED is passed through
            // unchanged.
            loadWhat = mode == LOAD_USER ? UserActionFragment.LOAD_USER_FOLLOWERS : UserActionFragment.LOAD_MIXED;
            key = user.getId();
            ((TextView) findViewById(R.id.user_detail_tvName)).setText(user.getName());
            ((TextView) findViewById(R.id.user_detail_tvBadge)).setText(getIntent().getStringExtra("badge"));
            // The stored id is a string, so the int is converted to compare: id 42 shows the
            // button only when the preference holds "42".
            if (String.valueOf(key).equals(app.getPreferences().getString(PrefKeys.userIdKey, "")))
                findViewById(R.id.user_detail_btnEditPassword).setVisibility(View.VISIBLE);
        }

        // Only on first creation; a recreated activity keeps its restored fragment.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putInt(UserActionFragment.EXTRA_LOAD_WHAT, loadWhat);
            args.putInt(UserActionFragment.EXTRA_KEY, key);
            UserActionFragment fragment = new UserActionFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.user_detail_content, fragment).commit();
        }
    }

    public void editPassword(View v) {
        new EditPasswordDialog().show(getSupportFragmentManager(), "editPassword");
    }

    @Override
    public void onPageLoaded(int totalCount, int type) {
        // The label follows the type reported back, not the mode chosen here: LOAD_USER_FOLLOWERS
        // and any other unlisted type show followers.
        countView.setText(getString(type == UserActionFragment.LOAD_AUTHOR_FANS ? R.string.fans_count
                : type == UserActionFragment.LOAD_MIXED ? R.string.following_count : R.string.followers_count, totalCount));
    }

    @Override
    public void onPasswordChanged() {
        // Nothing else is done after the change; the session simply ends.
        app.logout();
    }
}
