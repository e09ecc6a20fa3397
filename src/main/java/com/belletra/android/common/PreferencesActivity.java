package com.belletra.android.common;

/**
 * Keys of values kept in the shared preferences
 */
public class PreferencesActivity {

	/**
	 * Preference key names; renaming one makes previously stored values unreadable.
	 */
	public static final String KEY_LATEST_VERSION = "key_latest_version"; 
	public static final String KEY_LATEST_VERSION_INSTALL = "key_latest_version_install";
	public static final String KEY_HELP_VERSION_SHOWN = "key_help_version_shown";
}
