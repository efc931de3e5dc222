package androidx.fragment.app;

import android.content.Context;

/**
 * Stand-in for AndroidX's Fragment, which no registry here serves: only the members that the app
 * calls, handed on to the platform's Fragment.
 */
public class Fragment extends android.app.Fragment {
	// The context: the activity that hosts this fragment.
	public final Context n() {
		return getActivity();
	}

	// The hosting activity.
	public final FragmentActivity j() {
		return (FragmentActivity) getActivity();
	}

	// A string resource.
	public final String v(int resId) {
		return getString(resId);
	}
}
