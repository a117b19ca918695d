/*
 * Stand-in for the AppLovin ad SDK's load listener, which is not rebuilt here.
 */
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
	void adReceived(AppLovinAd ad);

	void failedToReceiveAd(int errorCode);
}
