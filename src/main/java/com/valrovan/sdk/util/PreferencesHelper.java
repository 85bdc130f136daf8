/*
 * Wraps one private SharedPreferences file by name; writes use apply, so they reach memory at once
 * and disk later.
 */
package com.valrovan.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/** One SharedPreferences file, by name. */
public class PreferencesHelper {

	private final SharedPreferences preferences;

	public PreferencesHelper(Context context, String name) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * The returned map must not be modified; changes go through setString or removeKey.
	 */
	public Map<String, ?> getAll() {
		return preferences.getAll();
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void setString(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	public void removeKey(String key) {
		preferences.edit().remove(key).apply();
	}
}
