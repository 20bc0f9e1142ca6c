package android.support.v4.app;

/**
 * Stands in for the support library's DialogFragment (served only as an AAR): the platform's own
 * android.app.DialogFragment under the support name, so show(getSupportFragmentManager(), tag)
 * takes the platform FragmentManager.
 */
public class DialogFragment extends android.app.DialogFragment {
}
