/*
 * Reads the gateway's report for an order from one JSON object into five strings: virtual account
 * number, reference, transaction id, payment page URL and bank tutorial. Unlike the parcelled
 * donation models it does not implement Parcelable, so it can't be put into an Intent or Bundle as
 * it stands.
 */
package mam.reader.ilibrary.model.donation;

import mam.reader.ilibrary.util.JsonHelper;

import org.json.JSONObject;

/**
 * The "data_callback" section of an order's detail: what the payment gateway reported for the
 * order (virtual account, reference, transaction id), the gateway's payment page and the bank's
 * payment tutorial.
 */
public class DonationCallback {

	/**
	 * The gateway keys are camel case while payment_url and bank_tutorial are snake case; all five
	 * are read from the same object.
	 */
	public static String KEY_VA_NUMBER = "bankVacctNo";
	public static String KEY_REFERENCE = "referenceNo";
	public static String KEY_TRANSACTION_ID = "tXid";
	public static String KEY_PAYMENT_URL = "payment_url";
	public static String KEY_BANK_TUTORIAL = "bank_tutorial";

	private String vaNumber;
	private String reference;
	private String transactionId;
	private String paymentUrl;
	private String bankTutorial;

	public String getVaNumber() {
		return vaNumber;
	}

	public String getReference() {
		return reference;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public String getPaymentUrl() {
		return paymentUrl;
	}

	public String getBankTutorial() {
		return bankTutorial;
	}

	/**
	 * Every value, numbers included, is kept as a string, so an account number sent as a string
	 * keeps any leading zeros.
	 */
	public static DonationCallback fromJson(JSONObject json) {
		DonationCallback c = new DonationCallback();
		c.vaNumber = JsonHelper.getString(json, KEY_VA_NUMBER);
		c.reference = JsonHelper.getString(json, KEY_REFERENCE);
		c.transactionId = JsonHelper.getString(json, KEY_TRANSACTION_ID);
		c.paymentUrl = JsonHelper.getString(json, KEY_PAYMENT_URL);
		c.bankTutorial = JsonHelper.getString(json, KEY_BANK_TUTORIAL);
		return c;
	}
}
