/*
 * Binds DonationBook items to rows of whichever layout the caller passes in, such as a fully
 * editable row or a compact summary row. Views that a layout lacks come back null from
 * findViewById, so every field except the title is filled only when its view exists. The edit and
 * delete buttons forward the row's book to a DonationBookListener, which is taken from the hosting
 * activity only for the donation_book_adapter layout.
 */
package mam.reader.ilibrary.donation;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import mam.reader.ijogja.R;
import mam.reader.ilibrary.app.AksaramayaApp;
import mam.reader.ilibrary.model.donation.DonationBook;
import mam.reader.ilibrary.util.CurrencyFormatter;
import mam.reader.ilibrary.view.MocoButton;
import mam.reader.ilibrary.view.MocoTextView;

public class DonationBookAdapter extends ArrayAdapter<DonationBook> {
    /**
     * Shared across getView calls; it points at the holder of the row being bound right now.
     */
    DonationBookViewHolder holder;
    AksaramayaApp app;
    /**
     * Decides which row layout gets inflated and how the quantity line is worded.
     */
    int layoutResId;
    /**
     * Assigned only when the layout is donation_book_adapter; for other layouts it stays null.
     */
    DonationBookListener listener;

    public DonationBookAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        // The context must be an Activity whose application is AksaramayaApp, or these casts throw
        // ClassCastException.
        app = (AksaramayaApp) ((Activity) context).getApplication();
        this.layoutResId = layoutResId;

        if (this.layoutResId == R.layout.donation_book_adapter) {
            // With this layout, the hosting activity has to implement DonationBookListener.
            listener = (DonationBookListener) context;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) { // if it's not recycled, initialize some attributes
            // Inflates the layout chosen in the constructor, so the set of child views that exist
            // depends on that layout.
            convertView = LayoutInflater.from(getContext()).inflate(layoutResId, null);

            holder = new DonationBookViewHolder();
            holder.coverView = (ImageView) convertView.findViewById(R.id.donation_book_adapterivCover);
            holder.titleView = (MocoTextView) convertView.findViewById(R.id.donation_book_adapter_tvBookTitle);
            holder.authorView = (MocoTextView) convertView.findViewById(R.id.donation_book_adapter_tvAuthor);
            holder.copyQtyView = (MocoTextView) convertView.findViewById(R.id.donation_book_adapter_tvCopyQty);
            holder.totalView = (MocoTextView) convertView.findViewById(R.id.donation_book_adapter_tvTotal);
            holder.toEpustakaView = (MocoTextView) convertView.findViewById(R.id.donation_book_adapter_tvToEpustaka);

            holder.editButton = (MocoButton) convertView.findViewById(R.id.donation_book_adapter_btnEdit);
            holder.deleteButton = (MocoButton) convertView.findViewById(R.id.donation_book_adapter_btnDelete);

            convertView.setTag(holder);
        } else {
            holder = (DonationBookViewHolder) convertView.getTag();
        }

        final DonationBook book = getItem(position);
        // This check and the ones after it skip views that the current layout does not contain.
        if (holder.coverView != null) {
            // The cover is loaded asynchronously through the app's shared image loader, using its
            // cover display options.
            app.getImageLoader().displayImage(book.getCoverUrl(), holder.coverView,
                    app.getDisplayOptions(AksaramayaApp.IMAGE_TYPE_COVER), app.getImageLoadingListener());
        }

        holder.titleView.setText(book.getTitle());

        if (holder.authorView != null) {
            holder.authorView.setText(book.getAuthor());
        }

        if (holder.copyQtyView != null) {
            // The editable layout ends the line with " = " so the total view reads as its result,
            // for example "2 Copy x 50000 = ".
            if (layoutResId == R.layout.donation_book_adapter) {
                holder.copyQtyView.setText(book.getCopyQty() + " Copy x " + book.getPrice() + " = ");
            } else {
                holder.copyQtyView.setText(book.getCopyQty() + " Copy x " + book.getPrice());
            }
        }

        if (holder.totalView != null) {
            // The total is the copy count times the price, for example 2 × 50000 = 100000,
            // formatted by CurrencyFormatter.
            holder.totalView.setText(CurrencyFormatter.format(book.getCopyQty() * book.getPrice()));
        }

        if (holder.toEpustakaView != null) {
            holder.toEpustakaView.setText("To " + book.getEpustakaName());
        }

        if (holder.editButton != null) {
            // A new click listener is set on every bind, so a recycled button reports the book at
            // its current position rather than an earlier one.
            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onEdit(book);
                }
            });
        }

        if (holder.deleteButton != null) {
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDelete(book);
                }
            });
        }

        return convertView;
    }

    class DonationBookViewHolder {
        ImageView coverView;
        MocoTextView titleView, authorView, copyQtyView, totalView, toEpustakaView;
        MocoButton editButton, deleteButton;
    }

    /**
     * Implemented by the activity that hosts the editable layout; the adapter calls it when a
     * row's edit or delete button is pressed.
     */
    public interface DonationBookListener {
        void onEdit(DonationBook donationBook);

        void onDelete(DonationBook donationBook);
    }
}
