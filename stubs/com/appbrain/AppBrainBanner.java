/*
 * Stand-in for the AppBrain ad SDK's banner, which is not rebuilt here: a plain text view that
 * says what it stands for; loading it leaves a line in the log under the tag "AdStub".
 */
package com.appbrain;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

public class AppBrainBanner extends TextView {
	public AppBrainBanner(Context context) {
		super(context);
		setText("AppBrain banner");
		Log.i("AdStub", "AppBrainBanner");
	}

	/**
	 * The listener is dropped here; AppBrain calls it.
	 */
	public void setBannerListener(BannerListener listener) {
	}
}
