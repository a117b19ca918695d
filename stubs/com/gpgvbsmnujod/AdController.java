/*
 * Stand-in for the ad SDK behind AdController, which is not rebuilt here: it shows no ad and leaves
 * a line in the log under the tag "AdStub" for each call.
 */
package com.gpgvbsmnujod;

import android.app.Activity;
import android.util.Log;

public class AdController {
	private final String appId;

	public AdController(Activity activity, String appId) {
		this.appId = appId;
	}

	public void loadAd() {
		Log.i("AdStub", "AdController.loadAd " + appId);
	}

	public void loadAudioAd() {
		Log.i("AdStub", "AdController.loadAudioAd " + appId);
	}
}
