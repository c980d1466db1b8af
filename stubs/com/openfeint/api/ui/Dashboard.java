package com.openfeint.api.ui;

import android.util.Log;

/**
 * Stand-in for the OpenFeint dashboard, which is not rebuilt here: opening it is only logged.
 */
public class Dashboard {

	public static void open() {
		Log.i("Dashboard", "open");
	}
}
