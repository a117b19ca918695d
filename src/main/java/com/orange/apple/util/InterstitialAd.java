/*
 * Holds the fields of one interstitial ad as strings. Being Serializable, it can be passed whole
 * as an intent extra, which is how InterstitialAdViewActivity receives it. The fixed
 * serialVersionUID keeps serialized forms readable as long as the class changes only compatibly.
 */
package com.orange.apple.util;

import java.io.Serializable;

/**
 * A house interstitial as the ad server describes it.
 */
public class InterstitialAd implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String intrestialType;
	private String adType;
	private String url;
	private String path;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIntrestialType() {
		return intrestialType;
	}

	public void setIntrestialType(String intrestialType) {
		this.intrestialType = intrestialType;
	}

	public String getAdType() {
		return adType;
	}

	public void setAdType(String adType) {
		this.adType = adType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
