package com.greystripe.android.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for Greystripe's banner: an empty view that keeps the banner's place in a layout and
 * logs each refresh.
 */
public class BannerView extends View {

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void refresh() {
		Log.i("BannerView", "refresh");
	}
}
