/*
 * Dialog shown after a donation succeeds, offering either to add more books or to move on. The
 * host activity must implement DonationSucceedListener, because onAttach casts it. The add-more
 * button opens the donation books through the app and leaves both the dialog and host open, while
 * the other button notifies the host, dismisses the dialog and finishes the host activity.
 */
package mam.reader.ilibrary.donation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import mam.reader.ijogja.R;
import mam.reader.ilibrary.app.AksaramayaApp;
import mam.reader.ilibrary.view.MocoButton;

public class DonationSucceedDialog extends DialogFragment implements View.OnClickListener {
	
	public interface DonationSucceedListener {
		public void onDialogDismissed();
	}
	
	DonationSucceedListener listener;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException when the host activity does not implement
		// DonationSucceedListener.
		listener = (DonationSucceedListener) activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.donation_succeed_dialog_btnAddMore) {
			((AksaramayaApp) getActivity().getApplication()).openDonationBooks(getActivity());
		} else {
			listener.onDialogDismissed();
			dismiss();
			getActivity().finish();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.donation_succeed_dialog, null);
		builder.setView(view);
		
		MocoButton btnAddMore = (MocoButton) view.findViewById(R.id.donation_succeed_dialog_btnAddMore);
		MocoButton btnNext = (MocoButton) view.findViewById(R.id.donation_succeed_dialog_btnNext);
		
		btnAddMore.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		
		return builder.create();
	}

}
