package com.greystripe.android.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Greystripe ad SDK, which is not rebuilt here: it shows no ad and only logs what
 * the game asks of it.
 */
public class GSSDK {
	private final String appId;

	private GSSDK(String appId) {
		this.appId = appId;
	}

	public static GSSDK initialize(Context context, String appId) {
		Log.i("GSSDK", "initialize " + appId);
		return new GSSDK(appId);
	}

	public void displayAd(Object listener) {
		Log.i("GSSDK", "displayAd for " + appId);
	}
}
