package com.itmhouse.gcm;

import java.util.UUID;

import android.content.Context;

/**
 * Stand-in for the push registration library: registering issues a new registration id and
 * reports it to the listener.
 */
public class NotificationManager {
	
	public interface NotificationListener {
		void registrationSuccess(String regId);
	}
	
	public NotificationManager(Context context) {
	}
	
	public void setNotificationListener(NotificationListener listener) {
		listener.registrationSuccess(UUID.randomUUID().toString());
	}
}
