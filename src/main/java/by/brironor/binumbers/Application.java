/*
 * Sets up the shared database helper when the app starts and releases it on termination. It also
 * keeps analytics trackers, one per TrackerName, created on first request and cached so later
 * calls return the same instance.
 */
package by.brironor.binumbers;

import java.util.HashMap;

import by.brironor.binumbers.database.HelperFactory;

import com.google.android.gms.analytics.Tracker;

/**
 * Opens the users database for the app's lifetime and keeps one analytics tracker per name.
 */
public class Application extends android.app.Application {
	
	public enum TrackerName {
		APP_TRACKER
	}
	
	private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
	
	@Override
	public void onCreate() {
		super.onCreate();
		HelperFactory.setHelper(getApplicationContext());
	}
	
	@Override
	public void onTerminate() {
		HelperFactory.releaseHelper();
		super.onTerminate();
	}
	
	/**
	 * Synchronized so two threads asking for a missing name cannot both create and store a
	 * tracker.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId, new Tracker());
		}
		return mTrackers.get(trackerId);
	}
}
