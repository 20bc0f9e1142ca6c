/*
 * Shows a read-only summary of one donation order and hands that donation back to the host
 * activity when the order button is tapped. The Donation comes as a Parcelable under the
 * "donation" argument and is read in onCreateView, so arguments must be set before the view is
 * created; the three amounts are formatted by CurrencyFormatter.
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
import mam.reader.ilibrary.model.donation.Donation;
import mam.reader.ilibrary.util.CurrencyFormatter;
import mam.reader.ilibrary.view.MocoButton;
import mam.reader.ilibrary.view.MocoTextView;

public class DonationSummaryFragment extends Fragment implements View.OnClickListener {
	
	public interface SummaryListener {
		public void onOrderNowClicked(Donation donation);
	}
	
	/**
	 * Set in onAttach by casting the host, which must implement SummaryListener or a
	 * ClassCastException follows.
	 */
	SummaryListener listener;
	
	MocoTextView tvOrderId;
	MocoTextView tvPaymentMethod;
	MocoTextView tvDonationCost;
	MocoTextView tvReward;
	MocoTextView tvTotal;
	MocoButton btnOrderNow;
	
	/**
	 * Read again from the arguments each time the view is created, and passed unchanged to
	 * onOrderNowClicked.
	 */
	Donation donation;
	
	AksaramayaApp app;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		
		Activity activity = (Activity) context;
		app = (AksaramayaApp) activity.getApplication();
		listener = (SummaryListener) activity;
	}

	@Override
	public void onClick(View v) {
		// Only the order button registers this listener, so every click means order now.
		listener.onOrderNowClicked(donation);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		donation = (Donation) getArguments().getParcelable("donation");
		// Inflated without a parent, so the layout params of the layout's root element are not
		// applied.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.donation_summary, null);
		
		tvOrderId = (MocoTextView) view.findViewById(R.id.donation_summary_tvOrderId);
		tvPaymentMethod = (MocoTextView) view.findViewById(R.id.donation_summary_tvPaymentMethod);
		tvDonationCost = (MocoTextView) view.findViewById(R.id.donation_summary_tvTotalDonationCost);
		tvReward = (MocoTextView) view.findViewById(R.id.donation_summary_tvReward);
		tvTotal = (MocoTextView) view.findViewById(R.id.donation_summary_tvTotal);
		btnOrderNow = (MocoButton) view.findViewById(R.id.donation_summary_btnOrderNow);
		
		// Every text reads from donation.getOrder(), so the parcelled donation must include an
		// order.
		tvOrderId.setText("Order Id : " + donation.getOrder().getOrderId());
		tvPaymentMethod.setText(donation.getOrder().getPaymentMethod());
		tvDonationCost.setText(CurrencyFormatter.format(donation.getOrder().getDonationCost()));
		tvReward.setText(CurrencyFormatter.format(donation.getOrder().getReward()));
		tvTotal.setText(CurrencyFormatter.format(donation.getOrder().getTotal()));
		
		btnOrderNow.setOnClickListener(this);
		
		return view;
	}
}
