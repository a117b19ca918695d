package com.zenritec.lgoptimusp880ilock.ilocker.lgoptimusp880iphonelocker;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * A foreground service that opens SwipeImage on screen-off/on broadcasts and stops itself while a
 * call is off-hook.
 */
public class Ser extends Service {
	boolean enabled = false;
	private static final String TAG = "iLock";
	static boolean isRunning = false;
	static final int myID=1234;
	BroadcastReceiver broadcastReceiver;
	// The call-state listener of the latest instance. It outlives an instance that a call stopped,
	// to start the service again when the call ends.
	static PhoneStateListener listener;
	
	@Override
	public void onCreate() {
		super.onCreate();
		isRunning = true;

		TelephonyManager mgr = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);

		// Create a new PhoneStateListener in place of an earlier instance's
		if (listener != null) {
			mgr.listen(listener, PhoneStateListener.LISTEN_NONE);
		}
		listener = new MyTelListener();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Read once when the service is created, before the listener can first be called; later
		// changes take effect only after the service is recreated.
		enabled = prefs.getBoolean("cb_enable", false);

		// Register listener for LISTEN_CALL_STATE
		mgr.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
		
	}

	@SuppressWarnings("deprecation")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
			
		
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("android.intent.action.SCREEN_OFF");
		intentfilter.addAction("android.intent.action.SCREEN_ON");
		
		// drop the receiver of an earlier start so only one stays registered
		if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
		}
		
		broadcastReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				
				String strAction = intent.getAction();
				
				// This is true for every action except SCREEN_ON, and this filter only delivers
				// SCREEN_OFF and SCREEN_ON, so in effect SwipeImage is launched only on
				// SCREEN_OFF.
				if (!Intent.ACTION_SCREEN_ON.equals(strAction)
						|| Intent.ACTION_SCREEN_OFF.equals(strAction)) {
					Intent i = new Intent(context, SwipeImage.class);
					// NEW_TASK is required because the launch comes from a receiver context, not
					// an activity.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(i);
				}
			}
		};
		
		registerReceiver(broadcastReceiver, intentfilter); 
		Log.d(TAG, "Broadcast Receiver registered");
		
		Intent notificationIntent = new Intent(this, iLock.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pendIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

		Notification notice = new Notification(R.drawable.icon,
				"iLock Service", System.currentTimeMillis());
		notice.setLatestEventInfo(this, getResources().getString(R.string.app_name),"iLock Enable", pendIntent);
		notice.flags |= Notification.FLAG_NO_CLEAR;

		// The FLAG_NO_CLEAR ongoing notification with id 1234 keeps the service in the foreground.
		// START_STICKY asks the system to restart it if it is killed.
		startForeground(myID, notice);				
			
		return START_STICKY;


	}

	@Override
	public void onDestroy() {
		
		stopForeground(true);
		isRunning = false;
		// A service stopped for a call keeps its listener; any other stop drops it.
		if (callState != TelephonyManager.CALL_STATE_OFFHOOK) {
			((TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE)).listen(listener, PhoneStateListener.LISTEN_NONE);
			listener = null;
		}
		// A receiver exists only if onStartCommand has run at least once.
		if(broadcastReceiver != null){
			System.out.println("here we go");
			unregisterReceiver(broadcastReceiver);
			Log.d(TAG, "Broadcast Receiver unregistered");
		}
		Log.d(TAG, "Service Stop");
		
		super.onDestroy();
	}

	public int callState = 0;
	
	class MyTelListener extends PhoneStateListener {
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);

			callState = state;

			if (callState == TelephonyManager.CALL_STATE_IDLE) {
				Log.d(TAG, "Call State Inactive");
				Log.d(TAG, "Enable: "+String.valueOf(enabled));

				// When a call ends, the startService call sends a new start command, which
				// registers the screen receiver again.
				if (enabled) {
					startService(new Intent(Ser.this, Ser.class));
				} else {
					stopSelf();
				}
			} else if (callState == TelephonyManager.CALL_STATE_OFFHOOK) {
				Log.d(TAG, "Call State Active");
				// Stops the service during a call so the lock screen is not launched over it. The
				// RINGING state is ignored.
				stopSelf();
			}

		}
	} // end MyTelListener class

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
