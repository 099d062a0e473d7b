package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Facebook SDK's session (no Facebook server here): opening it signs in at once
 * and reports OPENED to the callback on the main thread.
 */
public class Session {
	
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}
	
	private SessionState state = SessionState.CREATED;
	
	public void open(final StatusCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				state = SessionState.OPENED;
				callback.call(Session.this, state, null);
			}
		});
	}
	
	public boolean isOpened() {
		return state.isOpened();
	}
	
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// no sign-in screen here, so there is no result to take
	}
}
