package by.brironor.binumbers.utils;

import java.util.Calendar;

public class OtherHelpers {
	
	/**
	 * The New Year season runs from 15 December to 15 January inclusive, by the device's date.
	 */
	public static boolean isNYNow() {
		Calendar now = Calendar.getInstance();
		int day = now.get(Calendar.DAY_OF_MONTH);
		return (now.get(Calendar.MONTH) == Calendar.DECEMBER && day >= 15)
				|| (now.get(Calendar.MONTH) == Calendar.JANUARY && day <= 15);
	}
}
