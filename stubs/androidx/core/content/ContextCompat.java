package androidx.core.content;

import android.content.Context;
import android.os.Process;

/**
 * Stand-in for AndroidX's ContextCompat, which no registry here serves: only the member that the
 * app calls.
 */
public final class ContextCompat {
	// PERMISSION_GRANTED or PERMISSION_DENIED for this process.
	public static int checkSelfPermission(Context context, String permission) {
		return context.checkPermission(permission, Process.myPid(), Process.myUid());
	}
}
