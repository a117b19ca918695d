/*
 * Stand-in for the AppLovin ad SDK's ad, which is not rebuilt here.
 */
package com.applovin.sdk;

public interface AppLovinAd {
}
