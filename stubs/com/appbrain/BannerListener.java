/*
 * Stand-in for the AppBrain ad SDK's banner listener, which is not rebuilt here.
 */
package com.appbrain;

public interface BannerListener {
	void onClick();

	void onAdRequestDone(boolean had_ad);
}
