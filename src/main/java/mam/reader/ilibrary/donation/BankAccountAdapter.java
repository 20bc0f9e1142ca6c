/*
 * Binds each BankAccount to a list row that shows its name with a "REK " prefix, its number and
 * its branch. Inflated rows keep a holder in their tag, so recycled rows skip the view lookups.
 */
package mam.reader.ilibrary.donation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import mam.reader.ijogja.R;
import mam.reader.ilibrary.model.donation.BankAccount;
import mam.reader.ilibrary.view.MocoTextView;

public class BankAccountAdapter extends ArrayAdapter<BankAccount> {
    /**
     * One holder field is shared by every getView call, so it only refers to the row currently
     * being bound.
     */
    BankAccountViewHolder holder;

    public BankAccountAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only freshly inflated rows look up their child views; recycled rows already carry their
        // holder in the tag.
        if (convertView == null) { // if it's not recycled, initialize some attributes
            holder = new BankAccountViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.account_destination_adapter, null);

            holder.nameView = (MocoTextView) convertView.findViewById(R.id.account_destination_adapter_tvName);
            holder.numberView = (MocoTextView) convertView.findViewById(R.id.account_destination_adapter_tvNumber);
            holder.branchView = (MocoTextView) convertView.findViewById(R.id.account_destination_adapter_tvBranch);

            convertView.setTag(holder);
        } else {
            holder = (BankAccountViewHolder) convertView.getTag();
        }

        BankAccount bankAccount = getItem(position);

        // The name gets a fixed prefix, so an account named "X" shows as "REK X".
        holder.nameView.setText("REK " + bankAccount.getName());
        holder.numberView.setText(bankAccount.getNumber());
        holder.branchView.setText(bankAccount.getBranch());

        return convertView;
    }

    class BankAccountViewHolder {
        MocoTextView nameView, numberView, branchView;
    }
}
