package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the old support library's FragmentActivity, which no reachable registry serves.
 * Glide 3 names it in its with(...) overloads and instanceof tests; the app's activities are
 * androidx ones, so Glide takes its plain Activity path.
 */
public class FragmentActivity extends Activity {
}
