/*
 * Opens the invite-friends screen when the positive-negative Facebook dialog's invite button is
 * pressed, then logs an analytics event and closes the dialog.
 */
package by.brironor.binumbers.activities;

import android.content.DialogInterface;

import by.brironor.binumbers.flurry.FlurryUtils;

class InviteFriendsClickListener implements DialogInterface.OnClickListener {
	
	final SplashScreenActivity activity;
	
	InviteFriendsClickListener(SplashScreenActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.inviteFriends();
		activity.sendEvent("Splash Activity", FlurryUtils.INVITE_FB, "");
		dialog.dismiss();
	}

}
