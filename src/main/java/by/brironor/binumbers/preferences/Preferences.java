/*
 * Reads and writes single keys of the private "preferences" file through one shared instance. Each
 * getter supplies the default for a key that was never saved, and each save commits before it
 * returns.
 */
package by.brironor.binumbers.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and state, all in one SharedPreferences file.
 */
public class Preferences {
	
	private static final Preferences instance = new Preferences();
	
	public static Preferences getInstance() {
		return instance;
	}
	
	/**
	 * Looked up on every call rather than held, so the instance keeps no Context, and any Context
	 * of the app reaches the same file.
	 */
	private SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
	}
	
	public boolean getIsGameInProgress(Context context) {
		return prefs(context).getBoolean("game_in_progress", false);
	}
	
	public void saveIsGameInProgress(Context context, boolean inProgress) {
		// commit writes synchronously; its success result is not checked.
		prefs(context).edit().putBoolean("game_in_progress", inProgress).commit();
	}
	
	public String getUserName(Context context) {
		// Returns null until a name has been saved.
		return prefs(context).getString("user_name", null);
	}
	
	public void saveUserName(Context context, String name) {
		prefs(context).edit().putString("user_name", name).commit();
	}
	
	public void saveUserId(Context context, int id) {
		// Only written here; the splash test reads it back as the default user's database id.
		prefs(context).edit().putInt("user_id", id).commit();
	}
	
	public boolean getModeAnimation(Context context) {
		// Animation is on unless it was saved off.
		return prefs(context).getBoolean("mode_animation", true);
	}
	
	public boolean getIsDarkTheme(Context context) {
		return prefs(context).getBoolean("dark_theme", false);
	}
	
	public boolean needToCreateEmptyUser(Context context) {
		// Stays true until saveCreateEmptyUser(false), so a fresh install asks for a default user
		// to be created.
		return prefs(context).getBoolean("create_empty_user", true);
	}
	
	public void saveCreateEmptyUser(Context context, boolean create) {
		prefs(context).edit().putBoolean("create_empty_user", create).commit();
	}
	
	public int getOpenTimes(Context context) {
		// Starts at 0 on a fresh install.
		return prefs(context).getInt("open_times", 0);
	}
	
	public void saveOpenTimes(Context context, int openTimes) {
		prefs(context).edit().putInt("open_times", openTimes).commit();
	}
}
