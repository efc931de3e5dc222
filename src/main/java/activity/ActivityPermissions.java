package activity;

import android.app.Activity;
import android.os.Build;

public final class ActivityPermissions {
	// Asks the user from M on. Before M, permissions are granted at install.
	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			activity.requestPermissions(permissions, requestCode);
	}
}
