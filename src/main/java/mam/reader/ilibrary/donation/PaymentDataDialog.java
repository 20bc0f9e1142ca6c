/*
 * Shows the result of a payment transaction in a dialog. onCreateDialog inflates the layout, binds
 * the text views to fields and fills them from string entries in the fragment arguments. It then
 * wraps the view in an AlertDialog.
 */
package mam.reader.ilibrary.donation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import mam.reader.ijogja.R;
import mam.reader.ilibrary.util.CurrencyFormatter;
import mam.reader.ilibrary.view.MocoTextView;

public class PaymentDataDialog extends android.support.v4.app.DialogFragment {
    /**
     * Written and read only inside onCreateDialog, so each recreation rebinds them to the newly
     * inflated layout.
     */
    MocoTextView resultCodeView,messageView,transIdView,virtualAccountView,
                 referenceView,amountView,dateTimeView,descriptionView;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Use the Builder class for convenient dialog construction
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(R.layout.ion_pay_data, null);

        resultCodeView = (MocoTextView) dialogView.findViewById(R.id.ion_pay_data_tvResultCode);
        messageView    = (MocoTextView) dialogView.findViewById(R.id.ion_pay_data_tvMessage);
        transIdView    = (MocoTextView) dialogView.findViewById(R.id.ion_pay_data_tvTransId);
        virtualAccountView = (MocoTextView) dialogView.findViewById(R.id.ion_pay_data_tvVirtualAccount);
        referenceView      = (MocoTextView) dialogView.findViewById(R.id.ion_pay_data_tvRef);
        amountView         = (MocoTextView) dialogView.findViewById(R.id.ion_pay_data_tvAmount);
        dateTimeView       = (MocoTextView) dialogView.findViewById(R.id.ion_pay_data_tvDateTime);
        descriptionView    = (MocoTextView) dialogView.findViewById(R.id.ion_pay_data_tvDescription);

        // The arguments Bundle must be set before the dialog is shown, because it is read here
        // without a null check.
        Bundle arg=getArguments();
        // Each missing key falls back to an empty string, so absent data leaves that view blank.
        resultCodeView.setText(arg.getString("resultCd",""));
        messageView.setText(arg.getString("resultMsg",""));
        transIdView.setText(arg.getString("tXid",""));
        virtualAccountView.setText(arg.getString("bankVacctNo",""));
        referenceView.setText(arg.getString("referenceNo",""));
        // Date and time are joined with " / "; when both keys are missing the view shows only " /
        // ".
        dateTimeView.setText(arg.getString("transDt","")+" / "+arg.getString("transTm",""));
        // The amount must be a decimal integer string. A missing key parses as 0, while a value
        // such as "12.50" or "" makes Integer.parseInt throw NumberFormatException before the
        // dialog is built.
        amountView.setText(CurrencyFormatter.format(Integer.parseInt(arg.getString("amount","0"))));
        descriptionView.setText(arg.getString("description",""));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        return builder.create();
    }


}
