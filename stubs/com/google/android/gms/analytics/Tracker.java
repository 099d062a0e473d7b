package com.google.android.gms.analytics;

import java.util.Map;

import android.util.Log;

/**
 * Stand-in for Google Analytics' tracker: writes each hit with the screen name to the Android log.
 */
public class Tracker {
	
	private String screenName;
	
	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}
	
	public void send(Map<String, String> hit) {
		Log.i("Tracker", "screen=" + screenName + " " + hit);
	}
}
