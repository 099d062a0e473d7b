/*
 * Starts Facebook sharing from the Facebook dialog's share button, then logs an analytics event
 * and closes the dialog.
 */
package by.brironor.binumbers.activities;

import android.content.DialogInterface;

import by.brironor.binumbers.flurry.FlurryUtils;

class ShareFacebookClickListener implements DialogInterface.OnClickListener {
	
	final SplashScreenActivity activity;
	
	ShareFacebookClickListener(SplashScreenActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.shareFacebook();
		activity.sendEvent("Splash Activity", FlurryUtils.SHARE_FB, "");
		dialog.dismiss();
	}

}
