/*
 * Robolectric tests that drive HomeActivity's two sound grids through taps and long-press menus
 * and check what follows: playback, sharing a saved file through a content uri, and setting tones
 * in the media store. JUnit makes a new instance per test, so each test gets a fresh activity from
 * the field initializer. Helpers find grid buttons, long-press them and pick a dialog item, and
 * read raw resources for byte-for-byte checks. Storage permission is absent until grantStorage
 * grants it. MediaProvider takes the media store's place so the inserted rows and their uris can
 * be inspected.
 */
package app.sounds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import camera_sounds.manitdev.info.R;

import com.example.sound.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public final class SoundBoardTest {
	/**
	 * setupActivity takes the activity through creation to resume, so the grids exist before any
	 * test touches them.
	 */
	final HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
	/**
	 * Where the app writes shared and tone files; tests read files from it and check that it is
	 * missing when access is lacking.
	 */
	final File soundDir = new File(Environment.getExternalStorageDirectory(), "2131886157");

	GridView grid(int id) {
		return activity.findViewById(id);
	}

	/**
	 * getChildAt indexes the grid's current child views, so position must be an item the grid has
	 * already created.
	 */
	Button button(int gridId, int position) {
		return grid(gridId).getChildAt(position).findViewById(R.id.button);
	}

	// Long-presses a button, then picks an item of the dialog that opens.
	void longPress(int gridId, int position, int item) {
		// performLongClick returns true only when a long-click listener handled the press.
		assertTrue(button(gridId, position).performLongClick());
		// item is the menu index: in these tests 0 shares and 1 sets a tone.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	void grantStorage() {
		// Granted for the application, so the app's later permission checks report it as granted.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	byte[] raw(int resId) throws Exception {
		try (InputStream in = activity.getResources().openRawResource(resId)) {
			return in.readAllBytes();
		}
	}

	/** Prints the names that both grids show: the README's start command. */
	@Test
	public void startShowsBothGrids() {
		int[] grids = {R.id.tabTwoGridView, R.id.tabThreeGridView};
		// The item counts each grid's adapter must report.
		int[] counts = {38, 15};
		for (int g = 0; g < 2; g++) {
			GridView grid = grid(grids[g]);
			assertEquals(counts[g], grid.getAdapter().getCount());
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				// getView with a null convertView builds a fresh item view, so every position is
				// reached, even ones the grid has not laid out.
				Button button = grid.getAdapter().getView(i, null, grid).findViewById(R.id.button);
				System.out.println(button.getText());
			}
		}
		assertEquals("Her Şey Çok güzel olacak", button(R.id.tabTwoGridView, 0).getText().toString());
		assertEquals("Car", button(R.id.tabThreeGridView, 1).getText().toString());
	}

	@Test
	public void tapPlaysOwnSoundAndStopsTheLast() {
		// ShadowMediaPlayer needs media info registered for a data source before playing it; the
		// sources are android.resource uris of package name plus resource id.
		String base = "android.resource://" + activity.getPackageName() + "/";
		int[] resIds = {TabTwoFragment.soundResIds[0], TabThreeFragment.soundResIds[1]};
		for (int resId : resIds)
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + resId), new ShadowMediaPlayer.MediaInfo(300, 0));
		button(R.id.tabTwoGridView, 0).performClick();
		MediaPlayer first = activity.mediaPlayer;
		// This ties soundResIds[0] of tab two to the first grid button's sound.
		assertEquals(DataSource.toDataSource(base + R.raw.her_sey_cok_guzel_olacak), shadowOf(first).getDataSource());
		assertTrue(first.isPlaying());
		button(R.id.tabThreeGridView, 1).performClick();
		// END is the state after release, so the second tap stopped and released the first player
		// before starting its own.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertEquals(DataSource.toDataSource(base + R.raw.car), shadowOf(activity.mediaPlayer).getDataSource());
		assertTrue(activity.mediaPlayer.isPlaying());
	}

	@Test
	public void shareAsksForStorageThenWritesTheFileAndOpensTheChooser() throws Exception {
		// Share from position 3 before storage is granted.
		longPress(R.id.tabTwoGridView, 3, 0);
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		assertFalse(soundDir.exists());
		// The request is all that starts.
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Once granted, a long press shares at once, for both tabs.
		grantStorage();
		int[] grids = {R.id.tabTwoGridView, R.id.tabThreeGridView};
		String[] names = {"adalete susamış türk gençliğiyiz", "Glass Breaking"};
		int[] resIds = {R.raw.adalete_susamis_turk_gencligiyiz, R.raw.glass_breaking};
		for (int t = 0; t < 2; t++) {
			longPress(grids[t], 3, 0);
			// The file is named after the button's text plus .mp3.
			File file = new File(soundDir, names[t] + ".mp3");
			assertArrayEquals(raw(resIds[t]), Files.readAllBytes(file.toPath()));
			Intent chooser = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			assertEquals("Share sound via", chooser.getStringExtra(Intent.EXTRA_TITLE));
			// The chooser carries the ACTION_SEND intent under EXTRA_INTENT.
			Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, share.getAction());
			assertEquals("audio/mp3", share.getType());
			// A receiver opens the stream through the content uri.
			try (InputStream in = activity.getContentResolver().openInputStream(share.getParcelableExtra(Intent.EXTRA_STREAM))) {
				// The resolver reaches the provider for the uri's authority, so this checks that
				// the uri maps back to the same bytes.
				assertArrayEquals(raw(resIds[t]), in.readAllBytes());
			}
		}
	}

	@Test
	public void setToneWithoutAccessAsksAndOffersWriteSettings() {
		// MODE_ERRORED for WRITE_SETTINGS makes the app's check for system-settings access fail.
		shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getOpPackageName(), AppOpsManager.MODE_ERRORED);
		int[] grids = {R.id.tabTwoGridView, R.id.tabThreeGridView};
		for (int grid : grids) {
			// Position 0, item 1: set a tone without access.
			longPress(grid, 0, 1);
			AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
			ViewGroup content = activity.findViewById(android.R.id.content);
			// The snackbar is the content view's last child: message at index 0, action button at
			// index 1.
			LinearLayout bar = (LinearLayout) content.getChildAt(content.getChildCount() - 1);
			assertEquals("Allow access to system settings to set a tone", ((TextView) bar.getChildAt(0)).getText().toString());
			// Clicking the action runs the tab's snackbar action, which starts the write-settings
			// screen.
			bar.getChildAt(1).performClick();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, intent.getAction());
			assertEquals(Uri.parse("package:camera_sounds.manitdev.info"), intent.getData());
			// No tone dialog and no file without access.
			assertSame(menu, ShadowAlertDialog.getLatestAlertDialog());
			assertFalse(soundDir.exists());
		}
	}

	@Test
	public void setToneSavesTheSoundAndMakesItTheDefault() throws Exception {
		// Registered under MediaStore.AUTHORITY, so the app's media store inserts and deletes land
		// here.
		MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		grantStorage();
		// Position 2, item 1: the file is written, without .mp3, before the tone-type dialog
		// shows.
		longPress(R.id.tabTwoGridView, 2, 1);
		File file = new File(soundDir, "umut burada");
		assertArrayEquals(raw(R.raw.umut_burada), Files.readAllBytes(file.toPath()));
		// Item 0 of the tone dialog is ringtone; item 2 is alarm.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("Ringtone", ShadowToast.getTextOfLatestToast());
		assertEquals(1, media.rows.size());
		ContentValues row = media.rows.get(0);
		assertEquals(file.getAbsolutePath(), row.getAsString(MediaStore.MediaColumns.DATA));
		assertTrue(row.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
		assertFalse(row.getAsBoolean(MediaStore.Audio.Media.IS_NOTIFICATION));
		assertFalse(row.getAsBoolean(MediaStore.Audio.Media.IS_ALARM));
		// The default ringtone is the uri that insert returned, with id 1.
		assertEquals(media.uris.get(0), RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));

		// The same sound again, now as alarm from tab three, replaces its row.
		for (int i = 0; i < 2; i++) {
			longPress(R.id.tabThreeGridView, 4, 1);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		}
		assertEquals("Alarm", ShadowToast.getTextOfLatestToast());
		// Each repeat deletes the row with the same DATA path before inserting, so two rows
		// remain: after ids 1 and 2, the second alarm removes id 2 and adds id 3 at index 1.
		assertEquals(2, media.rows.size());
		row = media.rows.get(1);
		assertEquals(new File(soundDir, "Piano").getAbsolutePath(), row.getAsString(MediaStore.MediaColumns.DATA));
		assertTrue(row.getAsBoolean(MediaStore.Audio.Media.IS_ALARM));
		assertFalse(row.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
		assertEquals(media.uris.get(1), RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_ALARM));
	}

	/** The device's media store: the rows inserted and not deleted, with their uris. */
	public static final class MediaProvider extends ContentProvider {
		/**
		 * rows and uris stay index-aligned: insert appends to both and delete removes the same
		 * index from both.
		 */
		final List<ContentValues> rows = new ArrayList<>();
		final List<Uri> uris = new ArrayList<>();
		/**
		 * Only grows, so a reinserted row gets a new id.
		 */
		int lastId;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			rows.add(values);
			uris.add(ContentUris.withAppendedId(uri, ++lastId));
			return uris.get(uris.size() - 1);
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			// Walks from the end so removals do not shift indexes still to visit; it matches DATA
			// against args[0], ignores selection, and returns 0 whatever it removed.
			for (int i = rows.size() - 1; i >= 0; i--)
				if (rows.get(i).getAsString(MediaStore.MediaColumns.DATA).equals(args[0])) {
					rows.remove(i);
					uris.remove(i);
				}
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			// One fixed type for every uri.
			return "audio/mpeg";
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
