/*
 * Binds each User to a row with avatar, name and a follow button whose label and click action
 * follow the user's isStatusFollow flag. Clicks and reaching the end of the list are passed to one
 * listener, which makes the requests.
 */
package mam.reader.ilibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import mam.reader.ijogja.R;
import mam.reader.ilibrary.app.AksaramayaApp;
import mam.reader.ilibrary.model.user.User;

/**
 * Rows of users with a follow button. In MODE_DEFAULT the button follows a user the signed-in user
 * does not follow yet and unfollows one already followed; the listener does the request. Showing
 * the last row asks the listener for more.
 */
public class UserAdapter extends ArrayAdapter<User> {

    public static final int MODE_DEFAULT = 0;

    public interface UserAdapterListener {
        void onLoadMore();

        void onFollowClick(int position);

        void onUnfollowClick(int position);
    }

    int resource;
    /**
     * Starts at 0, which equals MODE_DEFAULT, so the button shows until setMode gives another
     * value.
     */
    int mode;
    UserAdapterListener listener;

    public UserAdapter(Context context, int resource) {
        super(context, resource);
        this.resource = resource;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setListener(UserAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        final User user = getItem(position);
        AksaramayaApp app = (AksaramayaApp) getContext().getApplicationContext();
        app.getImageLoader().displayImage(user.getAvatar(),
                (ImageView) convertView.findViewById(R.id.user_adapter_ivAvatar),
                app.getDisplayOptions(AksaramayaApp.IMAGE_TYPE_AVATAR), app.getImageLoadingListener());
        ((TextView) convertView.findViewById(R.id.user_adapter_tvName)).setText(user.getName());
        Button followButton = (Button) convertView.findViewById(R.id.user_adapter_btnFollow);
        // Any mode other than MODE_DEFAULT hides the button.
        followButton.setVisibility(mode == MODE_DEFAULT ? View.VISIBLE : View.GONE);
        followButton.setText(user.isStatusFollow() ? R.string.following : R.string.follow);
        // A new click listener is set on every bind and captures this row's user and position, so
        // a recycled view acts for the row it shows now.
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so a listener set after binding still receives clicks.
                if (listener == null)
                    return;
                // The flag is also read at click time; the adapter itself never changes it.
                if (user.isStatusFollow())
                    listener.onUnfollowClick(position);
                else
                    listener.onFollowClick(position);
            }
        });
        // Also needs a listener, and fires again on every bind of the last row.
        if (position == getCount() - 1 && listener != null)
            listener.onLoadMore();
        return convertView;
    }
}
