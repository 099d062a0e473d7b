package com.google.example.games.basegameutils;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the Play games sign-in helper: nothing signs in by itself, and a sign-in that the
 * user starts succeeds.
 */
public class GameHelper {
	
	public interface GameHelperListener {
		void onSignInFailed();
		
		void onSignInSucceeded();
	}
	
	private final GameHelperListener listener;
	private final GoogleApiClient apiClient = new GoogleApiClient();
	private boolean signedIn;
	
	public GameHelper(GameHelperListener listener) {
		this.listener = listener;
	}
	
	public GoogleApiClient getApiClient() {
		return apiClient;
	}
	
	public boolean isSignedIn() {
		return signedIn;
	}
	
	public void beginUserInitiatedSignIn() {
		signedIn = true;
		listener.onSignInSucceeded();
	}
}
