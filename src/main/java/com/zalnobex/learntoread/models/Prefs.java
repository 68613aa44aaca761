/*
 * Reads and writes typed values in one private SharedPreferences file, named after the app's
 * package name plus a fixed suffix. Each write opens a new editor and commits it synchronously, so
 * the value is stored before the call returns. Reads fall back to the given default when the key
 * is missing.
 */
package com.zalnobex.learntoread.models;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {

	public Context context;
	public String PackageName;
	final static String PrefSuffix = "_prefs";
	
	public Prefs(Context context) {
		this.context = context;
		// The package name is read once here and fixes the file name for the life of this object.
		PackageName = context.getPackageName();
	}
	
	public void WriteBoolean(String key, Boolean val) {
		SharedPreferences.Editor edit = getSharedPrefsEditor();
		edit.putBoolean(key, val);
		edit.commit();
	}
	
	public void WriteInt(String key, int val) {
		SharedPreferences.Editor edit = getSharedPrefsEditor();
		edit.putInt(key, val);
		edit.commit();
	}
	
	private SharedPreferences.Editor getSharedPrefsEditor() {
		return getSharedPrefs().edit();
	}
	
	private SharedPreferences getSharedPrefs() {
		return context.getSharedPreferences(PackageName + PrefSuffix, Context.MODE_PRIVATE);
	}
	
	public Boolean ReadBoolean(String key, boolean defaultValue) {
		SharedPreferences prefs = getSharedPrefs();
		return prefs.getBoolean(key, defaultValue);
	}

    public String ReadString(String key)
    {
        // Returns an empty string when the key is missing.
        return getSharedPrefs().getString(key, "");
    }

    public int ReadInt(String key) {
        // Returns 0 when the key is missing.
        return ReadInt(key,0);
    }

    public int ReadInt(String key, int defaultVal) {
		SharedPreferences prefs = getSharedPrefs();
		return prefs.getInt(key,defaultVal);
	}

}
