package com.m2048util.sdk;

import android.app.Activity;

/**
 * Stand-in for the ad SDK: it shows no ads.
 */
public class NewSdkApi {
	
	public static void onActivityCreate(Activity activity) {
	}
	
	public static void onActivityDestroy(Activity activity) {
	}
}
