package com.google.android.material.snackbar;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for Material's Snackbar, which no registry here serves: a bar at the bottom of the
 * screen with a message and, once set, an action button.
 */
public final class Snackbar {
	public final ViewGroup parent;
	public final LinearLayout bar;

	public Snackbar(ViewGroup parent, CharSequence text) {
		this.parent = parent;
		bar = new LinearLayout(parent.getContext());
		bar.setBackgroundColor(Color.rgb(50, 50, 50));
		TextView message = new TextView(parent.getContext());
		message.setText(text);
		message.setTextColor(Color.WHITE);
		bar.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
	}

	// Makes one for the screen that holds the view.
	public static Snackbar make(View view, CharSequence text) {
		return new Snackbar((ViewGroup) view.getRootView().findViewById(android.R.id.content), text);
	}

	// Sets the action: a button that calls the listener, then hides the bar.
	public final void setAction(View.OnClickListener listener) {
		Button action = new Button(parent.getContext());
		action.setText("Settings");
		action.setTextColor(Color.rgb(255, 183, 77));
		action.setBackgroundColor(Color.TRANSPARENT);
		action.setOnClickListener(v -> {
			listener.onClick(v);
			parent.removeView(bar);
		});
		bar.addView(action);
	}

	// Shows it.
	public final void show() {
		parent.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}
}
