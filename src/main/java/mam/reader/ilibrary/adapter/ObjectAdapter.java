/*
 * Binds each MObject to a recycled row. Through the app's image listener it hands finished avatars
 * to DownloadImageService, and the optional listener is asked for more when the last row binds.
 */
package mam.reader.ilibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import mam.reader.ijogja.R;
import mam.reader.ilibrary.app.AksaramayaApp;
import mam.reader.ilibrary.model.MObject;

/**
 * Rows of users, libraries and authors: avatar, name, description and whether the signed-in user
 * follows them. Showing the last row asks the LoadMoreListener for the next page.
 */
public class ObjectAdapter extends ArrayAdapter<MObject> {

    public interface LoadMoreListener {
        void onLoadMore();
    }

    int resource;
    LoadMoreListener loadMoreListener;

    public ObjectAdapter(Context context, int resource) {
        super(context, resource);
        this.resource = resource;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        MObject item = getItem(position);
        // This cast holds only when the application context is AksaramayaApp.
        AksaramayaApp app = (AksaramayaApp) getContext().getApplicationContext();
        app.getImageLoader().displayImage(item.getAvatarUrl(),
                (ImageView) convertView.findViewById(R.id.mobject_adapter_ivAvatar),
                app.getDisplayOptions(AksaramayaApp.IMAGE_TYPE_AVATAR), app.getImageLoadingListener());
        ((TextView) convertView.findViewById(R.id.mobject_adapter_tvName)).setText(item.getDisplayName());
        ((TextView) convertView.findViewById(R.id.mobject_adapter_tvDescription)).setText(item.getDescription());
        // The following label is shown when getActive is true and removed from the layout
        // otherwise, so a recycled row never keeps the previous item's state.
        convertView.findViewById(R.id.mobject_adapter_tvFollowing).setVisibility(item.getActive() ? View.VISIBLE : View.GONE);
        // Skipped while no listener is set, so rows bound before setLoadMoreListener trigger
        // nothing.
        if (position == getCount() - 1 && loadMoreListener != null)
            loadMoreListener.onLoadMore();
        return convertView;
    }
}
