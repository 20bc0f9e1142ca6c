/*
 * Presents a password-change form in a dialog and sends it to the server's edit-password endpoint
 * through the app's Volley request queue. onCreateDialog inflates the layout, wires the close,
 * show-password and save buttons to onClick and watches the confirm field for mismatches. onClick
 * drops the save when any field is empty; otherwise save() builds the JSON body and queues the
 * request. The two callbacks restore the button label and report the result only while the
 * fragment is still added, and on the server's ok code the host is notified and the dialog closes.
 */
package mam.reader.ilibrary.dashboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import mam.reader.ijogja.R;
import mam.reader.ilibrary.api.ApiConfig;
import mam.reader.ilibrary.app.AksaramayaApp;
import mam.reader.ilibrary.view.MocoButton;
import mam.reader.ilibrary.view.MocoEditText;
import mam.reader.ilibrary.view.MocoTextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog for changing the password. The host activity must implement OnPasswordChangedListener,
 * which is called once the server accepts the change while the dialog is open.
 */
public class EditPasswordDialog extends DialogFragment implements View.OnClickListener {

    public interface OnPasswordChangedListener {
        public void onPasswordChanged();
    }

    AksaramayaApp app;
    MocoEditText oldPasswordField, newPasswordField, confirmPasswordField;
    MocoButton saveButton;
    MocoTextView noMatchText;
    ImageButton closeButton;
    ImageButton showPasswordButton;
    /**
     * False until the show-password button is first tapped; onClick flips it before
     * togglePasswordVisibility applies it.
     */
    boolean passwordVisible;
    EditPasswordDialog.OnPasswordChangedListener listener;

    /**
     * Only the new-password field changes: true selects the visible-password input type with the
     * active eye icon, false the masked type with the inactive icon.
     */
    void togglePasswordVisibility() {
        if(passwordVisible) {
            newPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            showPasswordButton.setImageResource(R.drawable.ic_show_active);
        } else {
            newPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            showPasswordButton.setImageResource(R.drawable.ic_show_inactive);
        }
        // Changing the input type can move the cursor, so it is put back after the last character.
        newPasswordField.setSelection(newPasswordField.getText().length());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException at attach time when the host activity does not implement
        // OnPasswordChangedListener.
        listener = (EditPasswordDialog.OnPasswordChangedListener) activity;

        app = (AksaramayaApp) activity.getApplication();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.edit_password_btnClose:
                dismiss();
                break;
            case R.id.edit_password_ibShowPassword:
                passwordVisible = !passwordVisible;
                togglePasswordVisibility();
                break;
            case R.id.edit_password_btnSave:
                String oldPass = oldPasswordField.getText().toString();
                String password = newPasswordField.getText().toString();
                String confirmPass = confirmPasswordField.getText().toString();

                // Any empty field ends the tap silently, with no request and no message. Whether
                // the new and confirm passwords match is not checked here; the server's reply
                // decides.
                if(oldPass.length() == 0 ||
                        password.length() == 0 ||
                        confirmPass.length() == 0)
                    return;

                save();
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // get the dialog layout
        View content = LayoutInflater.from(getActivity()).inflate(R.layout.edit_password, null);

        // initialize views
        oldPasswordField = (MocoEditText) content.findViewById(R.id.edit_password_etPassword);
        newPasswordField = (MocoEditText) content.findViewById(R.id.edit_password_etNewPassword);
        noMatchText = (MocoTextView) content.findViewById(R.id.edit_password_tvPasswordNoMatch);
        confirmPasswordField = (MocoEditText) content.findViewById(R.id.edit_password_etConfirmPassword);

        closeButton = (ImageButton) content.findViewById(R.id.edit_password_btnClose);
        closeButton.setOnClickListener(this);
        // Runs only on edits to the confirm field, so changing the new password afterwards leaves
        // the indicator as it was until the confirm field is edited again.
        confirmPasswordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: new "abc1" and confirm "abc" show the red close icon and the no-match
                // text; typing the final "1" clears the icon and hides the text. INVISIBLE keeps
                // the text's space so the layout does not shift.
                if(!s.toString().equals(newPasswordField.getText().toString())) {
                    confirmPasswordField.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.close_red), null);
                    noMatchText.setVisibility(View.VISIBLE);
                } else {
                    confirmPasswordField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    noMatchText.setVisibility(View.INVISIBLE);
                }
            }
        });
        saveButton = (MocoButton) content.findViewById(R.id.edit_password_btnSave);

        showPasswordButton = (ImageButton) content.findViewById(R.id.edit_password_ibShowPassword);
        showPasswordButton.setOnClickListener(this);

        builder.setView(content);
        saveButton.setOnClickListener(this);
        // The builder gets only the custom view and no buttons of its own, so closing and saving
        // go through the layout's buttons and onClick.
        return builder.create();
    }

    public void save() {

        // The label shows the saving state until one of the callbacks restores it.
        saveButton.setText(getResources().getString(R.string.saving));

        // prepare data
        JSONObject data = new JSONObject();

        try {

            // An absent token is sent as an empty string rather than left out.
            data.put("access_token", app.getPreferences().getString("access_token", ""));
            data.put("old_password", oldPasswordField.getText().toString());
            data.put("password", newPasswordField.getText().toString());
            data.put("confirm_password", confirmPasswordField.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        //success callback
        Response.Listener<JSONObject> scb = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                // log the response
                app.logResponse(this, response.toString());
                // An answer that arrives after the dialog has closed is dropped.
                if(!isAdded()) return;

                // restore the save button label
                saveButton.setText(getResources().getString(R.string.save));

                // The server's meta object carries the result code; only a code equal to okCode
                // counts as success.
                JSONObject meta = null;
                try {
                    meta = response.getJSONObject(ApiConfig.ResponseKeys.metaKey);
                    if(meta.getInt(ApiConfig.ResponseKeys.codeKey) == ApiConfig.ResponseKeys.okCode) {
                        app.showMessage(getResources().getString(R.string.success_please_login_again));
                        // The host is notified before dismiss(), while the dialog is still
                        // attached.
                        listener.onPasswordChanged();
                        dismiss();
                    }
                    else {
                        // Only the first entry of the error_message array is shown.
                        app.showError(meta.getJSONArray("error_message").getString(0));
                    }
                } catch (JSONException e) {
                    // A missing meta, code or error_message is only printed; the user sees the
                    // restored Save label and no message.
                    e.printStackTrace();
                }

            }

        };

        //error callback
        Response.ErrorListener ecb = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Same guard as the success path: a failure arriving after the dialog closed is
                // ignored, so getResources is never reached on a detached fragment.
                if(!isAdded()) return;
                // restore the save button label
                saveButton.setText(getResources().getString(R.string.save));
                app.showMessage(app.getErrorMessage(error));

            }

        };

        // build the edit password url
        String url = app.getBaseUrl() + ApiConfig.editPasswordUrl;

        // Volley sends this as a POST because the JSON body is not null; the reply is parsed as a
        // JSON object before reaching scb.
        JsonObjectRequest jor = new JsonObjectRequest(url, data,scb,ecb);

        // add the request object to the queue to be executed
        app.getRequestQueue().add(jor);
    }
}
