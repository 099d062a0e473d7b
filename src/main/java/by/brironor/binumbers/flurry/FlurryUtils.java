/*
 * Holds the action strings that analytics events carry. The splash screen tests search the tracker
 * log for these exact texts, such as "action=Share TW".
 */
package by.brironor.binumbers.flurry;

/**
 * Names of the analytics events.
 */
public class FlurryUtils {
	public static final String TABLET = "Tablet";
	public static final String PHONE = "Phone";
	public static final String THEME_DARK = "Theme dark";
	public static final String THEME_LIGHT = "Theme light";
	public static final String SHARE_FB = "Share FB";
	public static final String INVITE_FB = "Invite FB";
	public static final String SHARE_TW = "Share TW";
	public static final String SHARE_GOOGLE = "Share Google";
	public static final String SHARE_VK = "Share VK";
}
