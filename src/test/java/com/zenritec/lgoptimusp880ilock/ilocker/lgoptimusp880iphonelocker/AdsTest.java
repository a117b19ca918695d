/*
 * Tests the ad library end to end under Robolectric, against the AdServer that the Host base class
 * provides as server. It covers the list wall reached from the settings screen; house and HTML
 * interstitials; text, image, HTML and APK banners; the fallbacks to other ad networks recorded in
 * adCalls; the encrypted protocol; and the fling motion of MyListView. Most tests set any answer
 * they need with server.answer, build an activity, and idle the main looper so background tasks
 * deliver. They then check the intent that was started and the last click report the server
 * received.
 */
package com.zenritec.lgoptimusp880ilock.ilocker.lgoptimusp880iphonelocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import adserver.AdServer;

import com.appbrain.AppBrainBanner;
import com.orange.apple.BannerAdView;
import com.orange.apple.InterstitialAdViewActivity;
import com.orange.apple.OrangeInterstitial;
import com.orange.apple.listad.Item;
import com.orange.apple.listad.ListAdWallActivity;
import com.orange.apple.listad.MyListView;
import com.orange.apple.util.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The ad library against the stand-in ad server: list wall, interstitial, banner, protocol. */
public class AdsTest extends Host {
	/**
	 * Builds the settings activity through its whole lifecycle and idles, so the work it started
	 * has finished before a test looks at its views.
	 */
	private iLock settings() {
		iLock activity = Robolectric.buildActivity(iLock.class).setup().get();
		idle();
		return activity;
	}

