package com.example.sound;

import android.media.MediaPlayer;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import camera_sounds.manitdev.info.R;

/**
 * Shows both tabs, TabTwoFragment and TabThreeFragment, and holds the sound that plays.
 */
public final class HomeActivity extends FragmentActivity {
	public MediaPlayer mediaPlayer;

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
	}

	// Stops and releases the sound that plays, so only one plays. With none it does nothing.
	public final void stopSound() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
