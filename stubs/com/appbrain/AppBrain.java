/*
 * Stand-in for the AppBrain ad SDK, which is not rebuilt here: it shows no ad, and each call that
 * would show one leaves a line in the log under the tag "AdStub".
 */
package com.appbrain;

import android.content.Context;
import android.util.Log;

public class AppBrain {
	private static final Ads ADS = new Ads();

	public static void init(Context context) {
		Log.i("AdStub", "AppBrain.init");
	}

	public static Ads getAds() {
		return ADS;
	}

	public static class Ads {
		public void showInterstitial(Context context) {
			Log.i("AdStub", "AppBrain.showInterstitial");
		}
	}
}
