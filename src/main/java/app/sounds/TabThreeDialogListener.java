/*
 * Acts on the choice made in the third tab's long-press dialog, reaching the fragment through the
 * long-click listener that built it. Choice 0 copies the sound to external storage as an .mp3 and
 * hands it to a share chooser. Choice 1 secures storage and settings-write access, then saves the
 * sound without an extension and opens the tone-type dialog. Both choices assume the listener has
 * already set the fragment's selectedIndex to this same position.
 */
package app.sounds;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import camera_sounds.manitdev.info.R;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;

public final class TabThreeDialogListener implements DialogInterface.OnClickListener {
	public final int position;
	public final TabThreeItemLongClickListener listener;

	public TabThreeDialogListener(TabThreeItemLongClickListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		switch (which) {
			case 0:
				// The permission request returns at once and nothing is shared on this tap; the
				// user must pick Share again after granting access.
				if (ContextCompat.checkSelfPermission(listener.fragment.requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(listener.fragment.requireActivity(),
							new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
							0);
				} else {
					// The file is written first, so the path built below (folder, then name, then
					// .mp3) names bytes that exist; getUriForFile needs a FileProvider registered
					// under the package name plus .fileprovider.
					listener.fragment.saveSound(position, true);
					Intent share = new Intent(Intent.ACTION_SEND);
					share.putExtra(Intent.EXTRA_STREAM,
							FileProvider.getUriForFile(listener.fragment.requireContext(), listener.fragment.requireContext().getPackageName() + ".fileprovider",
									new File(Environment.getExternalStorageDirectory().toString() + "/2131886157/" + listener.fragment.soundNames[listener.fragment.selectedIndex] + ".mp3")));
					share.setType("audio/mp3");
					// Without this flag the receiving app could not open the content URI.
					share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					listener.fragment.startActivity(Intent.createChooser(share,
							listener.fragment.getString(R.string.share_sound_via)));
				}
				break;
			case 1:
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (ContextCompat.checkSelfPermission(listener.fragment.requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(listener.fragment.requireActivity(),
								new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
								0);
					}
					//noinspection ConstantConditions
					if (!Settings.System.canWrite(listener.fragment.requireContext())) {
						Snackbar snackbar = Snackbar.make(listener.fragment.tabView, listener.fragment.getString(R.string.notice_that_app_needs_access_to_settings));
						snackbar.setAction(new TabThreeSnackbarAction(listener.fragment));
						snackbar.show();
					}
				}
				// This is checked again because the request above does not wait for the user's
				// answer. Below M only the storage permission is tested, since
				// Settings.System.canWrite exists only from M onward.
				if (ContextCompat.checkSelfPermission(listener.fragment.requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(listener.fragment.requireContext())) {
						listener.fragment.showRingtoneDialog();
						// show() does not block, so the copy is written before any tone type can
						// be picked, and its extension-less name is the one setAsRingtone opens.
						listener.fragment.saveSound(position, false);
					}
				}
		}
	}
}
