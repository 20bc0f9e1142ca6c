package mam.reader.ilibrary.dashboard;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import mam.reader.ijogja.R;
import mam.reader.ilibrary.api.ApiConfig;
import mam.reader.ilibrary.app.AksaramayaApp;
import mam.reader.ilibrary.fragment.AlertDialogFragment;
import mam.reader.ilibrary.view.MocoButton;
import mam.reader.ilibrary.view.MocoEditText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class Edit Password Activity
 * activity for edit password screen
 */

public class EditPasswordActivity extends FragmentActivity implements AlertDialogFragment.AlertDialogListener{

    AksaramayaApp app;

    /**
     * Must run after setContentView, because the fields are looked up in the inflated layout.
     */
    void initViews() {
        // initialize all the views
        oldPasswordField = (MocoEditText) findViewById(R.id.edit_password_etPassword);
        newPasswordField = (MocoEditText) findViewById(R.id.edit_password_etNewPassword);
        confirmPasswordField = (MocoEditText) findViewById(R.id.edit_password_etConfirmPassword);
        saveButton = (MocoButton) findViewById(R.id.edit_password_btnSave);
    }

    public void back(View v) {
        finish();
    }

    MocoEditText oldPasswordField, newPasswordField, confirmPasswordField;
    MocoButton saveButton;
    FragmentActivity self;

    /**
     * app is needed by onResume and by the save callbacks, so it is set before anything else here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // get access to the application instance
        app = (AksaramayaApp) this.getApplication();

        // instantiate myself
        self = this;

        // on create
        super.onCreate(savedInstanceState);

        // set the layout
        setContentView(R.layout.edit_password);

        // initialize all the views
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // track this screen
        app.trackScreen("User.EditPassword");
    }

    /**
     *  method save
     * this method used to save data password
     */
    public void save(View v) {

        // This progress label stays until one of the callbacks restores R.string.save. The button
        // remains enabled, so each tap queues another request.
        saveButton.setText(getResources().getString(R.string.saving));

        JSONObject data = new JSONObject();

        try {
            // A missing token is sent as an empty string rather than leaving out the key.
            data.put("access_token", app.getPreferences().getString("access_token", ""));
            data.put("old_password", oldPasswordField.getText().toString());
            data.put("password", newPasswordField.getText().toString());
            data.put("confirm_password", confirmPasswordField.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
            // Returns before any request is queued, so the progress label is not reset.
            return;
        }

        //success callback
        Response.Listener<JSONObject> scb = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                // log the response
                app.logResponse(this, response.toString());

                // restore the save button label
                saveButton.setText(getResources().getString(R.string.save));

                try {

                    // A missing "meta", "code" or "error_message" throws JSONException, which is
                    // printed and shown as a server error. The button label has already been
                    // restored.
                    JSONObject meta = response.getJSONObject(ApiConfig.ResponseKeys.metaKey);
                    // Only a code equal to okCode counts as success. The user is then logged out
                    // to sign in again with the new password.
                    if(meta.getInt(ApiConfig.ResponseKeys.codeKey) == ApiConfig.ResponseKeys.okCode) {
                        // sukses
                        app.showMessage(getResources().getString(R.string.success_please_login_again));
                        app.logout();
                    }
                    else {
                        // failed to change the password
                        app.showAlertDialog(self, EditPasswordActivity.this, 0, getResources().getString(R.string.failed), meta.getJSONArray("error_message").getString(0), getResources().getString(R.string.try_again));
                    }

                } catch(JSONException e) {
                    e.printStackTrace();
                    app.showError(getResources().getString(R.string.error_server));
                }

            }

        };

        //error callback
        Response.ErrorListener ecb = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // restore the save button label
                saveButton.setText(getResources().getString(R.string.save));

                app.showMessage(app.getErrorMessage(error));

            }

        };

        // build the edit password url
        String url = app.getBaseUrl() + ApiConfig.editPasswordUrl;

        // The request runs only after it is added to the queue below; its outcome reaches scb or
        // ecb.
        JsonObjectRequest jor = new JsonObjectRequest(url, data,scb,ecb);

        // add the request object to the queue to be executed
        app.getRequestQueue().add(jor);
    }

    /**
     * Dialog results are ignored; the failure alert needs no follow-up.
     */
    @Override
    public void onResult(int requestCode) {
        // do nothing
    }
}
