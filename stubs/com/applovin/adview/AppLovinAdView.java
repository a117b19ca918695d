/*
 * Stand-in for the AppLovin ad SDK's banner view, which is not rebuilt here: a plain text view that
 * says what it stands for. loadNextAd leaves a line in the log under the tag "AdStub" and answers
 * its listener once the call has returned.
 */
package com.applovin.adview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;

public class AppLovinAdView extends TextView {
	private AppLovinAdLoadListener listener;

	public AppLovinAdView(AppLovinAdSize size, Activity activity) {
		super(activity);
		setText("AppLovin banner");
	}

	public void setAdLoadListener(AppLovinAdLoadListener listener) {
		this.listener = listener;
	}

	public void loadNextAd() {
		Log.i("AdStub", "AppLovinAdView.loadNextAd");
		// Always adReceived, never failedToReceiveAd, unlike AppLovin.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.adReceived(new AppLovinAd() {
					});
				}
			}
		});
	}
}
