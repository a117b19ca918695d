package com.zenritec.lgoptimusp880ilock.ilocker.lgoptimusp880iphonelocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The lock service and the lock screen. */
public class LockTest extends Host {
	private SwipeImage lockScreen() {
		SwipeImage activity = Robolectric.buildActivity(SwipeImage.class).setup().get();
		idle();
		return activity;
	}

	@Test
	public void serviceGoesForegroundOpensTheLockScreenOnScreenOffAndStopsForACall() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("cb_enable", true).commit();
		// Robolectric calls a new call-state listener at once, inside listen(): ringing is ignored.
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		Ser service = Robolectric.buildService(Ser.class).create().startCommand(0, 1).get();
		assertEquals(1234, shadowOf(service).getLastForegroundNotificationId());
		assertFalse(shadowOf(service).isStoppedBySelf());

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		idle();
		assertNull(shadowOf(app).getNextStartedActivity());
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		assertEquals(SwipeImage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void lockScreenShowsTimeDateAndTheSavedImages() {
		app.getSharedPreferences("home_pref", 0).edit().putInt("pic_id", R.drawable.image3).putInt("slider_id", R.drawable.btn2).commit();
		SwipeImage activity = lockScreen();
		assertTrue(((TextView) activity.findViewById(R.id.txttime)).getText().toString().matches("\\d{1,2}:\\d\\d"));
		assertEquals(new SimpleDateFormat("EEEE, MMMM dd ").format(new Date()), ((TextView) activity.findViewById(R.id.txtdate)).getText().toString());
		assertEquals(R.drawable.image3, drawableOf(activity.findViewById(R.id.relativebackground)));
		assertEquals(R.drawable.btn2, shadowOf(((ImageView) activity.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
		assertTrue(app.getSharedPreferences("home_pref", 0).getBoolean("lockscreenisrunning", false));
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
	}

	@Test
	public void batteryBroadcastSetsTheBatteryIconByQuarter() {
		SwipeImage activity = lockScreen();
		View icon = activity.findViewById(R.id.imgbattery);
		int[][] cases = { { 25, 0, R.drawable.battery20 }, { 26, 0, R.drawable.battery50 }, { 50, 0, R.drawable.battery50 },
				{ 75, 0, R.drawable.battery75 }, { 76, 0, R.drawable.battery100 }, { 10, 1, R.drawable.battery_charging } };
		for (int[] c : cases) {
			app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", c[0]).putExtra("scale", 100).putExtra("plugged", c[1]));
			idle();
			assertEquals("level " + c[0], c[2], drawableOf(icon));
		}
	}

	@Test
	public void signalSetsTheSignalIconByBandAndNoSim() {
		SwipeImage activity = lockScreen();
		View icon = activity.findViewById(R.id.imgsignalbar);
		int[][] cases = { { 15, R.drawable.signalbar5 }, { 14, R.drawable.signalbar4 }, { 10, R.drawable.signalbar4 },
				{ 7, R.drawable.signalbar3 }, { 5, R.drawable.signalbar2 }, { 4, R.drawable.signalbar1 } };
		for (int[] c : cases) {
			activity.SetSignalIcon(icon, c[0]);
			assertEquals("signal " + c[0], c[1], drawableOf(icon));
		}
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		activity.SetSignalIcon(icon, 20);
		assertEquals(R.drawable.nosim, drawableOf(icon));
	}

	private void drag(SwipeImage activity, float x) {
		View slider = activity.findViewById(R.id.img);
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 10, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
		idle();
	}

	@Test
	public void releaseShortOfTheEndKeepsTheLockScreen() {
		SwipeImage activity = lockScreen();
		drag(activity, 100);
		assertFalse(activity.isFinishing());
		assertTrue(app.getSharedPreferences("home_pref", 0).getBoolean("lockscreenisrunning", false));
	}

	@Test
	public void dragToTheEndUnlocksWithTheSoundOnlyWhenRingerIsNormal() {
		SwipeImage activity = lockScreen();
		drag(activity, 260);
		assertTrue(activity.isFinishing());
		assertTrue(((MediaPlayer) ReflectionHelpers.getField(activity, "mediaP")).isPlaying());
		assertFalse(app.getSharedPreferences("home_pref", 0).getBoolean("lockscreenisrunning", true));

		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
		activity = lockScreen();
		drag(activity, 260);
		assertTrue(activity.isFinishing());
		assertFalse(((MediaPlayer) ReflectionHelpers.getField(activity, "mediaP")).isPlaying());
	}

	@Test
	public void dragToTheEndIsSilentWhenSoundsAreOff() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("cb_sounds", false).commit();
		SwipeImage activity = lockScreen();
		drag(activity, 260);
		assertTrue(activity.isFinishing());
		assertFalse(((MediaPlayer) ReflectionHelpers.getField(activity, "mediaP")).isPlaying());
	}
}
