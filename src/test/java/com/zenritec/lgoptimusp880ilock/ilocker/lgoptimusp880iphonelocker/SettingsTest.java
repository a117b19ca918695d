/*
 * Tests the iLock settings activity, the GalleryView and ListSlider pickers it opens, and the
 * dialogs shown on back. Choices are saved in the home_pref and apprater preferences and read
 * back. Activity starts are checked through their intents and request codes, and service starts
 * and stops through the application shadow.
 */
package com.zenritec.lgoptimusp880ilock.ilocker.lgoptimusp880iphonelocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;

import com.orange.apple.listad.ListAdWallActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings screen, the pickers it opens, and its exit dialog. */
public class SettingsTest extends Host {
	/**
	 * Returns the controller, not the activity, so that tests can pause and resume it.
	 */
	private ActivityController<iLock> settings() {
		ActivityController<iLock> controller = Robolectric.buildActivity(iLock.class).setup();
		idle();
		return controller;
	}

	@Test
	public void launcherOpensSettingsWithPreferencesAndButtons() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(iLock.class.getName(), launch.getComponent().getClassName());
		iLock activity = Robolectric.buildActivity(iLock.class, launch).setup().get();
		assertNotNull(activity.findPreference("cb_enable"));
		assertNotNull(activity.findPreference("cb_sounds"));
		// isShown is true only if the view and every ancestor are visible and attached to a
		// window.
		for (int id : new int[] { R.id.btnselectimg, R.id.btnselectslider, R.id.btnMoreApp, R.id.btnFreeApps })
			assertTrue(activity.findViewById(id).isShown());
	}

	@Test
	public void enableStartsAndStopsTheServiceAndPauseRestartsIt() {
		ActivityController<iLock> controller = settings();
		ListView list = controller.get().getListView();
		// Position 0 is the first preference. Each click toggles it, starting and then stopping
		// the service.
		list.performItemClick(null, 0, 0);
		assertEquals(Ser.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		list.performItemClick(null, 0, 0);
		assertEquals(Ser.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		controller.pause();
		// A pause with the preference off starts nothing.
		assertEquals(null, shadowOf(app).getNextStartedService());
		list.performItemClick(null, 0, 0);
		// Discards the start caused by switching the preference back on, so the next check sees
		// only the start on resume and pause.
		shadowOf(app).getNextStartedService();
		controller.resume().pause();
		assertEquals(Ser.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void buttonsOpenThePickersForAResultAndShowTheSavedSlider() {
		app.getSharedPreferences("home_pref", 0).edit().putInt("slider_id", R.drawable.btn5).commit();
		iLock activity = settings().get();
		View slider = activity.findViewById(R.id.btnselectslider);
		assertEquals(R.drawable.btn5, drawableOf(slider));
		activity.findViewById(R.id.btnselectimg).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(GalleryView.class.getName(), gallery.intent.getComponent().getClassName());
		// The gallery is opened with request code 200 and the slider list with 100.
		assertEquals(200, gallery.requestCode);
		slider.performClick();
		ShadowActivity.IntentForResult sliders = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ListSlider.class.getName(), sliders.intent.getComponent().getClassName());
		assertEquals(100, sliders.requestCode);
	}

	@Test
	public void galleryClickSavesAndTouchingThePreviewOpensSettings() {
		// Position 3 of the gallery saves image4, and touching the preview then opens iLock with
		// the ads extra but leaves the saved image unchanged.
		GalleryView activity = Robolectric.buildActivity(GalleryView.class).setup().get();
		((Gallery) activity.findViewById(R.id.Gallery01)).performItemClick(null, 3, 3);
		assertEquals(R.drawable.image4, app.getSharedPreferences("home_pref", 0).getInt("pic_id", 0));
		activity.findViewById(R.id.ImageView01).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(iLock.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("ads", false));
		assertEquals(R.drawable.image4, app.getSharedPreferences("home_pref", 0).getInt("pic_id", 0));
	}

	@Test
	public void sliderListHighlightsTheSavedSliderAndAClickSavesAnother() {
		// With btn3 saved, the row at index 2 gets the bar background and index 1 does not;
		// clicking row 3 saves btn4, which matches index i to btn(i + 1).
		app.getSharedPreferences("home_pref", 0).edit().putInt("slider_id", R.drawable.btn3).commit();
		ListSlider activity = Robolectric.buildActivity(ListSlider.class).setup().get();
		idle();
		ListView list = activity.findViewById(R.id.listSlider);
		assertEquals(R.drawable.bar, drawableOf(list.getChildAt(2).findViewById(R.id.imgSlider)));
		assertFalse(drawableOf(list.getChildAt(1).findViewById(R.id.imgSlider)) == R.drawable.bar);
		list.getChildAt(3).findViewById(R.id.imgSlider).performClick();
		assertEquals(R.drawable.btn4, app.getSharedPreferences("home_pref", 0).getInt("slider_id", 0));
		assertEquals(iLock.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	/**
	 * Returns the dialog that the back press showed.
	 */
	private AlertDialog back(iLock activity) {
		activity.onBackPressed();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Idles after the click so that work posted by the button's handler has run before assertions.
	 */
	private void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	@Test
	public void backAsksForARatingFirstThenToExit() {
		iLock activity = settings().get();
		AlertDialog dialog = back(activity);
		assertEquals("Rate iLock", shadowOf(dialog).getTitle().toString());
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=" + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(app.getSharedPreferences("apprater", 0).getBoolean("dontshowagain", false));
		assertFalse(activity.isFinishing());

		dialog = back(activity);
		assertEquals("Exit?", shadowOf(dialog).getTitle().toString());
		click(dialog, DialogInterface.BUTTON_NEUTRAL);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		click(back(activity), DialogInterface.BUTTON_POSITIVE);
		assertEquals(ListAdWallActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void remindMeLaterShowsAnAdAndFinishes() {
		iLock activity = settings().get();
		click(back(activity), DialogInterface.BUTTON_NEUTRAL);
		assertEquals(ListAdWallActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertFalse(app.getSharedPreferences("apprater", 0).getBoolean("dontshowagain", false));
	}
}
