/*
 * Presents the second tab's bundled clips in a grid: a tap plays a clip through the host
 * activity's player, and a long press leads to sharing it or making it a system tone. The two
 * arrays are parallel, so position i pairs soundNames[i] with soundResIds[i]. The long-click
 * listener records the position in selectedIndex, which saveSound and setAsRingtone use to build
 * file names and titles. Copies go to a fixed folder under external storage, and setAsRingtone
 * inserts a media-store row for that copy and passes its URI to RingtoneManager.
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

public class TabTwoFragment extends Fragment {
	/**
	 * Holds 38 entries, addressed by grid position; adding a clip means adding its name at the
	 * same index in soundNames.
	 */
	public static final int[] soundResIds = new int[]
			{
					R.raw.her_sey_cok_guzel_olacak,
					R.raw.umudunuzu_yitirmeyin,
					R.raw.umut_burada,
					R.raw.adalete_susamis_turk_gencligiyiz,
					R.raw.amac_millete_hizmet_etmek,
					R.raw.kendimi_ve_mucadelemi_size_emanet_ediyorum,
					R.raw.hakkimizi_soke_soke_alacagiz,
					R.raw.yapilan_haksizligi_anlatin,
					R.raw.kisilere_vakiflara_cemaatlere_hizmet_yok,
					R.raw.buyuksehirde_israf_yok_dedim,
					R.raw.artik_konusma_vakti,
					R.raw.is_insani_konusacak,
					R.raw.sanatci_konusacak,
					R.raw.demokrasi_adina_mucadelemizi_yapacagiz,
					R.raw.buradayiz_hep_beraber_calisacagiz,
					R.raw.toplumun_tamaminin_vicdani_bizimle,
					R.raw.asla_yalniz_yurumeyecegim,
					R.raw.asla_vazgecmeyecegiz,
					R.raw.yolumuz_uzun_heyecanimiz_yuksek,
					R.raw.bu_millet_bizi_secmistir,
					R.raw.anamin_ak_sutu,
					R.raw.anayasa_da_cbde_saibelidir,
					R.raw.yskyi_kiniyorum,
					R.raw.ati_alan_uskudari_gecti,
					R.raw.bu_adamlarin_gulunecek_hali_var,
					R.raw.tam_bir_komedi,
					R.raw.anadolu_ajansi,
					R.raw.emegimizi_calmaya_calistilar,
					R.raw.biz_bu_secimi_alinteriyle_kazandik,
					R.raw.israrla_kucaklasacagiz,
					R.raw.onlar_bizden_catisma_isteyecek,
					R.raw.bizim_meydanlarimizda_sevgi_var,
					R.raw.ben_chpnin_evladiyim,
					R.raw.onalti_milyon_vatansever,
					R.raw.kucaklasacagiz,
					R.raw.issizligin_bitmesini_istedik,
					R.raw.cocuklarimizin_gelecegi,
					R.raw.dualarimiza_sigdirdik
			};
	/**
	 * Also holds 38 entries; the text, including non-ASCII letters and apostrophes, is used
	 * unchanged as the saved file name and the media title.
	 */
	public final String[] soundNames = new String[]{
			"Her Şey Çok güzel olacak",
			"Umudunuzu yitirmeyin",
			"umut burada",
			"adalete susamış türk gençliğiyiz",
			"amaç millete hizmet etmek",
			"Kendimi ve mücadelemi size emanet ediyorum",
			"hakkımızı söke söke alacağız",
			"yapılan haksızlığı anlatın",
			"kişilere vakıflara cemaatlere hizmet yok",
			"büyükşehirde israf yok dedim",
			"artık konuşma vakti",
			"iş insanı konuşacak",
			"sanatçı konuşacak",
			"demokrasi adına mücadelemizi yapacağız",
			"buradayız hep beraber çalışacağız",
			"toplumun tamamının vicdanı bizimle",
			"asla yalnız yürümeyeceğim",
			"asla vazgeçmeyeceğiz",
			"yolumuz uzun heyecanımız yüksek",
			"bu millet bizi seçmiştir",
			"Anamın ak sütü",
			"Anayasa da CB'de şaibelidir",
			"ysk'yı kınıyorum",
			"atı alan uskudar'ı geçti",
			"bu adamların gülünecek hali var",
			"tam bir komedi",
			"anadolu ajansı",
			"emeğimizi çalmaya çalıştılar",
			"biz bu seçimi alınteriyle kazandık",
			"ısrarla kucaklaşacağız",
			"onlar bizden çatışma isteyecek",
			"bizim meydanlarımızda sevgi var",
			"ben chp'nin evladıyım",
			"onaltı milyon vatansever",
			"kucaklaşacağız",
			"işsizliğin bitmesini istedik",
			"çocuklarımızın geleceği",
			"dualarımıza sığdırdık"
	};
	/**
	 * Anchor view for the settings-access snackbar that TabTwoDialogListener shows.
	 */
	public View tabView;
	public GridView gridView;
	/**
	 * Set on each long press and read by saveSound, setAsRingtone and the share path.
	 */
	public int selectedIndex;
	public File soundDir;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.tab2_layout, container, false);
		tabView = rootView.findViewById(R.id.tab2);
		// This folder must stay identical to the one in saveSound and the dialog listener's share
		// path.
		soundDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/2131886157/");
		gridView = rootView.findViewById(R.id.tabTwoGridView);
		gridView.setAdapter(new TabTwoSoundAdapter(requireActivity(), soundNames));
		gridView.setOnItemLongClickListener(new TabTwoItemLongClickListener(this));
		return rootView;
	}

	/**
	 * The resource comes from soundResIds[soundResId] and the name from soundNames[selectedIndex].
	 * With addExtension true the first entry is saved with .mp3 added, otherwise under the bare
	 * name, overwriting an older copy.
	 */
	public final void saveSound(int soundResId, boolean addExtension) {
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/2131886157/";
		// If this fails, the FileOutputStream below throws FileNotFoundException, which the catch
		// logs.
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
			// The loop copies 1024-byte chunks until read returns -1. Writing only read bytes
			// means a 3000-byte clip ends with a 952-byte chunk rather than a padded one.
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
					// Each list position maps to a setAsRingtone type one higher.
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
		// Depends on soundDir from onCreateView and on the extension-less file written by
		// saveSound.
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
			// getContentUriForPath selects the external or internal audio table by comparing the
			// path with the external storage root.
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(sound.getAbsolutePath());
			// Deleting rows that match this DATA path before inserting keeps repeated choices from
			// piling up entries for one file.
			requireContext().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{sound.getAbsolutePath()});
			Uri newUri = requireContext().getContentResolver().insert(uri, values);

			// Only types 1 to 3 set a default; any other value leaves the inserted row without a
			// tone flag.
			if (type == 1) {
				RingtoneManager.setActualDefaultRingtoneUri(requireContext(), RingtoneManager.TYPE_RINGTONE, newUri);
			} else if (type == 2) {
				RingtoneManager.setActualDefaultRingtoneUri(requireContext(), RingtoneManager.TYPE_NOTIFICATION, newUri);
			} else if (type == 3) {
				RingtoneManager.setActualDefaultRingtoneUri(requireContext(), RingtoneManager.TYPE_ALARM, newUri);
			}
		} catch (Exception e) {
			// Errors from the resolver or from RingtoneManager, such as a refused settings write,
			// end here and are only logged.
			Log.e("Failed to save: ", "######");
		}
	}

	public final class TabTwoSoundAdapter extends BaseAdapter {
		public final String[] names;
		public final Context context;
		public final LayoutInflater inflater;

		public TabTwoSoundAdapter(FragmentActivity activity, String[] names) {
			context = activity;
			this.names = names;
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public final int getCount() {
			// The grid shows one cell per name; the array passed in must line up with soundResIds
			// for taps to play the right clip.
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
			// A recycled cell is reused when available; otherwise a new one is inflated without a
			// parent.
			if (view == null)
				view = inflater.inflate(R.layout.single_item, null);
			Button button = view.findViewById(R.id.button);
			button.setText(names[position]);
			button.setOnClickListener(v -> {
				// Outside HomeActivity a tap does nothing; inside it, the current player is
				// stopped and replaced by a new one for this position.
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
