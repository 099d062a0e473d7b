package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the Play games API.
 */
public class Games {
	
	public static class Leaderboards {
		
		/**
		 * The client argument goes unused in this stub, unlike Play services, which takes the
		 * intent from it.
		 */
		public static Intent getAllLeaderboardsIntent(GoogleApiClient apiClient) {
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
		}
	}
}
