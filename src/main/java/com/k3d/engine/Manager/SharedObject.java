/*
 * Lazily creates one shared instance whose typed getters and editor* setters each fetch the same
 * private preferences file, named by NAME, through Shared.context() on every call, so a context
 * must be available in Shared before any of them runs.
 */
package com.k3d.engine.Manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.k3d.engine.Shared;

/**
 * Persistent key/value settings, kept in the app's SharedPreferences.
 */
public class SharedObject {

	private static final String NAME = "SharedObject";
	private static SharedObject INSTANCE;

	public static SharedObject getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new SharedObject();
		}
		return INSTANCE;
	}

	private SharedPreferences prefs() {
		return Shared.context().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public boolean getBoolean(String key, boolean def) {
		return prefs().getBoolean(key, def);
	}

	public void editorBoolean(String key, boolean value) {
		// commit() writes to storage before returning, so a get right after an editor call reads
		// the new value; the integer and string setters below do the same.
		prefs().edit().putBoolean(key, value).commit();
	}

	public int getInt(String key, int def) {
		return prefs().getInt(key, def);
	}

	public void editorInt(String key, int value) {
		prefs().edit().putInt(key, value).commit();
	}

	public String getString(String key, String def) {
		return prefs().getString(key, def);
	}

	public void editorString(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}
}
