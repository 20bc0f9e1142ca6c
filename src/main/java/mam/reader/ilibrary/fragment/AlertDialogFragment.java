/*
 * Shows a one-button dialog whose title, message, button text and request code travel in the
 * arguments bundle, so they survive recreation. The listener is a plain field, set only by
 * newInstance. On a press the stored request code goes to the listener, so one listener can tell
 * several dialogs apart.
 */
package mam.reader.ilibrary.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A titled message with one button; the listener hears the request code when the button is
 * pressed.
 */
public class AlertDialogFragment extends DialogFragment {

    public interface AlertDialogListener {
        void onResult(int requestCode);
    }

    /**
     * Not kept in the arguments: when the system rebuilds the fragment with the default
     * constructor, this stays null.
     */
    AlertDialogListener listener;

    public static AlertDialogFragment newInstance(AlertDialogListener listener, int requestCode,
                                                  String title, String message, String button) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        fragment.listener = listener;
        Bundle args = new Bundle();
        args.putInt("requestCode", requestCode);
        args.putString("title", title);
        args.putString("message", message);
        args.putString("button", button);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"))
                .setPositiveButton(args.getString("button"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Covers that rebuilt case, where the press then goes unreported.
                        if (listener != null)
                            listener.onResult(args.getInt("requestCode"));
                    }
                })
                .create();
    }
}
