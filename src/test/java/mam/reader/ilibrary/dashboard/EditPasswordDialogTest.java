/*
 * Drives the password dialog opened from the signed-in user's own profile. In turn it checks the
 * empty-form guard, the live match hint, the show-password toggle, a wrong and a right old
 * password, and an answer that arrives after the dialog is closed. Showing and removing fragments
 * is queued, so pending transactions are run after each click before the dialog is looked up by
 * its tag.
 */
package mam.reader.ilibrary.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.text.InputType;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import mam.reader.ijogja.R;
import mam.reader.ilibrary.TestServer;
import mam.reader.ilibrary.app.AksaramayaApp;
import mam.reader.ilibrary.model.user.User;
import mam.reader.ilibrary.user.UserDetail;

@RunWith(RobolectricTestRunner.class)
public class EditPasswordDialogTest {

    ApiServer server;
    AksaramayaApp app = (AksaramayaApp) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestServer.startSignedIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void checksFieldsTogglesVisibilityAndSavesThroughItsHost() throws Exception {
        User rina = new User();
        rina.setId(1);
        UserDetail host = Robolectric.buildActivity(UserDetail.class, new Intent()
                .putExtra("loadwhat", UserDetail.LOAD_USER).putExtra("user", rina)).setup().get();
        // User 1 is both the shown user and the signed-in one, which is what puts the
        // edit-password button on the page.
        host.findViewById(R.id.user_detail_btnEditPassword).performClick();
        host.getFragmentManager().executePendingTransactions();
        EditPasswordDialog dialog = (EditPasswordDialog) host.getFragmentManager().findFragmentByTag("editPassword");

        // With empty fields, save sends nothing and the label keeps its idle text.
        dialog.saveButton.performClick();
        assertEquals("Simpan", dialog.saveButton.getText().toString());

        dialog.newPasswordField.setText("baru123");
        dialog.confirmPasswordField.setText("baru12");
        // The hint follows the confirm text as it changes, with no save needed.
        assertEquals(View.VISIBLE, dialog.noMatchText.getVisibility());
        dialog.confirmPasswordField.setText("baru123");
        assertEquals(View.INVISIBLE, dialog.noMatchText.getVisibility());

        dialog.showPasswordButton.performClick();
        // The toggle switches the new-password field between visible text and hidden password
        // input.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, dialog.newPasswordField.getInputType());
        dialog.showPasswordButton.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, dialog.newPasswordField.getInputType());

        dialog.oldPasswordField.setText("salah");
        dialog.saveButton.performClick();
        // A wrong old password keeps the dialog open and reports the error through a toast.
        TestServer.waitFor(() -> "Password lama salah".equals(ShadowToast.getTextOfLatestToast()));
        dialog.oldPasswordField.setText("rahasia");
        dialog.saveButton.performClick();
        // The label changes right after the click, before any answer arrives.
        assertEquals("Menyimpan ...", dialog.saveButton.getText().toString());
        TestServer.waitFor(() -> app.getAccessToken().isEmpty());
        // Runs the removal the host queued after the successful save.
        host.getFragmentManager().executePendingTransactions();
        assertNull(host.getFragmentManager().findFragmentByTag("editPassword"));

        host.findViewById(R.id.user_detail_btnEditPassword).performClick(); // closed before its answer comes
        host.getFragmentManager().executePendingTransactions();
        dialog = (EditPasswordDialog) host.getFragmentManager().findFragmentByTag("editPassword");
        // The previous save emptied the token, so this request goes out without one. The dialog is
        // dismissed at once, and the wait ends when handling the late answer logs a message
        // containing "Silakan login".
        dialog.save();
        dialog.dismiss();
        TestServer.waitFor(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("Silakan login")));
    }
}
