/*
 * Stand-in for the AppLovin ad SDK's interstitial, which is not rebuilt here: it shows no ad and
 * leaves a line in the log under the tag "AdStub".
 */
package com.applovin.adview;

import android.app.Activity;
import android.util.Log;

public class AppLovinInterstitialAd {
	public static void show(Activity activity) {
		Log.i("AdStub", "AppLovinInterstitialAd.show");
	}
}
