package by.brironor.binumbers.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The last game's type, board and scores, in a SharedPreferences file of their own that the game
 * screen writes.
 */
public class SecurePreferences {
	
	private static final SecurePreferences instance = new SecurePreferences();
	
	public static SecurePreferences getInstance() {
		return instance;
	}
	
	private SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("secure_preferences", Context.MODE_PRIVATE);
	}
	
	public int getLastGameType(Context context) {
		return prefs(context).getInt("last_game_type", 0);
	}
	
	public String getStateToString(Context context) {
		return prefs(context).getString("state", null);
	}
	
	public int getBestScore(Context context) {
		return prefs(context).getInt("best_score", 0);
	}
	
	public int getCurrentScore(Context context) {
		return prefs(context).getInt("current_score", 0);
	}
}
