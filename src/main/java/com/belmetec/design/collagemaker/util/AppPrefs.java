/*
 * Opens the app's private preference file once per instance and keeps one editor for it; no values
 * are read or written here.
 */
package com.belmetec.design.collagemaker.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {

	private static final String USER_PREFS = "USER_PREFS";

	private SharedPreferences appSharedPrefs;
	private SharedPreferences.Editor prefsEditor;

	private String bimagecolor = "";

	private String time = "2";

	public AppPrefs(Context context) {
		this.appSharedPrefs = context.getSharedPreferences(USER_PREFS,
				Context.MODE_PRIVATE);
		// Edits made through this one editor stay pending together until committed or applied.
		this.prefsEditor = appSharedPrefs.edit();
	}

}
