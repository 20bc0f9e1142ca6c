/*
 * Shows step 1 of the donation checkout: the box total, the pledged books in a list under a
 * header, and a spinner of payment methods headed by a prompt entry. The donation comes from the
 * "donation" argument. The order button passes it, with the chosen method, to the host activity
 * through OrderListener.
 */
package mam.reader.ilibrary.donation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import mam.reader.ijogja.R;
import mam.reader.ilibrary.app.AksaramayaApp;
import mam.reader.ilibrary.model.donation.Donation;
import mam.reader.ilibrary.model.donation.DonationBook;
import mam.reader.ilibrary.model.donation.DonationPaymentMethod;
import mam.reader.ilibrary.util.CurrencyFormatter;
import mam.reader.ilibrary.view.MocoButton;
import mam.reader.ilibrary.view.MocoTextView;

public class DonationBoxFragment extends Fragment implements View.OnClickListener {

    AksaramayaApp app;
    Donation donation;
    MocoTextView tvTotal;
    Spinner paymentSpinner;
    MocoButton orderButton;
    ListView bookList;
    DonationBookAdapter bookAdapter;
    OrderListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        app = (AksaramayaApp) ((Activity)context).getApplication();
        // The host must implement OrderListener, or this cast throws ClassCastException when the
        // fragment attaches.
        listener = (OrderListener) context;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires the "donation" argument; without it donation is null and the total line below
        // throws.
        donation = (Donation) getArguments().getParcelable("donation");
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.donation_box_fragment, null);
        bookList = v.findViewById(R.id.donation_box_fragment_lvBooks);
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.donation_box_fragment_header, null);
        bookList.addHeaderView(header);
        tvTotal = v.findViewById(R.id.donation_box_fragment_tvTotal);
        paymentSpinner = v.findViewById(R.id.donation_box_fragment_spinPayment);
        orderButton = v.findViewById(R.id.donation_box_fragment_btnOrder);

        tvTotal.setText(CurrencyFormatter.format(donation.getTotal()));

        if (donation.getPaymentMethods() != null && donation.getPaymentMethods().size() > 0) {
            // One slot more than the methods so the prompt sits at 0: two methods give prompt,
            // first, second, and spinner position 2 maps to method index 1.
            String[] paymentString = new String[donation.getPaymentMethods().size() + 1];
            paymentString[0] = "Pilih metode transaksi";
            int count = 1;
            for (DonationPaymentMethod dpm : donation.getPaymentMethods()) {
                paymentString[count] = dpm.getName();
                count++;
            }
            ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.simple_text, R.id.simple_text_text, paymentString);
            paymentSpinner.setAdapter(adapter);
        }

        if (donation.getBooks() != null && donation.getBooks().size() > 0) {
            // The adapter is created only when books exist; otherwise the list shows just its
            // header.
            bookAdapter = new DonationBookAdapter(getActivity(), R.layout.donation_book_adapter);
            for (DonationBook db : donation.getBooks()) {
                bookAdapter.add(db);
            }
            bookList.setAdapter(bookAdapter);
        }

        orderButton.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        if (v == orderButton) {
            // position 0 is the prompt; -1 means the spinner has no items
            if (paymentSpinner.getSelectedItemPosition() <= 0) {
                app.showMessage("Anda belum memilih metode transaksi");
            } else {
                listener.onOrder(donation, donation.getPaymentMethods().get(paymentSpinner.getSelectedItemPosition()-1));
            }
        }
    }

    /**
     * Implemented by the host activity to take over once a method is chosen.
     */
    public interface OrderListener {
        void onOrder(Donation donation, DonationPaymentMethod method);
    }
}
