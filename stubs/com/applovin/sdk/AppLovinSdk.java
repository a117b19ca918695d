/*
 * Stand-in for the AppLovin ad SDK, which is not rebuilt here: it leaves a line in the log under
 * the tag "AdStub" for each call.
 */
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {
	private static final AppLovinSdk INSTANCE = new AppLovinSdk();

	public static AppLovinSdk getInstance(Context context) {
		return INSTANCE;
	}

	public static void initializeSdk(Context context) {
		Log.i("AdStub", "AppLovinSdk.initializeSdk");
	}
}
