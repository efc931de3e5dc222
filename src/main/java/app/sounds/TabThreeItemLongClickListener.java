/*
 * Opens the share / set-tone dialog for a long-pressed item in the third tab's grid.
 */
package app.sounds;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import camera_sounds.manitdev.info.R;

public final class TabThreeItemLongClickListener implements AdapterView.OnItemLongClickListener {
	public final TabThreeFragment fragment;

	public TabThreeItemLongClickListener(TabThreeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// This is stored before the dialog is built because the dialog listener and the fragment's
		// methods read selectedIndex.
		fragment.selectedIndex = position;
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext(), android.R.style.Theme_Material_Light_Dialog_Alert);
		builder.setItems(new CharSequence[]{fragment.getString(R.string.share_sound_title), fragment.getString(R.string.set_tone_as_title)}, new TabThreeDialogListener(this, position));
		builder.create();
		builder.show();
		// Returning true consumes the long press.
		return true;
	}
}
