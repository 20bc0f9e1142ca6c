/*
 * Shows a dialog that lists the bank accounts passed in its arguments, drawing each row with
 * BankAccountAdapter.
 */
package mam.reader.ilibrary.donation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import mam.reader.ijogja.R;
import mam.reader.ilibrary.model.donation.BankAccount;

public class BankAccountsDialog extends DialogFragment {
    ArrayList<BankAccount> accounts;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.bank_accounts_dialog, null);
        alert.setView(view);

        ListView accountsLayout = (ListView) view.findViewById(R.id.bank_account_dialog_lv);
        // The adapter is attached while still empty; each later add notifies the ListView, so the
        // rows appear without a manual refresh.
        BankAccountAdapter adapter = new BankAccountAdapter(getActivity(), R.layout.account_destination_adapter);
        accountsLayout.setAdapter(adapter);

        // The fragment needs arguments that carry a "bankAccounts" parcelable list; a null or
        // empty list just leaves the dialog's list empty.
        accounts = getArguments().getParcelableArrayList("bankAccounts");

        if (accounts != null && accounts.size() > 0) {
            for (BankAccount account : accounts) {
                adapter.add(account);
            }
        }

        return alert.create();
    }
}
