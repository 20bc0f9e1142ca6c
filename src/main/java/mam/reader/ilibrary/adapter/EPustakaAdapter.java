/*
 * Shows each ELibrary as a row with its library's name, address and logo, plus a radio button
 * bound to the item's own selected flag, so the selection lives in the items and not in the views.
 * setSelected and getSelected walk the whole list, and binding the last row calls the host's
 * loadMore.
 */
package mam.reader.ilibrary.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;

import mam.reader.ijogja.R;
import mam.reader.ilibrary.app.AksaramayaApp;
import mam.reader.ilibrary.model.elibrary.ELibrary;
import mam.reader.ilibrary.model.elibrary.Library;
import mam.reader.ilibrary.view.MocoTextView;

/**
 * Lists libraries (ePustaka) to choose one from. At most one item is selected; showing the last
 * item asks the host, an EPustakaListener, for more.
 */
public class EPustakaAdapter extends ArrayAdapter<ELibrary> {

    public interface EPustakaListener {
        void loadMore();
    }

    AksaramayaApp app;
    int layoutResId;
    EPustakaListener listener;

    public EPustakaAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        // The context must be an Activity whose application is AksaramayaApp and which implements
        // EPustakaListener; otherwise these casts throw ClassCastException.
        app = (AksaramayaApp) ((Activity) context).getApplication();
        this.layoutResId = layoutResId;
        listener = (EPustakaListener) context;
    }

    /**
     * Selects the item at position and clears the others; a position outside the list clears
     * the selection.
     */
    public void setSelected(int position) {
        for (int i = 0; i < getCount(); i++) {
            getItem(i).setSelected(i == position);
        }
        // Rebinds the rows so the radio buttons follow the new flags.
        notifyDataSetChanged();
    }

    /** The selected item, or null when none is. */
    public ELibrary getSelected() {
        for (int i = 0; i < getCount(); i++) {
            // Returns the first flagged item in list order; setSelected keeps at most one item
            // flagged.
            if (getItem(i).isSelected()) {
                return getItem(i);
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        }

        ELibrary elibrary = getItem(position);
        Library library = elibrary.getLibrary();
        ((MocoTextView) convertView.findViewById(R.id.epustaka_adapter_tvName)).setText(library.getName());
        ((MocoTextView) convertView.findViewById(R.id.epustaka_adapter_tvAddress)).setText(library.getAddress());
        ((RadioButton) convertView.findViewById(R.id.epustaka_adapter_rbSelected)).setChecked(elibrary.isSelected());
        app.getImageLoader().displayImage(library.getLogo(),
                (ImageView) convertView.findViewById(R.id.epustaka_adapter_ivLogo),
                app.getDisplayOptions(AksaramayaApp.IMAGE_TYPE_AVATAR));

        // Fires on every bind of the last position, so scrolling back over that row calls loadMore
        // again.
        if (position == getCount() - 1) {
            listener.loadMore();
        }
        return convertView;
    }
}
