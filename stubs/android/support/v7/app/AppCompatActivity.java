package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Stands in for the support library's AppCompatActivity (served only as an AAR): the
 * FragmentActivity stand-in, with the platform's own action bar and theme.
 */
public class AppCompatActivity extends FragmentActivity {
}
