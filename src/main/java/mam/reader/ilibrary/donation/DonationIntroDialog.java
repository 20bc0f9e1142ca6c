/*
 * Builds a one-button alert from fixed string resources and keeps no state of its own, so the
 * fragment manager can rebuild it from the class alone.
 */
package mam.reader.ilibrary.donation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import mam.reader.ijogja.R;

/**
 * Shown on the first visit of the donation screen: how donating a book works.
 */
public class DonationIntroDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The OK button has no listener, so pressing it only dismisses the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.donation_intro_title)
                .setMessage(R.string.donation_intro_text)
                .setPositiveButton(R.string.donation_intro_ok, null)
                .create();
    }
}