	/**
	 * Returns the root and all its descendants in depth-first pre-order, root first. text, find
	 * and appBrainBanners all search this list, so they return the first match in that order.
	 */
	private static List<View> views(View root) {
		List<View> all = new ArrayList<View>();
		all.add(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				all.addAll(views(((ViewGroup) root).getChildAt(i)));
		return all;
	}

	/**
	 * Matches the shown text exactly, and returns null when no TextView has it.
	 */
	private static TextView text(View root, String text) {
		for (View view : views(root))
			if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
				return (TextView) view;
		return null;
	}

	private static <T extends View> T find(View root, Class<T> type) {
		for (View view : views(root))
			if (type.isInstance(view))
				return type.cast(view);
		return null;
	}

	/**
	 * Sends only a down event at (5, 5) and then idles. The interstitial's touch listener acts on
	 * ACTION_DOWN alone, so no up event is needed.
	 */
	private static void touch(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		idle();
	}

	/**
	 * Takes the newest click report the server decoded and checks it came from this app's package,
	 * then returns its ad id. It throws if no click has arrived, because the last index is then
	 * -1.
	 */
	private String clickedAd() throws Exception {
		List<org.json.JSONObject> clicks = server.received(AdServer.CLICK);
		assertEquals(app.getPackageName(), clicks.get(clicks.size() - 1).getString("spackage"));
		return clicks.get(clicks.size() - 1).getString("adid");
	}

	/**
	 * Takes the next intent that from started, checks that it targets type, and builds that
	 * activity from the intent, so the activity gets the extras a real launch would carry.
	 */
	private <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, next).setup().get();
		idle();
		return activity;
	}

	@Test
	public void moreAppsOpensTheListWallAndAClickOpensTheAdAndIsReported() throws Exception {
		iLock settings = settings();
		settings.findViewById(R.id.btnMoreApp).performClick();
		ListAdWallActivity wall = follow(settings, ListAdWallActivity.class);
		// The field is private, so it is read by name. The count of two comes from the list the
		// server answers.
		MyListView list = ReflectionHelpers.getField(wall, "mListViewThreeD");
		assertEquals(2, list.getCount());
		View row = list.getChildAt(1);
		// Row 1 takes its title, subtitle and background colors from its ad's text color and color
		// code fields.
		assertEquals(Color.parseColor("#ffffff"), text(row, "Note Pad").getCurrentTextColor());
		assertEquals(Color.parseColor("#c0c0ff"), text(row, "Quick notes").getCurrentTextColor());
		assertEquals(Color.parseColor("#402030"), ((ColorDrawable) row.getBackground()).getColor());
		// Clicking row 1 must open that ad's url, report ad 12 and close the wall.
		list.performItemClick(row, 1, 0);
		assertEquals(server.getUrl() + "/files/page.html", shadowOf(wall).getNextStartedActivity().getDataString());
		assertEquals("12", clickedAd());
		assertTrue(wall.isFinishing());
	}

	@Test
	public void emptyOrMissingListClosesTheWall() {
		// An empty list, and then no extra at all in the second build, must each finish the wall
		// at once.
		Intent intent = new Intent(app, ListAdWallActivity.class).putParcelableArrayListExtra("adslist", new ArrayList<Item>());
		assertTrue(Robolectric.buildActivity(ListAdWallActivity.class, intent).setup().get().isFinishing());
		assertTrue(Robolectric.buildActivity(ListAdWallActivity.class).setup().get().isFinishing());
	}

	@Test
	public void aRecycledRowShowsNothingOfTheAdItShowedBefore() {
		ArrayList<Item> items = new ArrayList<Item>();
		// The second item has an empty title and subtitle and no image path. Reusing the first
		// item's row for it shows whether the old texts are cleared and the icon falls back to the
		// default app icon. In the row, the icon has view id 1 and the two texts have ids 2 and 3.
		for (String title : new String[] { "Note Pad", "" }) {
			Item item = new Item();
			item.setTitle(title);
			item.setsubTitle(title);
			items.add(item);
		}
		Intent intent = new Intent(app, ListAdWallActivity.class).putParcelableArrayListExtra("adslist", items);
		ListAdWallActivity wall = Robolectric.buildActivity(ListAdWallActivity.class, intent).setup().get();
		BaseAdapter adapter = ReflectionHelpers.getField(wall, "objAdapter");
		View row = adapter.getView(0, null, null);
		assertEquals(row, adapter.getView(1, row, null));
		assertEquals("", ((TextView) row.findViewById(2)).getText().toString());
		assertEquals("", ((TextView) row.findViewById(3)).getText().toString());
		assertEquals(android.R.drawable.sym_def_app_icon, shadowOf(((ImageView) row.findViewById(1)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void moreAppsTakesAppLovinFor103AndAppBrainWithoutAnAnswer() {
		// Result 103 must send More apps to AppLovin and not to AppBrain. A null answer then sends
		// it to AppBrain.
		server.answer(AdServer.LIST, "{'result':103}");
		settings().findViewById(R.id.btnMoreApp).performClick();
		assertTrue(adCalls().contains("AppLovinInterstitialAd.show"));
		assertFalse(adCalls().contains("AppBrain.showInterstitial"));
		server.answer(AdServer.LIST, null);
		settings().findViewById(R.id.btnMoreApp).performClick();
		assertTrue(adCalls().contains("AppBrain.showInterstitial"));
	}

	@Test
	public void freeAppsReachesAnAdOnEitherBranch() {
		iLock settings = settings();
		int house = 0;
		// Which branch a click takes can vary, so 30 clicks are made. At least one must open the
		// house interstitial, and the AdController call of the other branch must appear too.
		for (int i = 0; i < 30; i++) {
			settings.findViewById(R.id.btnFreeApps).performClick();
			idle();
			Intent next = shadowOf(settings).getNextStartedActivity();
			if (next != null && next.getComponent().getClassName().equals(InterstitialAdViewActivity.class.getName()))
				house++;
		}
		assertTrue(house > 0);
		assertTrue(adCalls().contains("AdController.loadAd YOUR_AD_APP_ID"));
	}

	@Test
	public void houseInterstitialShowsTheAdAndATapOpensAndReportsIt() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// With the server's own interstitial answer, the ad is image ad 21. Touching its image
		// must open its url, report it and finish the screen.
		OrangeInterstitial.showInterstitialAds(host);
		idle();
		InterstitialAdViewActivity ad = follow(host, InterstitialAdViewActivity.class);
		ImageView image = find(ad.getWindow().getDecorView(), ImageView.class);
		assertNotNull(image.getDrawable());
		touch(image);
		assertEquals(server.getUrl() + "/files/page.html", shadowOf(ad).getNextStartedActivity().getDataString());
		assertEquals("21", clickedAd());
		assertTrue(ad.isFinishing());
	}

	@Test
	public void htmlInterstitialShowsItsPage() {
		// The type contains "html", so the activity must load the path into a WebView. The path is
		// page.html on the server once {server} is replaced by server.getUrl().
		server.answer(AdServer.INTERSTITIAL, "{'result':101,'id':'22','InterstitialType':'InterstitialHTML','adType':'web',"
				+ "'url':'{server}/files/page.html','path':'{server}/files/page.html'}");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		OrangeInterstitial.showInterstitialAds(host);
		idle();
		InterstitialAdViewActivity ad = follow(host, InterstitialAdViewActivity.class);
		assertEquals(server.getUrl() + "/files/page.html", shadowOf(find(ad.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
	}

	@Test
	public void interstitialFallsBackByResultAndLoadsNothingOffline() {
		// Each case pairs an answer with the call expected instead of a house ad. Result 102 goes
		// to AppBrain. An empty object goes to AppLovin, and so does a 101 answer with no url or
		// path.
		String[][] cases = { { "{'result':102}", "AppBrain.showInterstitial" }, { "{}", "AppLovinInterstitialAd.show" },
				{ "{'result':101,'id':'5','InterstitialType':'InterstitialImage','adType':'web'}", "AppLovinInterstitialAd.show" } };
		for (String[] c : cases) {
			server.answer(AdServer.INTERSTITIAL, c[0]);
			Activity host = Robolectric.buildActivity(Activity.class).setup().get();
			OrangeInterstitial.showInterstitialAds(host);
			idle();
			assertEquals(c[0], null, shadowOf(host).getNextStartedActivity());
			assertEquals(c[0], c[1], adCalls().get(adCalls().size() - 1));
		}
		// When offline, show() must send no interstitial request, and the call count rises by
		// exactly one.
		network(false);
		int requests = server.received(AdServer.INTERSTITIAL).size();
		int calls = adCalls().size();
		OrangeInterstitial.getAds(Robolectric.buildActivity(Activity.class).setup().get()).show();
		idle();
		assertEquals(requests, server.received(AdServer.INTERSTITIAL).size());
		assertEquals(calls + 1, adCalls().size()); // AppLovinSdk.initializeSdk only
	}

	@Test
	public void bannerShowsATextAdAndATouchOpensAndReportsIt() throws Exception {
		iLock settings = settings();
		View banner = settings.findViewById(R.id.adslist);
		// The texts and colors come from the server's banner answer for ad 31; the banner's
		// background is its color code.
		assertEquals(Color.parseColor("#ffcc00"), text(banner, "Star Puzzle").getCurrentTextColor());
		assertEquals(Color.parseColor("#ffffff"), text(banner, "Match the stars, free").getCurrentTextColor());
		assertEquals(Color.parseColor("#203040"), ((ColorDrawable) banner.getBackground()).getColor());
		touch(banner);
		assertEquals(server.getUrl() + "/files/page.html", shadowOf(settings).getNextStartedActivity().getDataString());
		assertEquals("31", clickedAd());
	}

	/**
	 * Builds a banner answer for ad 32 with the given bannerType and adType. An HTML banner gets
	 * page.html as its path; any other type gets banner.png.
	 */
	private String banner(String type, String adType) {
		return "{'result':101,'id':'32','bannerType':'" + type + "','adType':'" + adType
				+ "','url':'{server}/files/page.html','path':'{server}/files/" + (type.equals("BannerHTML") ? "page.html" : "banner.png") + "'}";
	}

	@Test
	public void bannerShowsImageAndHtmlAds() {
		server.answer(AdServer.BANNER, banner("BannerImage", "web"));
		View banner = settings().findViewById(R.id.adslist);
		// An image banner puts its bitmap as the ImageView's background, not as its image
		// drawable.
		assertNotNull(((BitmapDrawable) find(banner, ImageView.class).getBackground()).getBitmap());
		server.answer(AdServer.BANNER, banner("BannerHTML", "web"));
		banner = settings().findViewById(R.id.adslist);
		assertEquals(server.getUrl() + "/files/page.html", shadowOf(find(banner, WebView.class)).getLastLoadedUrl());
	}

	@Test
	public void apkBannerDownloadsTheApkAndOpensTheInstaller() throws Exception {
		server.answer(AdServer.BANNER, banner("BannerImage", "apk"));
		iLock settings = settings();
		touch(settings.findViewById(R.id.adslist));
		Intent install = shadowOf(settings).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file the installer is opened on must hold exactly the bytes the server serves for ad
		// 32.
		assertEquals("APK of ad 32", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
		assertEquals("32", clickedAd());
	}

	private static int appBrainBanners(View banner) {
		int count = 0;
		for (View view : views(banner))
			if (view instanceof AppBrainBanner)
				count++;
		return count;
	}

	@Test
	public void offlineBannerShowsOneAppBrainBannerAndItsRefreshSwapsIt() throws Exception {
		network(false);
		// With no network, the banner must hold exactly one AppBrain banner.
		assertEquals(1, appBrainBanners(settings().findViewById(R.id.adslist)));

		network(true);
		server.answer(AdServer.BANNER, "{'result':101,'id':'33','bannerType':'BannerText','adType':'web','refreshTime':3,"
				+ "'url':'{server}/files/page.html','path':'{server}/files/icon.png','adTitle':'Star Puzzle'}");
		BannerAdView banner = settings().findViewById(R.id.adslist);
		// After the network drops, the loop polls for up to ten seconds, idling between 50 ms
		// sleeps, until another AppBrain banner replaces this one. There must still be only one
		// afterwards.
		View before = find(banner, AppBrainBanner.class);
		network(false);
		// The refresh timer runs on its own thread, every refreshTime seconds.
		for (long end = System.currentTimeMillis() + 10000; find(banner, AppBrainBanner.class) == before
				&& System.currentTimeMillis() < end; Thread.sleep(50))
			idle();
		banner.onWindowFocusChanged(false);
		assertNotNull(find(banner, AppBrainBanner.class));
		assertNotSame(before, find(banner, AppBrainBanner.class));
		assertEquals(1, appBrainBanners(banner));
	}

	@Test
	public void bannerRefreshesLetGoOfTheViewsTheyRemove() {
		BannerAdView banner = settings().findViewById(R.id.adslist);
		for (int i = 0; i < 2; i++) {
			banner.dispatchConfigurationChanged(app.getResources().getConfiguration());
			idle();
		}
		// After two configuration changes, every view listed in oldViews must still have the
		// banner as its parent.
		List<View> oldViews = ReflectionHelpers.getField(banner, "oldViews");
		for (View view : oldViews)
			assertEquals(banner, view.getParent());
	}

	@Test
	@Config(qualifiers = "xxhdpi")
	public void bannerAdsAreSixtyDpHighOnADenseScreen() {
		TextView title = text(settings().findViewById(R.id.adslist), "Star Puzzle");
		// At xxhdpi one dp is three pixels, so a 60 dp row is 180 pixels high. The title's 24
		// pixels is 8 sp at that scale.
		assertEquals(180, ((View) title.getParent().getParent()).getLayoutParams().height);
		assertEquals(24f, title.getTextSize(), 0.5f);
		server.answer(AdServer.BANNER, banner("BannerHTML", "web"));
		assertEquals(180, find(settings().findViewById(R.id.adslist), WebView.class).getLayoutParams().height);
	}

	@Test
	public void bannerKeepsAppBrainWithoutAnAnswer() {
		server.answer(AdServer.BANNER, null);
		View banner = settings().findViewById(R.id.adslist);
		assertNotNull(find(banner, com.appbrain.AppBrainBanner.class));
		// With no answer, no image is shown, and a touch sends no click report.
		assertEquals(null, find(banner, ImageView.class));
		touch(banner);
		assertEquals(0, server.received(AdServer.CLICK).size());
	}

	@Test
	public void protocolRoundTripsAndRejectsGarbage() {
		// The ü checks that non-ASCII text survives the UTF-8 round trip. The ciphertext must
		// differ from the input. Text that doesn't decrypt, and null, must both come back as an
		// empty string.
		String json = "{\"spackage\":\"a.b\",\"deviceid\":\"ü-1\"}";
		assertEquals(json, CommonUtils.getDecryptedJson(CommonUtils.getEncryptedText(json)));
		assertFalse(json.equals(CommonUtils.getEncryptedText(json)));
		assertEquals("", CommonUtils.getDecryptedJson("not encrypted"));
		assertEquals("", CommonUtils.getDecryptedJson(null));
	}

	private MyListView wall() {
		ArrayList<Item> items = new ArrayList<Item>();
		// Forty rows make the list much longer than the screen, so a fling has room to move it.
		for (int i = 0; i < 40; i++) {
			Item item = new Item();
			item.setTitle("Ad " + i);
			item.setsubTitle("About ad " + i);
			items.add(item);
		}
		Intent intent = new Intent(app, ListAdWallActivity.class).putParcelableArrayListExtra("adslist", items);
		ListAdWallActivity activity = Robolectric.buildActivity(ListAdWallActivity.class, intent).setup().get();
		idle();
		return ReflectionHelpers.getField(activity, "mListViewThreeD");
	}

	/**
	 * Sends a down event and then four more 10 ms apart, ending in ACTION_UP, evenly spread from
	 * "from" to "to". Going 400 to 100 covers 300 pixels in 40 ms, about 7500 px/s, well over the
	 * minimum fling speed. In MyListView that upward drag gives a positive velocity, which moves
	 * the list toward later rows.
	 */
	private void fling(MyListView list, float from, float to) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		for (int i = 1; i <= 4; i++)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, i < 4 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP,
					100, from + (to - from) * i / 4, 0));
	}

	/**
	 * Advances the main looper's clock by the given time, running the frames MyListView posts
	 * every 16 ms along the way.
	 */
	private void run(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void flingMovesTheListUntilItComesToRest() {
		MyListView list = wall();
		fling(list, 400, 100);
		// After release the list must keep moving, stop within ten seconds, and then stay put with
		// no scroll offset left.
		int released = list.getFirstVisiblePosition();
		run(10000);
		int rest = list.getFirstVisiblePosition();
		assertTrue(rest > released);
		run(10000);
		assertEquals(rest, list.getFirstVisiblePosition());
		assertEquals(0, list.getScrollY());
	}

	@Test
	public void flingPastTheTopSnapsBack() {
		MyListView list = wall();
		fling(list, 100, 400);
		// At the top, a downward fling can't move the rows, so the motion shows at once as a
		// negative scrollY. Once at rest, the list must be back at row 0 with no offset.
		run(60);
		assertTrue(list.getScrollY() < 0);
		run(10000);
		assertEquals(0, list.getScrollY());
		assertEquals(0, list.getFirstVisiblePosition());
		assertEquals(0, list.getChildAt(0).getTop());
	}
}
