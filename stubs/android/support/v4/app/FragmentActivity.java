package android.support.v4.app;

import android.app.Activity;
import android.app.FragmentManager;

/**
 * Stands in for the support library's FragmentActivity (served only as an AAR): a platform
 * Activity whose support fragment manager is the platform's own FragmentManager.
 */
public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
