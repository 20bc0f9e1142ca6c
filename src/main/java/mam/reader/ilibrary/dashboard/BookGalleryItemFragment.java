package mam.reader.ilibrary.dashboard;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import mam.reader.ijogja.R;
import mam.reader.ilibrary.app.AksaramayaApp;
import mam.reader.ilibrary.model.book.BookItem;

/**
 * Shows one book cover; tapping it passes the book to the host activity. bookItem is read from the
 * "bookItem" argument in onCreate, so a recreated fragment has it again; onCreateView reads its
 * cover URL.
 */
public class BookGalleryItemFragment extends Fragment implements View.OnClickListener {

    // defines the on book selected listener
    public interface OnBookSelectedListener {
        public void onBookSelected(BookItem bookItem);
    }

    AksaramayaApp app;
    BookItem bookItem;
    BookGalleryItemFragment.OnBookSelectedListener listener;
    View rootView;
    ImageView coverImage;

    /**
     * The host activity must implement OnBookSelectedListener, or the cast below throws
     * ClassCastException on attach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // get access to the application instance
        app = (AksaramayaApp) activity.getApplication();

        // the host activity receives the selected book
        listener = (BookGalleryItemFragment.OnBookSelectedListener) activity;
    }

    @Override
    public void onClick(View view) {
        // Passes bookItem as it stands, so a cover tapped before bookItem is set reports null.
        listener.onBookSelected(bookItem);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // prepare the view
        rootView = inflater.inflate(
            R.layout.book_gallery_item,
            null
        );

        // get access to the image view
        coverImage = (ImageView) rootView.findViewById(R.id.book_gallery_item_ivCover);
        coverImage.setOnClickListener(this);
        // get cover url from book
        app.getImageLoader().displayImage(
            bookItem.getBook().getCover(),
            coverImage,
            app.getDisplayOptions(AksaramayaApp.IMAGE_TYPE_COVER),
            app.getImageLoadingListener()
        );

        // return the root view
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bookItem = getArguments().getParcelable("bookItem");
    }
}
