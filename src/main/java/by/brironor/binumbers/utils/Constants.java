/*
 * Shares the current Facebook session app-wide through a static field that callers replace.
 */
package by.brironor.binumbers.utils;

import com.facebook.Session;

public class Constants {
	public static Session currentSession;
}
