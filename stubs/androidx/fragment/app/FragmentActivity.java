package androidx.fragment.app;

import android.app.Activity;

/**
 * Stand-in for AndroidX's FragmentActivity, which no registry here serves: the platform's
 * Activity, which hosts the platform fragments behind the Fragment stand-in.
 */
public class FragmentActivity extends Activity {
}
