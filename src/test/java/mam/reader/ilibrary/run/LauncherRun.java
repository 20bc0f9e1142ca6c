/*
 * Starts DonationBooksAct after TestServer.signIn(1), then runs the main looper 150 times with a
 * 20 ms sleep between runs, about three seconds, so that work posted back to the main thread is
 * handled before the screen is read. print walks the decor view depth first, indenting two spaces
 * per level, and shows each TextView's text and whether each ImageView has a drawable.
 */
package mam.reader.ilibrary.run;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import mam.reader.ilibrary.TestServer;
import mam.reader.ilibrary.dashboard.DonationBooksAct;

/**
 * Not a test: signs in as user 1 and starts the app's launcher under Robolectric against the
 * running API replacement (README), and prints what its screen shows. Left out of the test run; run it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherRun {

    @Test
    public void run() throws Exception {
        TestServer.signIn(1);
        DonationBooksAct activity = Robolectric.buildActivity(DonationBooksAct.class).setup().get();
        for (int i = 0; i < 150; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        print(activity.getWindow().getDecorView(), "");
    }

    static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE)
            return;
        String line = indent + view.getClass().getSimpleName();
        if (view instanceof TextView)
            line += " \"" + ((TextView) view).getText() + "\"";
        if (view instanceof ImageView)
            line += ((ImageView) view).getDrawable() == null ? " (empty)" : " (image)";
        System.out.println(line);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
