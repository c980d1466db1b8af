package com.heyzap.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Heyzap check-in SDK, which is not rebuilt here: a check-in is logged with its
 * text and goes nowhere.
 */
public class HeyzapLib {

	public static void load(Context context) {
		Log.i("HeyzapLib", "load");
	}

	public static void checkin(Context context, String message) {
		Log.i("HeyzapLib", "checkin: " + message);
	}
}
