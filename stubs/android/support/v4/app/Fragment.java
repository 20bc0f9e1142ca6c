package android.support.v4.app;

/**
 * Stands in for the support library's Fragment (served only as an AAR): the platform's own
 * android.app.Fragment under the support name. Callers use only members the platform class has.
 */
public class Fragment extends android.app.Fragment {
}
