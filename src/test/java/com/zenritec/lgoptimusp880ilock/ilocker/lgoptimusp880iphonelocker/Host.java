/*
 * Before each test, sets up the conditions that the app's code reads from the device: a connected
 * Wi-Fi network, media info for any data source, AsyncTask work run on the calling thread, and a
 * local ad server on a free port. After each test, the server is stopped. Test classes extend this
 * one and use its helpers: network switches connectivity, idle drains the main looper, drawableOf
 * reads which resource a background came from, and adCalls reads the ad log.
 */
package com.zenritec.lgoptimusp880ilock.ilocker.lgoptimusp880iphonelocker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import adserver.AdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part, which a device does and Robolectric leaves empty: a network, known media, and
 * the stand-in ad server with the library's setting pointed at it. Background work runs at once.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {
	Application app;
	AdServer server;

	@Before
	public void startHost() throws Exception {
		app = RuntimeEnvironment.getApplication();
		network(true);
		// Every data source gets a duration of 200 ms and no preparation delay, so any MediaPlayer
		// the app prepares is ready at once.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
		// Runs AsyncTask work synchronously on the calling thread, so its results are in place
		// when the call that started it returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Port 0 lets the system pick a free port, so tests never clash over a fixed one.
		server = new AdServer(0);
	}

	@After
	public void stopHost() {
		server.stop();
	}

	/**
	 * Connected makes the Wi-Fi info the active network; disconnected sets the active network to
	 * null, the value that code checking getActiveNetworkInfo sees as offline.
	 */
	void network(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(connected ? wifi : null);
	}

	static int drawableOf(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/**
	 * Broadcasts and posted runnables stay queued on the main looper until this runs, so tests
	 * call it before asserting on their effects.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The ad calls that the SDK stand-ins logged. */
	static List<String> adCalls() {
		// Messages come back in the order they were logged.
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdStub"))
			calls.add(item.msg);
		return calls;
	}
}
