/*
 * Checks the full-screen password change against the API replacement. A correct old password saves
 * and signs the app out by emptying the access token. A wrong one shows an alert and keeps the
 * session. The server keeps the changed password, so the second save in the same test fails with
 * the first old password.
 */
package mam.reader.ilibrary.dashboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import mam.reader.ilibrary.TestServer;
import mam.reader.ilibrary.app.AksaramayaApp;

@RunWith(RobolectricTestRunner.class)
public class EditPasswordActivityTest {

    ApiServer server;
    AksaramayaApp app = (AksaramayaApp) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void save(EditPasswordActivity screen, String old, String password) {
        // The token is put back before every save, because a successful save empties it.
        app.getPreferences().edit().putString("access_token", "token-1").commit();
        screen.oldPasswordField.setText(old);
        screen.newPasswordField.setText(password);
        // New and confirm are always set to the same text, so only the old password decides the
        // outcome.
        screen.confirmPasswordField.setText(password);
        screen.saveButton.performClick();
    }

    @Test
    public void rightOldPasswordSavesAndLogsOutWrongOneAlerts() throws Exception {
        EditPasswordActivity screen = Robolectric.buildActivity(EditPasswordActivity.class).setup().get();
        save(screen, "rahasia", "rahasia2");
        TestServer.waitFor(() -> app.getAccessToken().isEmpty());
        assertEquals("Berhasil, silakan login dengan password baru anda", ShadowToast.getTextOfLatestToast());

        // The same old password again, which is now wrong because the first save changed it.
        save(screen, "rahasia", "lagi");
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Password lama salah", shadowOf(alert).getMessage().toString());
        // The button returns to its idle label after the failed request.
        assertEquals("Simpan", screen.saveButton.getText().toString());
        // A failed change leaves the signed-in token as it was.
        assertEquals("token-1", app.getAccessToken());
    }
}
