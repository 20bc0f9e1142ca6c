/*
 * Shows the credit-payment confirmation step inside the host activity; its only button ends that
 * activity.
 */
package mam.reader.ilibrary.donation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import mam.reader.ijogja.R;
import mam.reader.ilibrary.app.AksaramayaApp;
import mam.reader.ilibrary.view.MocoButton;

public class DonationConfirmationCreditFragment extends Fragment implements View.OnClickListener {

    AksaramayaApp app;
    MocoButton confirmButton;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        app = (AksaramayaApp) ((Activity)context).getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.donation_confirmation_credit, null);
        confirmButton = v.findViewById(R.id.donation_confirmation_credit_btnConfirm);
        confirmButton.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        // Finishing the host closes the whole checkout flow, not just this step, returning the
        // user to the screen that launched it.
        getActivity().finish();
    }


}
