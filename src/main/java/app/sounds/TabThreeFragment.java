/*
 * Shows a grid of bundled sounds: a tap plays a sound through the host activity's media player,
 * and a long press opens share and set-as-tone actions. soundNames and soundResIds are parallel
 * arrays, so index i names and locates the same sound. The long-click listener writes the chosen
 * index to selectedIndex, and saveSound and setAsRingtone read it from there. saveSound copies the
 * raw resource into a fixed folder under external storage, and setAsRingtone registers that copy
 * with the media store as a default tone.
 */
package app.sounds;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import camera_sounds.manitdev.info.R;

import com.example.sound.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TabThreeFragment extends Fragment {
	/**
	 * Indexed by grid position, so it must keep the same length and order as soundNames; the nine
	 * trailing entries reuse one resource.
	 */
	public static final int[] soundResIds = new int[]
			{
					R.raw.arrow_hit,
					R.raw.car,
					R.raw.firework,
					R.raw.glass_breaking,
					R.raw.piano,
					R.raw.spooky_wind,
					R.raw.add_more,
					R.raw.add_more,
					R.raw.add_more,
					R.raw.add_more,
					R.raw.add_more,
					R.raw.add_more,
					R.raw.add_more,
					R.raw.add_more,
					R.raw.add_more
			};
	/**
	 * Serves as button labels, file names and media titles. The nine identical "(Add more)"
	 * entries all save to one path, so each save replaces the previous one.
	 */
	public final String[] soundNames = new String[]{
			"Arrow Hit",
			"Car",
			"Firework",
			"Glass Breaking",
			"Piano",
			"Spooky Wind",
			"(Add more)",
			"(Add more)",
			"(Add more)",
			"(Add more)",
			"(Add more)",
			"(Add more)",
			"(Add more)",
			"(Add more)",
			"(Add more)",
	};
	public View tabView;
	public GridView gridView;
	/**
	 * Grid position of the last long-pressed item, written by TabThreeItemLongClickListener.
	 */
	public int selectedIndex;
	/**
	 * Assigned in onCreateView, so setAsRingtone must not run before the view exists.
	 */
	public File soundDir;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.tab3_layout, container, false);
		tabView = rootView.findViewById(R.id.tab3);
		soundDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/2131886157/");
		gridView = rootView.findViewById(R.id.tabThreeGridView);
		gridView.setAdapter(new TabThreeSoundAdapter(requireActivity(), soundNames));
		gridView.setOnItemLongClickListener(new TabThreeItemLongClickListener(this));
		return rootView;
	}

	/**
	 * soundResId is a grid position that indexes soundResIds, while the file name comes from
	 * selectedIndex; the dialog listener passes equal values. With addExtension true, "Car" is
	 * saved as Car.mp3, otherwise as plain Car, replacing any existing file.
	 */
	public final void saveSound(int soundResId, boolean addExtension) {
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/2131886157/";
		// The result is ignored; if the folder still does not exist, opening the output stream
		// throws and the catch below logs it.
		new File(path).mkdirs();
		File outFile;
		if (addExtension)
			outFile = new File(new File(path), soundNames[selectedIndex] + ".mp3");
		else
			outFile = new File(new File(path), soundNames[selectedIndex]);
		try (InputStream in = getResources().openRawResource(soundResIds[soundResId]);
				FileOutputStream out = new FileOutputStream(outFile)) {
			byte[] buff = new byte[1024];
			int read;
			// read returns -1 at end of stream, and only the bytes read are written, so a
			// 2500-byte resource is copied as 1024, 1024 and 452 bytes.
			while ((read = in.read(buff, 0, buff.length)) != -1) {
				out.write(buff, 0, read);
			}
		} catch (IOException e) {
			Log.e("Failed to save file: ", "###");
		}
	}

	public final void showRingtoneDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), android.R.style.Theme_Material_Light_Dialog_Alert);
		builder.setItems(new CharSequence[]{
						getString(R.string.ringtone_title),
						getString(R.string.notification_title),
						getString(R.string.alarm_title)},
				(dialog, which) -> {
					// List positions 0, 1 and 2 map to setAsRingtone types 1, 2 and 3.
					switch (which) {
						case 0:
							Toast.makeText(requireContext(), getString(R.string.ringtone_title), Toast.LENGTH_SHORT).show();
							setAsRingtone(1);
							break;
						case 1:
							Toast.makeText(requireContext(), getString(R.string.notification_title), Toast.LENGTH_SHORT).show();
							setAsRingtone(2);
							break;
						case 2:
							Toast.makeText(requireContext(), getString(R.string.alarm_title), Toast.LENGTH_SHORT).show();
							setAsRingtone(3);
							break;
					}
				});
		builder.create();
		builder.show();
	}

	// type: 1 = ringtone, 2 = notification, 3 = alarm
	public final void setAsRingtone(int type) {
		// No extension here, matching the copy made by saveSound(position, false).
		File sound = new File(soundDir, soundNames[selectedIndex]);
		try {
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, sound.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, soundNames[selectedIndex]);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
			if (type == 1) {
				values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
				values.put(MediaStore.Audio.Media.IS_ALARM, false);
			} else if (type == 2) {
				values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
				values.put(MediaStore.Audio.Media.IS_ALARM, false);
			} else if (type == 3) {
				values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
				values.put(MediaStore.Audio.Media.IS_ALARM, true);
			}
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(sound.getAbsolutePath());
			// Removing any row for the same path first stops repeated selections from adding
			// duplicate media entries.
			requireContext().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{sound.getAbsolutePath()});
			Uri newUri = requireContext().getContentResolver().insert(uri, values);

			// A type outside 1 to 3 inserts a row with no tone flag set and changes no default.
			if (type == 1) {
				RingtoneManager.setActualDefaultRingtoneUri(requireContext(), RingtoneManager.TYPE_RINGTONE, newUri);
			} else if (type == 2) {
				RingtoneManager.setActualDefaultRingtoneUri(requireContext(), RingtoneManager.TYPE_NOTIFICATION, newUri);
			} else if (type == 3) {
				RingtoneManager.setActualDefaultRingtoneUri(requireContext(), RingtoneManager.TYPE_ALARM, newUri);
			}
		} catch (Exception e) {
			// Every failure, including a refused settings write, is only logged.
			Log.e("Failed to save: ", "######");
		}
	}

	public final class TabThreeSoundAdapter extends BaseAdapter {
		public final String[] names;
		public final Context context;
		public final LayoutInflater inflater;

		public TabThreeSoundAdapter(FragmentActivity activity, String[] names) {
			context = activity;
			this.names = names;
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public final int getCount() {
			return names.length;
		}

		@Override
		public final Object getItem(int i) {
			return names[i];
		}

		@Override
		public final long getItemId(int i) {
			return i;
		}

		@Override
		public final View getView(final int position, View view, ViewGroup parent) {
			if (view == null)
				view = inflater.inflate(R.layout.single_item, null);
			Button button = view.findViewById(R.id.button);
			button.setText(names[position]);
			button.setOnClickListener(v -> {
				// Playback happens only when the host is HomeActivity. It stops the current sound,
				// then replaces the activity's player with one for this position's resource.
				if (context instanceof HomeActivity) {
					((HomeActivity) context).stopSound();
					((HomeActivity) context).mediaPlayer = MediaPlayer.create(context, soundResIds[position]);
					((HomeActivity) context).mediaPlayer.start();
				}
			});
			return view;
		}
	}
}
