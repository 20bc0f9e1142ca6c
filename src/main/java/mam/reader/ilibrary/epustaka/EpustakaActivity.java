/*
 * Shows a library's name from the parcelable "elibrary" extra and hosts a UserActionFragment that
 * loads that library's users, keyed by the library id. The fragment reports its total through
 * onPageLoaded, which writes it into the count view.
 */
package mam.reader.ilibrary.epustaka;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import mam.reader.ijogja.R;
import mam.reader.ilibrary.bookdetail.UserActionFragment;
import mam.reader.ilibrary.model.elibrary.ELibrary;

/**
 * A library's page, opened with its "elibrary": its name and the users who follow it.
 */
public class EpustakaActivity extends FragmentActivity implements UserActionFragment.PageCallback {

    /**
     * Assigned in onCreate before the fragment is added, so onPageLoaded finds it set.
     */
    TextView countView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epustaka);
        countView = (TextView) findViewById(R.id.epustaka_tvCount);
        // Required: without the extra this is null and the next line throws.
        ELibrary elibrary = getIntent().getParcelableExtra("elibrary");
        ((TextView) findViewById(R.id.epustaka_tvName)).setText(elibrary.getLibrary().getName());

        // Only on a first start; after recreation the fragment manager restores the existing
        // fragment, and adding again would stack a second one.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putInt(UserActionFragment.EXTRA_LOAD_WHAT, UserActionFragment.LOAD_LIBRARY_USERS);
            args.putInt(UserActionFragment.EXTRA_KEY, elibrary.getLibrary().getId());
            UserActionFragment fragment = new UserActionFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.epustaka_content, fragment).commit();
        }
    }

    @Override
    public void onPageLoaded(int totalCount, int type) {
        // The type is ignored here; the total is always labelled as followers.
        countView.setText(getString(R.string.followers_count, totalCount));
    }
}
