/*
 * Handles a click by opening the system screen where the user can let this app modify system
 * settings, which setting a tone needs.
 */
package app.sounds;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

public final class TabTwoSnackbarAction implements View.OnClickListener {
	public final TabTwoFragment fragment;

	public TabTwoSnackbarAction(TabTwoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		// Opens the system's write-settings screen for this app.
		Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
		// requireContext needs the fragment attached to its activity when the click arrives.
		intent.setData(Uri.parse("package:" + fragment.requireContext().getPackageName()));
		fragment.startActivity(intent);
	}
}
