/*
 * Runs a slide-to-unlock screen shown over the system keyguard. onCreate and onResume dismiss the
 * keyguard, set "lockscreenisrunning" true in "home_pref", and fill in the clock, date, wallpaper
 * and slider images. A battery broadcast receiver and a phone state listener keep the battery and
 * signal icons current while the activity lives, and onDestroy unregisters both. Dragging the
 * slider to the end of its bar in onTouch plays an optional sound, sets the flag false and
 * finishes the activity. Shorter drags spring back, and back presses and long key presses are
 * swallowed, so sliding is the only way out.
 */
package com.zenritec.lgoptimusp880ilock.ilocker.lgoptimusp880iphonelocker;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SwipeImage extends Activity implements View.OnTouchListener {

	private ImageView imageV, imageBar;
	int winWidth;
	/**
	 * Static, so the value from the most recent onCreate is shared by every instance and returned
	 * by getheight.
	 */
	static int winHeight;
	/**
	 * Recomputed on every touch, since the views have no width until layout; bwidth is the
	 * distance the slider can travel inside the bar.
	 */
	private int swidth, bwidth, barwidth;
	int sliderid, imageid;
	private SharedPreferences sharedP;
	private SharedPreferences.Editor speditor;
	private TextView dateTV, timeTV;
	protected static Typeface typeface;
	protected static KeyguardManager.KeyguardLock kLock;
	protected static KeyguardManager kManager;
	private ImageView imageWifi;
	/**
	 * Refreshed by initPref on each resume; together with silent it decides whether the unlock
	 * sound plays.
	 */
	private boolean soundsEnabled ;
	private MediaPlayer mediaP;
	private AudioManager am;
	private boolean silent;
	private Display display;
	private RelativeLayout relativeview;

	/**
	 * Missing extras read as 0. With max 0 all thresholds in SetBatteryIcon are 0, so an unplugged
	 * reading falls to battery20 when level is 0 and to battery100 otherwise.
	 */
	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			int level = intent.getIntExtra("level", 0);
			int plug = intent.getIntExtra("plugged", 0);
			int max = intent.getIntExtra("scale", 0);

			SetBatteryIcon(findViewById(R.id.imgbattery), level, plug, max);

		}

	};
	MyPhoneStateListener MyListener;

	TelephonyManager TelManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These flags let the window appear above the secure lock and dismiss a non-secure one;
		// onResume sets them again.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

		// kManager and kLock are static, and every onCreate and onResume replaces them with a
		// freshly disabled lock.
		kManager = (KeyguardManager) getSystemService(Activity.KEYGUARD_SERVICE);
		kLock = kManager.newKeyguardLock(Activity.KEYGUARD_SERVICE);
		kLock.disableKeyguard();

		setContentView(R.layout.main2);
		// The same editor is kept in speditor and reused by onResume and onTouch, so every write
		// to the flag goes to "home_pref".
		sharedP = getSharedPreferences("home_pref", Activity.MODE_PRIVATE);
		speditor = sharedP.edit();
		speditor.putBoolean("lockscreenisrunning", true);
		speditor.commit();

		relativeview = (RelativeLayout) findViewById(R.id.relativebackground);

		imageV = (ImageView) findViewById(R.id.img);

		imageBar = (ImageView) findViewById(R.id.imgbar);

		imageWifi = (ImageView) findViewById(R.id.imgwifi);

		typeface = Typeface.createFromAsset(getAssets(), "ubun.ttf");

		dateTV = (TextView) findViewById(R.id.txtdate);
		timeTV = (TextView) findViewById(R.id.txttime);
		dateTV.setTypeface(typeface);
		timeTV.setTypeface(typeface);

		imageV.setOnTouchListener(this);

		// Getting battery info
		registerReceiver(this.mBatInfoReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));

		// Signal
		MyListener = new MyPhoneStateListener();
		TelManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		TelManager.listen(MyListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

		// Wifi
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (mWifi.isConnected()) {
			imageWifi.setVisibility(View.VISIBLE);
			imageWifi.setBackgroundResource(R.drawable.wifi);
		} else {
			imageWifi.setVisibility(View.GONE);
		}

		updateclock();

		// Unlock sound
		mediaP = MediaPlayer.create(this, R.raw.slidesound);

		am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		silent = false;

		// The stored resource ids fall back to the first slider and first wallpaper if nothing has
		// been chosen yet.
		sliderid = sharedP.getInt("slider_id", R.drawable.btn1);
		imageid = sharedP.getInt("pic_id", R.drawable.image1);
		relativeview.setBackgroundResource(imageid);
		imageV.setImageResource(sliderid);

		display = getWindowManager().getDefaultDisplay();
		winWidth = display.getWidth();
		winHeight = display.getHeight();
		Log.i("IphoneLocker", "Height: " + winHeight);

		// Displays taller than 500 px get bigger clock and date text; smaller ones keep the layout
		// sizes.
		if (winHeight > 500) {
			timeTV.setTextSize(50);
			dateTV.setTextSize(18);
		}

		MaskedTextView mask = (MaskedTextView) findViewById(R.id.text);
		mask.setStart(true);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBatInfoReceiver != null) {
			unregisterReceiver(mBatInfoReceiver);
		}
		// Stops signal callbacks, which would otherwise keep calling findViewById on this finished
		// activity.
		TelManager.listen(MyListener, PhoneStateListener.LISTEN_NONE);

		// Releases the unlock sound player, once a playing unlock sound has come to its end.
		if (mediaP.isPlaying()) {
			mediaP.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
		} else {
			mediaP.release();
		}

	}

	@Override
	public void onBackPressed() {

	}
	
	

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Builds "hour:minute" text with only the minute zero-padded, so 9:05 shows as "9:05" and
	 * 14:30 in 24-hour mode as "14:30". It runs only from onCreate and onResume, so the text is
	 * fixed between those calls.
	 */
	public void updateclock() {

		Calendar c = Calendar.getInstance();
		int hr;
		if (DateFormat.is24HourFormat(SwipeImage.this)) {
			hr = c.get(Calendar.HOUR_OF_DAY);
		} else {
			// HOUR gives 0 for noon and midnight, which the 12-hour clock shows as 12.
			hr = c.get(Calendar.HOUR) == 0 ? 12 : c.get(Calendar.HOUR);
		}
		int minute = c.get(Calendar.MINUTE);
		if (minute < 10) {
			timeTV.setText(String.valueOf(hr) + ":" + "0" + String.valueOf(minute));
		} else {
			timeTV.setText(String.valueOf(hr) + ":" + String.valueOf(minute));
		}

		// Gives full weekday, full month name and a two-digit day, followed by a trailing space.
		SimpleDateFormat formatter = new SimpleDateFormat("EEEE, MMMM dd ");
		Date date = new Date();
		String currentTime = formatter.format(date);
		dateTV.setText(currentTime);

	}

	@Override
	public void onResume() {

		super.onResume();
		updateclock();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

		kManager = (KeyguardManager) getSystemService(Activity.KEYGUARD_SERVICE);
		kLock = kManager.newKeyguardLock(Activity.KEYGUARD_SERVICE);
		kLock.disableKeyguard();

		speditor.putBoolean("lockscreenisrunning", true);
		speditor.commit();

		MaskedTextView mask = (MaskedTextView) findViewById(R.id.text);
		mask.setStart(true);

		// From here on sharedP points at the default preferences, which is where initPref reads
		// "cb_sounds", while speditor still writes to "home_pref".
		sharedP = PreferenceManager.getDefaultSharedPreferences(this);
		initPref();

		KeyguardManager km = (KeyguardManager) getSystemService(Activity.KEYGUARD_SERVICE);
		KeyguardManager.KeyguardLock kl = km.newKeyguardLock("keyguard");
		kl.disableKeyguard();

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (v.getId()) {
		case R.id.img:
			// Example: bar 300 px and slider 80 px give bwidth 220.
			swidth = imageV.getWidth();
			barwidth = imageBar.getWidth();
			bwidth = barwidth - swidth;
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				float dragX = event.getX();
				MaskedTextView mask = (MaskedTextView) findViewById(R.id.text);
				mask.setVisibility(View.INVISIBLE);
				RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) imageV.getLayoutParams();
				// Clamps the margin to 0..bwidth. With bwidth 220, x 250 gives 220 and x -5 gives
				// 0.
				if ((int) event.getX() < bwidth && (int) event.getX() > 0) {
					mParams.rightMargin = (int) event.getX();
				} else if ((int) event.getX() >= bwidth) {
					mParams.rightMargin = bwidth;
				} else {
					mParams.rightMargin = 0;
				}
				// Animates only while the finger is short of the end; past it the slider holds the
				// clamped margin.
				if (dragX < bwidth) {
					TranslateAnimation anim = new TranslateAnimation(
							mParams.rightMargin, dragX, 0, 0);
					anim.setStartOffset(0);
					anim.setDuration(500);
					anim.setFillAfter(true);
					imageV.startAnimation(anim);
				}
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				float dragX = event.getX();
				// Releasing between 0 and bwidth slides the image back to 0 over 500 ms. Releasing
				// at or beyond bwidth unlocks, and a release at or before 0 does neither.
				if (dragX < bwidth && dragX > 0) {
					TranslateAnimation anim = new TranslateAnimation(dragX, 0, 0, 0);
					anim.setStartOffset(0);
					anim.setDuration(500);
					anim.setFillAfter(true);
					imageV.startAnimation(anim);
				} else if (dragX >= bwidth) {
					if ((soundsEnabled) && (!silent)) {
						mediaP.start();
					}
					speditor.putBoolean("lockscreenisrunning", false);
					speditor.commit();
					finish();
				}
				// Brings the hint back after the same 500 ms the return animation takes. It is
				// posted even after finish().
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						MaskedTextView mask = (MaskedTextView) findViewById(R.id.text);
						mask.setVisibility(View.VISIBLE);
					}
				}, 500);
			}
			break;
		}
		// Consuming the down event is what makes the view deliver the later MOVE and UP events
		// here.
		return true;
	}

	private void initPref() {
		soundsEnabled  =sharedP.getBoolean("cb_sounds", true); 

		// silent follows the ringer each time the lock screen resumes.
		silent = (am.getRingerMode() == AudioManager.RINGER_MODE_SILENT)
				|| (am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE);

	}

	/**
	 * Splits max into quarters. With max 100 the thresholds are 25, 50 and 75: level 60 shows
	 * battery75, level 25 shows battery20, and any nonzero plugged value shows the charging icon
	 * whatever the level.
	 */
	public static void SetBatteryIcon(View view, int value, int plugged, int max) {
		int threshold1;
		int threshold2;
		int threshold3;
		int batIcon=0;

		threshold1 = max / 4;
		threshold2 = 2 * (max / 4);
		threshold3 = 3 * (max / 4);

		if (plugged == 0) {
			if (value <= threshold1) {
				batIcon = R.drawable.battery20;
			} else {
				if ((value <= threshold2) && (value > threshold1)) {
					batIcon = R.drawable.battery50;
				} else if ((value <= threshold3) && (value > threshold2)) {
					batIcon = R.drawable.battery75;
				} else {
					batIcon = R.drawable.battery100;
				}
			}
		} else {
			batIcon = R.drawable.battery_charging;
		}
		view.setBackgroundResource(batIcon);
	}

	/**
	 * Value is the GSM signal strength in ASU. A missing SIM wins over any value; otherwise 15 and
	 * up shows five bars, 10–14 four, 7–9 three, 5–6 two and anything lower one.
	 */
	public void SetSignalIcon(View view, int value) {
		int singalIcon=0;
		if (TelManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
			singalIcon = R.drawable.nosim;
		} else if (value >= 15) {
			singalIcon = R.drawable.signalbar5;
		} else if ((value >= 10) && (value < 15)) {
			singalIcon = R.drawable.signalbar4;
		} else if ((value >= 7) && (value < 10)) {
			singalIcon = R.drawable.signalbar3;
		} else if ((value >= 5) && (value < 7)) {
			singalIcon = R.drawable.signalbar2;
		} else {
			singalIcon = R.drawable.signalbar1;
		}
		view.setBackgroundResource(singalIcon);
	}

	public int getwidth() {
		return winWidth;
	}

	public int getheight() {
		return winHeight;
	}

	/**
	 * Registered in onCreate for signal strength changes only; each change redraws the signal
	 * icon.
	 */
	private class MyPhoneStateListener extends PhoneStateListener {
		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength);

			SetSignalIcon(findViewById(R.id.imgsignalbar),
					signalStrength.getGsmSignalStrength());
		}
	}
}
