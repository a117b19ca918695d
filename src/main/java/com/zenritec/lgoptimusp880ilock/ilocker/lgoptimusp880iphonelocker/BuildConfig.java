package com.zenritec.lgoptimusp880ilock.ilocker.lgoptimusp880iphonelocker;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
