package com.google.android.gms.internal.ads;

/**
 * Stand-in for the Play Services helper that the app calls, which no registry here serves.
 */
public final class h20 {
	// Appends both strings to the builder and returns its text.
	public static String c(StringBuilder builder, String first, String second) {
		return builder.append(first).append(second).toString();
	}
}
