/*
 * Wraps one private SharedPreferences file named userinfo for subclasses, offering protected
 * string reads and string and boolean writes. Reads return null for a missing key. Writes use
 * apply, so the in-memory value changes at once and reaches disk asynchronously.
 */
package com.talnomex.bicyclelock.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsBase {
	private Context context;

	private SharedPreferences prefs;

	private String prefsName = "userinfo";

	protected PrefsBase(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences(this.prefsName,
				Context.MODE_PRIVATE);
	}
 

	protected String getString(String key) {
		return prefs.getString(key, null);
	}

	protected void putString(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}


	protected void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	 
}
