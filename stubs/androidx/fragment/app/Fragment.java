package androidx.fragment.app;

import android.content.Context;

/**
 * Stand-in for AndroidX's Fragment, which no registry here serves: only the members that the app
 * calls, handed on to the platform's Fragment (getString is the platform's own).
 */
public class Fragment extends android.app.Fragment {
	// The context: the activity that hosts this fragment.
	public final Context requireContext() {
		return getActivity();
	}

	// The hosting activity.
	public final FragmentActivity requireActivity() {
		return (FragmentActivity) getActivity();
	}
}
