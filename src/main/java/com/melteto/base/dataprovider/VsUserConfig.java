/*
 * Reads string settings from the private SharedPreferences file named PREFS_NAME. Every read opens
 * the file by that name, so all callers, and tests that write to PREFS_NAME, see the same values.
 */
package com.melteto.base.dataprovider;

import android.content.Context;

/**
 * The user's stored settings, kept in one SharedPreferences file.
 */
public class VsUserConfig {
	public static final String PREFS_NAME = "vs_user_config";

	/** The value stored under key, or "" when there is none. */
	public static String getDataString(Context context, String key) {
		return getDataString(context, key, "");
	}

	public static String getDataString(Context context, String key, String defValue) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, defValue);
	}
}
