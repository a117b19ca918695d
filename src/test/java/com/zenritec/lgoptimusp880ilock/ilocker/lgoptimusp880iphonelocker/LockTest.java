/*
 * Tests the Ser service and the SwipeImage lock screen. They are driven by preferences, screen and
 * battery broadcasts, telephony state and touch events, and checked through the activities
 * started, the icons set and the prefs saved. The ad server and instant background work come from
 * Host.
 */
package com.zenritec.lgoptimusp880ilock.ilocker.lgoptimusp880iphonelocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.SignalStrengthBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The lock service and the lock screen. */
public class LockTest extends Host {
	/**
	 * setup() takes the activity to resumed; the idle call then delivers work posted during
	 * startup before any assertion runs.
	 */
	private SwipeImage lockScreen() {
		SwipeImage activity = Robolectric.buildActivity(SwipeImage.class).setup().get();
		idle();
		return activity;
	}

	@Test
	public void serviceGoesForegroundOpensTheLockScreenOnScreenOffAndStopsForACall() {
		// commit() writes synchronously, so the value is stored before the service is created.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("cb_enable", true).commit();
		// Robolectric calls a new call-state listener at once, inside listen(), with the phone idle.
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// startCommand passes flags 0 and start id 1.
		Ser service = Robolectric.buildService(Ser.class).create().startCommand(0, 1).get();
		assertEquals(1234, shadowOf(service).getLastForegroundNotificationId());
		assertFalse(shadowOf(service).isStoppedBySelf());

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		idle();
		// Screen-on must start no activity; only screen-off opens the lock screen.
		assertNull(shadowOf(app).getNextStartedActivity());
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		assertEquals(SwipeImage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// The shadow notifies registered call-state listeners synchronously, so the stop is
		// visible on the next line.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void theEndOfACallStartsTheServiceOnceAndAStoppedServiceStaysStopped() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("cb_enable", true).commit();
		ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		ServiceController<Ser> service = Robolectric.buildService(Ser.class).create().startCommand(0, 1);
		telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		service.destroy();
		// Clears the started-services record so the next check sees only the start caused by the
		// call ending.
		shadowOf(app).clearStartedServices();
		telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertEquals(Ser.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// A second service instance, with start id 2, checks that a call ending while it is
		// running causes exactly one start.
		service = Robolectric.buildService(Ser.class).create().startCommand(0, 2);
		shadowOf(app).clearStartedServices();
		telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertNotNull(shadowOf(app).getNextStartedService());
		// A second null confirms there was only one start.
		assertNull(shadowOf(app).getNextStartedService());
		service.destroy();
		// After a plain destroy, with no call stopping the service, the end of a call must not
		// start it again.
		telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void lockScreenShowsTimeDateAndTheSavedImages() {
		app.getSharedPreferences("home_pref", 0).edit().putInt("pic_id", R.drawable.image3).putInt("slider_id", R.drawable.btn2).commit();
		SwipeImage activity = lockScreen();
		assertTrue(((TextView) activity.findViewById(R.id.txttime)).getText().toString().matches("\\d{1,2}:\\d\\d"));
		// The expected text is the weekday name, the full month name and a two-digit day, followed
		// by a trailing space.
		assertEquals(new SimpleDateFormat("EEEE, MMMM dd ").format(new Date()), ((TextView) activity.findViewById(R.id.txtdate)).getText().toString());
		assertEquals(R.drawable.image3, drawableOf(activity.findViewById(R.id.relativebackground)));
		assertEquals(R.drawable.btn2, shadowOf(((ImageView) activity.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
		// The flag is true while the lock screen is showing, and the back press must not finish
		// it.
		assertTrue(app.getSharedPreferences("home_pref", 0).getBoolean("lockscreenisrunning", false));
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
	}

	@Test
	public void twelveHourClockShowsTwelveAtNoon() {
		// The value "12" selects the 12-hour clock.
		Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
		TimeZone zone = TimeZone.getDefault();
		// A zone whose local time is now about 12:30.
		TimeZone.setDefault(new SimpleTimeZone((int) (45_000_000L - System.currentTimeMillis() % 86_400_000L), "noon"));
		try {
			assertTrue(((TextView) lockScreen().findViewById(R.id.txttime)).getText().toString().startsWith("12:"));
		} finally {
			// Restores the default zone so later tests are not run in the shifted zone.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void batteryBroadcastSetsTheBatteryIconByQuarter() {
		SwipeImage activity = lockScreen();
		View icon = activity.findViewById(R.id.imgbattery);
		// Each case is {level, plugged, expected icon}. The levels test the edges 25/26 and 75/76,
		// and 50. A nonzero plugged value gives the charging icon even at level 10.
		int[][] cases = { { 25, 0, R.drawable.battery20 }, { 26, 0, R.drawable.battery50 }, { 50, 0, R.drawable.battery50 },
				{ 75, 0, R.drawable.battery75 }, { 76, 0, R.drawable.battery100 }, { 10, 1, R.drawable.battery_charging } };
		for (int[] c : cases) {
			// A scale of 100 makes the level a percentage.
			app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", c[0]).putExtra("scale", 100).putExtra("plugged", c[1]));
			idle();
			assertEquals("level " + c[0], c[2], drawableOf(icon));
		}
	}

	/**
	 * Builds a SignalStrength that holds a single GSM cell with the given rssi.
	 */
	private static SignalStrength gsm(int rssi) {
		return SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
				Collections.singletonList(CellSignalStrengthGsmBuilder.newBuilder().setRssi(rssi).build())).build();
	}

	@Test
	public void signalSetsTheSignalIconByBandAndNoSimUntilTheLockScreenCloses() {
		ActivityController<SwipeImage> controller = Robolectric.buildActivity(SwipeImage.class).setup();
		View icon = controller.get().findViewById(R.id.imgsignalbar);
		ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		// The GSM signal value is (rssi + 113) / 2: 15, 14, 10, 7, 5 and 4.
		int[][] cases = { { -83, R.drawable.signalbar5 }, { -85, R.drawable.signalbar4 }, { -93, R.drawable.signalbar4 },
				{ -99, R.drawable.signalbar3 }, { -103, R.drawable.signalbar2 }, { -105, R.drawable.signalbar1 } };
		for (int[] c : cases) {
			telephony.setSignalStrength(gsm(c[0]));
			idle();
			assertEquals("rssi " + c[0], c[1], drawableOf(icon));
		}
		// With the SIM absent, even -73 (value 20) must show nosim.
		telephony.setSimState(TelephonyManager.SIM_STATE_ABSENT);
		telephony.setSignalStrength(gsm(-73));
		idle();
		assertEquals(R.drawable.nosim, drawableOf(icon));
		// After destroy, a ready SIM and -83, which would give signalbar5, leave the icon at
		// nosim, so updates no longer reach it.
		controller.destroy();
		telephony.setSimState(TelephonyManager.SIM_STATE_READY);
		telephony.setSignalStrength(gsm(-83));
		idle();
		assertEquals(R.drawable.nosim, drawableOf(icon));
	}

	/**
	 * Sends a move and then an up at x, with no down event, and idles so any finish or sound
	 * started by the release has run.
	 */
	private void drag(SwipeImage activity, float x) {
		View slider = activity.findViewById(R.id.img);
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 10, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
		idle();
	}

	@Test
	public void tapOrReleaseShortOfTheEndKeepsTheLockScreen() {
		SwipeImage activity = lockScreen();
		View slider = activity.findViewById(R.id.img);
		// A tap at x = 5 and a release at 100 both stay short of the 220 px travel end, so the
		// screen must stay up.
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 10, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 10, 0));
		assertFalse(activity.isFinishing());
		drag(activity, 100);
		assertFalse(activity.isFinishing());
		assertTrue(app.getSharedPreferences("home_pref", 0).getBoolean("lockscreenisrunning", false));
	}

	@Test
	public void moveClampsTheSliderMarginToTheTravelDistance() {
		View slider = lockScreen().findViewById(R.id.img);
		// A 300 px bar and an 80 px slider: the travel distance is 220.
		int[][] cases = { { -10, 0 }, { 100, 100 }, { 220, 220 }, { 250, 220 } };
		for (int[] c : cases) {
			slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, c[0], 10, 0));
			assertEquals("x " + c[0], c[1], ((RelativeLayout.LayoutParams) slider.getLayoutParams()).rightMargin);
		}
	}

	@Test
	public void dragToTheEndUnlocksWithTheSoundOnlyWhenRingerIsNormal() {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// The ringer is vibrate at creation and normal from resume on, so the sound must follow
		// the mode in force at resume or later.
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		ActivityController<SwipeImage> controller = Robolectric.buildActivity(SwipeImage.class).setup().pause();
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		SwipeImage activity = controller.resume().get();
		// x = 260 is past the 220 px travel end, so the release unlocks.
		drag(activity, 260);
		assertTrue(activity.isFinishing());
		// mediaP is private, so it is read by reflection.
		assertTrue(((MediaPlayer) ReflectionHelpers.getField(activity, "mediaP")).isPlaying());
		assertFalse(app.getSharedPreferences("home_pref", 0).getBoolean("lockscreenisrunning", true));

		// In silent mode, the unlock happens without playing the sound.
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		activity = lockScreen();
		drag(activity, 260);
		assertTrue(activity.isFinishing());
		assertFalse(((MediaPlayer) ReflectionHelpers.getField(activity, "mediaP")).isPlaying());
	}

	@Test
	public void dragToTheEndIsSilentWhenSoundsAreOff() {
		// With cb_sounds off, the unlock is silent whatever the ringer mode.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("cb_sounds", false).commit();
		SwipeImage activity = lockScreen();
		drag(activity, 260);
		assertTrue(activity.isFinishing());
		assertFalse(((MediaPlayer) ReflectionHelpers.getField(activity, "mediaP")).isPlaying());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w320dp-h500dp-mdpi")
	public void promptDrawsAtAHeightOf500() {
		View prompt = lockScreen().findViewById(R.id.text);
		Bitmap bitmap = Bitmap.createBitmap(prompt.getWidth(), prompt.getHeight(), Bitmap.Config.ARGB_8888);
		prompt.draw(new Canvas(bitmap));
		// The bitmap differs from a blank one of the same size only if the prompt drew some
		// pixels.
		assertFalse(bitmap.sameAs(Bitmap.createBitmap(prompt.getWidth(), prompt.getHeight(), Bitmap.Config.ARGB_8888)));
	}
}
