/*
 * Resolves the manifest's launch intent to its class, builds that activity through its whole
 * start-up and idles. It then prints the title, each preference with its checked state, the
 * visible text of the view tree, and the logged ad calls.
 */
package com.zenritec.lgoptimusp880ilock.ilocker.lgoptimusp880iphonelocker;

import android.app.Activity;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app on a Robolectric device, as the README's start command: the host's part, then
 * the activity that the manifest names as launcher, and prints what its screen shows.
 */
public class Start extends Host {
	@Test
	public void start() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws if the launcher class is not an Activity.
		Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent()
				.getClassName()).asSubclass(Activity.class), launch).setup().get();
		idle();
		System.out.println("== " + activity.getTitle() + " (" + activity.getLocalClassName() + ")");
		// The casts here and below hold only while the launcher is a PreferenceActivity whose
		// every preference is a CheckBoxPreference; otherwise they throw.
		PreferenceScreen screen = ((PreferenceActivity) activity).getPreferenceScreen();
		for (int i = 0; i < screen.getPreferenceCount(); i++) {
			CheckBoxPreference pref = (CheckBoxPreference) screen.getPreference(i);
			System.out.println("[" + (pref.isChecked() ? "x" : " ") + "] " + pref.getTitle());
		}
		print(activity.getWindow().getDecorView(), "");
		System.out.println("ad calls: " + adCalls());
	}

	/**
	 * Walks the view tree depth first. Anonymous classes print under their named superclass, empty
	 * texts are skipped, and list view rows are not entered. Children of views whose class is
	 * under com.orange are indented two more spaces.
	 */
	private static void print(View view, String indent) {
		Class<?> type = view.getClass();
		while (type.isAnonymousClass())
			type = type.getSuperclass();
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(indent + type.getSimpleName() + ": " + ((TextView) view).getText());
		if (view instanceof ViewGroup && !(view instanceof android.widget.ListView))
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), view.getClass().getName().startsWith("com.orange") ? indent + "  " : indent);
	}
}
