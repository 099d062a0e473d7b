/*
 * Gives this app's Play Store page, the link that the social share buttons send.
 */
package by.brironor.binumbers.utils;

public class SocialShare {
	
	public static String getFacebookShareLink() {
		return "https://play.google.com/store/apps/details?id=by.brironor.binumbers";
	}
}
