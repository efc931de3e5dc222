package androidx.core.app;

import android.app.Activity;
import android.os.Build;

/**
 * Stand-in for AndroidX's ActivityCompat, which no registry here serves: only the member that the
 * app calls.
 */
public final class ActivityCompat {
	// Asks the user from M on. Before M, permissions are granted at install.
	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			activity.requestPermissions(permissions, requestCode);
	}
}
