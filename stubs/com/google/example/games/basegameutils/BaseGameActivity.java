package com.google.example.games.basegameutils;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the Play games base activity (no account service here): owns the GameHelper and
 * hears its sign-in result.
 */
public abstract class BaseGameActivity extends Activity implements GameHelper.GameHelperListener {
	
	protected GameHelper mHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHelper = new GameHelper(this);
	}
	
	protected GoogleApiClient getApiClient() {
		return mHelper.getApiClient();
	}
	
	protected boolean isSignedIn() {
		return mHelper.isSignedIn();
	}
	
	protected void beginUserInitiatedSignIn() {
		mHelper.beginUserInitiatedSignIn();
	}
}
