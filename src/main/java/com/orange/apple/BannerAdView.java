/*
 * A LinearLayout that asks a remote server for a banner on a background task and shows it as an
 * image, a text row with an icon, a web page, or an AppLovin or AppBrain banner. It falls back to
 * an AppBrain banner when offline, when fetching is blocked, or when the server gives nothing
 * usable. Control runs from init to LoadBannerAds, where doInBackground posts the request and
 * parseJson reads the reply, and then onPostExecute picks a renderer. A Timer started on attach or
 * focus re-runs init on the UI thread every refreshTime seconds, and detach or focus loss cancels
 * it. Outgoing children are animated out, kept in oldViews and removed by handler message 2 when
 * an incoming view's animation ends.
 */
package com.orange.apple;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appbrain.AppBrainBanner;
import com.appbrain.BannerListener;
import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.orange.apple.util.CommonUtils;
import com.orange.apple.util.TestHttpGet;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This view class is responsible for fetching and displaying Ads from the ad
 * server. It falls back to AppLovin and AppBrain ads if no ad could be
 * fetched from the server.
 */
public class BannerAdView extends LinearLayout {

	/**
	 * One parsed server reply. parseJson overwrites every field, using "invalid" or a default
	 * color when a key is absent or JSON null.
	 */
	class Banner {
		String bannerType;// BannerImage ,BannerText or HTML banner
		String adType;// apk,web or pname
		/**
		 * Always replaced by parseJson, so "1" is never what ClickAsync or DownloadApk receive for
		 * a parsed banner.
		 */
		String adId = "1";
		String url;// if adType is web or pname
		String path;// if adtype is IMAGE or HTML
		String adTitle;// if adFormat is Text
		String adDesc;// if adFormat is Text
		String adTitleTextColor;// if adFormat is Text
		String adDescTextColor;// if adFormat is Text
		String adBackgroundColor;// if adFormat is Text
	}

	// ads
	private AppLovinAdView adApplovin;
	private AppBrainBanner adAppBrain;
	/**
	 * Set in onPostExecute when the server delegates to a network banner; while either flag is
	 * true the touch handler ignores touches.
	 */
	private boolean isApplovin = false;
	private boolean isAppBrain = false;

	/**
	 * Result of the last fetch, null when parsing failed. The touch handler and
	 * onConfigurationChanged only act on a non-null value.
	 */
	private Banner bannerData = null;
	/**
	 * Decoded on the background thread in parseJson. It keeps its previous value when the new
	 * banner is HTML.
	 */
	private BitmapDrawable bitmapDrawable;
	// webview
	private WebView webVeiw;
	private Timer timer;
	/**
	 * Comes from the server reply. The constructor calls actionOnViewChanges while this is still
	 * 0, so the timer can only start on a later attach or focus.
	 */
	private int refreshTime = 0; // in seconds
	/**
	 * Cleared by missing permissions and while a fetch runs. It is set back after each fetch and
	 * when a running timer is cancelled.
	 */
	private boolean canFetchAd = true;

	/**
	 * Different TExt views
	 */
	private TextView tvTitle;
	private TextView tvDesc;
	private ImageView imgAds;
	private LinearLayout linTextAds;
	/**
	 * For responsiveness of the banner
	 */
	static final int BANNER_WIDTH_MOBILE = 468;
	static final int BANNER_HEIGHT_MOBILE = 60;
	static final int BANNER_WIDTH_TABLET = 728;
	static final int BANNER_HEIGHT_TABLET = 90;

	/**
	 * The context is stored first because checkIntegration, initAppBrain and init all read the
	 * field. The fallback banner is shown at once, and init may then start a fetch.
	 */
	public BannerAdView(Context context) {
		super(context);
		this.context = context;
		checkIntegration(context);
		initAppBrain();
		init();
		actionOnViewChanges(true);
	}

	/**
	 * Same sequence as the one-argument constructor, for inflation from layout XML.
	 */
	public BannerAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		checkIntegration(context);
		initAppBrain();
		init();
		actionOnViewChanges(true);

	}

	/**
	 * This function is reponsible for creating a new thread and refreshing ads
	 * in evry rereshTime seconds
	 * 
	 * @param isAttach
	 */
	private void actionOnViewChanges(boolean isAttach) {
		// Attach, detach and focus callbacks all come through here, so the lock keeps the timer
		// check and assignment together.
		synchronized (this) {
			try {
				if (isAttach) {
					// For example, refreshTime 30 schedules the first reload after 30000 ms and
					// then every 30000 ms. Values 0 to 2 start no timer.
					if (refreshTime >= 3) {
						// An existing timer is kept, so repeated focus or attach events never
						// schedule a second task.
						if (null == timer) {
							timer = new Timer();
							TimerTask task = new TimerTask() {

								@Override
								public void run() {
									// Views are only changed on the UI thread.
									handler.post(new Runnable() {
										@Override
										public void run() {
											init();
										}
									});
								}
							};
							// The 1000L keeps the millisecond product in long arithmetic.
							timer.scheduleAtFixedRate(task, refreshTime * 1000L, refreshTime * 1000L);
						}
					}
				} else {
					// canFetchAd is set back only when a timer existed, so init can start a fetch
					// again after reattaching even if one was pending.
					if (null != timer) {
						timer.cancel();
						timer = null;
						Log.i("TAG", "Lost foucus. Removing thread>>>");
						canFetchAd = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * To animate older view when the new view is added
	 */
	private void animateOldViews() {
		// Every current child gets the same outgoing animation and is queued in oldViews. It stays
		// in the layout until removeOldViews runs. This must run before the new view is added, so
		// the new view is not queued.
		int childs = getChildCount();
		if (childs > 0) {
			System.out.println("child count=" + childs);
			// createAnimation(true) also picks a new random bannerAnimation, which the incoming
			// view's createAnimation(false) reuses, so the exit and entry animations match.
			Animation animation = createAnimation(true);
			for (int count = 0; count < childs; count++) {
				if (null != animation) {
					if (null != getChildAt(count)) {
						getChildAt(count).setAnimation(animation);
						oldViews.add(getChildAt(count));
					}
				}
			}
		}
	}

	/**
	 * Checks the permissions needed to fetch ads and disables fetching if one
	 * of them is missing
	 */
	private void checkIntegration(Context context) {
		// A missing storage permission is only logged. Each of the other three also clears
		// canFetchAd.
		if (context.getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
			Log.e("BannerView", "permission required " + Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		if (context.getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
			Log.e("BannerView", "permission required " + Manifest.permission.READ_PHONE_STATE);
			canFetchAd = false;
		}
		if (context.getPackageManager().checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
			Log.e("BannerView", "permission required " + Manifest.permission.ACCESS_NETWORK_STATE);
			canFetchAd = false;
		}

		if (context.getPackageManager().checkPermission(Manifest.permission.INTERNET, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
			Log.e("BannerView", "permission required " + Manifest.permission.INTERNET);
			canFetchAd = false;
		}
	}

	/**
	 * With isOldView true it picks a new type and builds an exit animation. A fade runs from 1 to
	 * 0 over 700 ms, and the slides move one parent width right or one parent height down over 900
	 * ms. Entry animations start one parent size away and slide back to 0.
	 */
	private Animation createAnimation(boolean isOldView) {
		Animation animation = null;
		if (isOldView) {
			bannerAnimation = getAnimationType(isOldView);
			if (null != bannerAnimation && bannerAnimation.equals("fade")) {
				animation = new AlphaAnimation(1.0F, 0.0F);
				animation.setDuration(700);

			} else if (null != bannerAnimation && bannerAnimation.equals("left_to_right")) {
				animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0f);
				animation.setDuration(900);
				animation.setInterpolator(new AccelerateInterpolator());

			} else if (null != bannerAnimation && bannerAnimation.equals("top_down")) {
				animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 1.0f);
				animation.setDuration(900);
				animation.setInterpolator(new AccelerateInterpolator());
			}
		} else {
			if (null != bannerAnimation && bannerAnimation.equals("fade")) {
				animation = new AlphaAnimation(0.0F, 1.0F);
				animation.setDuration(1200);

			} else if (null != bannerAnimation && bannerAnimation.equals("left_to_right")) {
				animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1F, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0f);
				animation.setDuration(900);
				animation.setInterpolator(new AccelerateInterpolator());

			} else if (null != bannerAnimation && bannerAnimation.equals("top_down")) {
				animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1F, Animation.RELATIVE_TO_PARENT, 0.0f);
				animation.setDuration(900);
				animation.setInterpolator(new AccelerateInterpolator());
			}
		}
		return animation;
	}

	private String getAnimationType(boolean isOldAnimation) {
		// nextInt(3) yields 0, 1 or 2, each mapped to one of the three names createAnimation
		// knows.
		Random r = new Random();
		int animationInt = r.nextInt(3);
		String animationType = "fade";
		switch (animationInt) {
		case 0:
			animationType = "fade";
			break;

		case 1:
			animationType = "left_to_right";
			break;
		case 2:
			animationType = "top_down";
			break;
		}

		return animationType;
	}

	/**
	 * To initiate Ads
	 */
	private void init() {

		// Fetches only when online and canFetchAd is set. Otherwise it rebuilds the AppBrain
		// fallback.
		if (CommonUtils.checkInternetConnection(context) && canFetchAd) {

			// Cleared before the task starts, so a timer tick during a slow request goes to
			// initAppBrain instead of starting a second request.
			canFetchAd = false;
			new LoadBannerAds().execute();
		} else {
			initAppBrain();
		}
		

		setOnTouchListener(onTouch);
	}

	/**
	 * if internet or fetching ads from the ad server is not successful then is
	 * initated
	 */
	private void initAppBrain() {
		try {
			// Replaces the fallback banner of an earlier call.
			if (null != adAppBrain) {
				removeView(adAppBrain);
			}
			// The new banner is appended after any existing children. Its animation end posts
			// message 2, which removes the queued old views.
			adAppBrain = new AppBrainBanner(context) {

				@Override
				protected void onAnimationEnd() {
					super.onAnimationEnd();
					stopAnimation();

				}

			};

			adAppBrain.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			adAppBrain.setBannerListener(new BannerListener() {

				@Override
				public void onClick() {
				}

				@Override
				public void onAdRequestDone(boolean had_ad) {
				}
			});
			addView(adAppBrain);
		} catch (Exception e) {
			// Offline, init would come straight back here.
			if (CommonUtils.checkInternetConnection(context) && canFetchAd) {
				init();
			}
		}

	}

	/**
	 * Init applovin is applovin ads is loaded
	 */
	private void initApplovin() {

		try {
			// The cast requires the context to be an Activity. A ClassCastException lands in the
			// catch block and calls init.
			adApplovin = new AppLovinAdView(AppLovinAdSize.BANNER, (Activity) context) {

				@Override
				protected void onAnimationEnd() {
					super.onAnimationEnd();
					stopAnimation();

				}

			};

			adApplovin.loadNextAd();
			adApplovin.setAdLoadListener(new AppLovinAdLoadListener() {

				@Override
				public void adReceived(AppLovinAd ad) {
					if (CommonUtils.DEBUG) {
						Log.e("Banner", "Applovin Banner load complete");
					}
					// Uses the animation type chosen by animateOldViews in onPostExecute.
					Animation animation = createAnimation(false);
					if (null != animation) {
						adApplovin.startAnimation(animation);
					}
				}

				@Override
				public void failedToReceiveAd(int errorCode) {
					if (CommonUtils.DEBUG) {
						Log.e("Banner", "Applovin Banner Not loaded");
					}
					// The callback comes after onPostExecute has reset canFetchAd, so this starts
					// a new server fetch when online, and otherwise shows the AppBrain fallback.
					init();

				}
			});
			addView(adApplovin, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		} catch (Exception e) {
			init();
		}

	}

	private void initHtmlView() {
		// For HTML banners path holds the page URL. The view uses the pixel height from
		// resizeBanner.
		webVeiw = new WebView(context) {

			@Override
			protected void onAnimationEnd() {
				super.onAnimationEnd();
				stopAnimation();

			}

		};
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
		addView(webVeiw, params);
		webVeiw.getSettings().setJavaScriptEnabled(true);
		webVeiw.loadUrl(bannerData.path);
		// Hidden until onPageFinished makes it visible, so a half-loaded page is not shown.
		webVeiw.setVisibility(View.GONE);
		webVeiw.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				view.setVisibility(View.VISIBLE);

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		invalidate();
		// Set before the page finishes loading, so touches are handled at once.
		isDatafetched = true;
		Animation animation = createAnimation(false);
		if (null != animation) {
			webVeiw.startAnimation(animation);
		}
	}

	/**
	 * image ads will be shown if related ads is available on the ad server
	 */
	private void initImageAds() {
		// In landscape the image takes 67% of the screen width; for example, 1920 px gives 1286
		// px, centered horizontally.
		imgAds = new ImageView(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
		int curentOrientation = this.getResources().getConfiguration().orientation;
		if (Configuration.ORIENTATION_LANDSCAPE == curentOrientation) {
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			params = new LayoutParams((int) (metrics.widthPixels * 0.67f), height);
		}
		params.gravity = Gravity.CENTER_HORIZONTAL;
		imgAds.setLayoutParams(params);
		// Without a decoded bitmap no view is added and isDatafetched keeps its previous value.
		if (null != bitmapDrawable) {
			addView(imgAds);
			try {
				// setBackground exists from API 16; older devices use setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					imgAds.setBackground(bitmapDrawable);
				} else {
					imgAds.setBackgroundDrawable(bitmapDrawable);
				}
				isDatafetched = true;
			} catch (Exception e) {
				// On failure the AppBrain fallback is shown and touch handling for the server
				// banner is turned off.
				initAppBrain();
				isDatafetched = false;
			}
			Animation animation = createAnimation(false);
			if (null != animation) {
				imgAds.startAnimation(animation);
			}
			// Clears any background color a previous text banner set on this view.
			setBackgroundColor(Color.TRANSPARENT);
			invalidate();
		}

	}

	/**
	 * TExt ads will be shown if related ads is available on the ad server
	 */
	private void initTextAds() {
		// Builds a row with the icon at weight 1 and the text column at weight 4, so after the 40
		// px of margins the icon gets about a fifth of the width.
		setOrientation(HORIZONTAL);
		LinearLayout mainLayout = new LinearLayout(context) {

			@Override
			protected void onAnimationEnd() {
				super.onAnimationEnd();
				stopAnimation();

			}

		};
		// 8 dp and 7 dp are converted to pixels and applied as COMPLEX_UNIT_PX; at density 2.0
		// that gives 16 px and 14 px.
		float titleTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,

		this.getResources().getDisplayMetrics());

		float descTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7,

		this.getResources().getDisplayMetrics());
		mainLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
		mainLayout.setOrientation(LinearLayout.HORIZONTAL);

		linTextAds = new LinearLayout(context);
		LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 4);
		layoutParams.setMargins(20, 0, 20, 0);
		linTextAds.setGravity(Gravity.CENTER_VERTICAL);
		linTextAds.setLayoutParams(layoutParams);
		linTextAds.setOrientation(LinearLayout.VERTICAL);

		LayoutParams imageViewParams = new LayoutParams(1, LayoutParams.MATCH_PARENT, 1);

		imgAds = new ImageView(context);
		imgAds.setLayoutParams(imageViewParams);
		imgAds.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		if (null != bitmapDrawable) {
			imgAds.setImageDrawable(bitmapDrawable);
		}
		mainLayout.addView(imgAds);
		mainLayout.addView(linTextAds);
		addView(mainLayout);

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LayoutParams paramsDesc = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		tvTitle = new TextView(context);
		tvTitle.setLayoutParams(params);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
		// parseColor throws on malformed strings, and white is used then. parseJson only
		// substitutes a default color when the key is absent.
		try {
			tvTitle.setTextColor(Color.parseColor(bannerData.adTitleTextColor));
		} catch (Exception e) {
			tvTitle.setTextColor(Color.WHITE);
		}
		tvDesc = new TextView(context);
		tvDesc.setLayoutParams(paramsDesc);
		tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, descTextSize);
		try {
			tvDesc.setTextColor(Color.parseColor(bannerData.adDescTextColor));
		} catch (Exception e) {
			tvDesc.setTextColor(Color.WHITE);
		}
		linTextAds.addView(tvTitle);
		linTextAds.addView(tvDesc);
		tvTitle.setText(bannerData.adTitle);
		tvDesc.setText(bannerData.adDesc);
		// Colors the whole banner view. An unparsable value gives gray, and the color stays until
		// an image banner sets it transparent.
		try {
			setBackgroundColor(Color.parseColor(bannerData.adBackgroundColor));
		} catch (Exception e) {
			setBackgroundColor(Color.GRAY);
		}

		invalidate();
		Animation animation = createAnimation(false);
		if (null != animation) {
			mainLayout.startAnimation(animation);
		}
		isDatafetched = true;
	}

	/**
	 * JSON field names read by parseJson. The ad id is read from "id".
	 */
	private static String KEY_BANNER_TYPE = "bannerType";
	private static String KEY_AD_TYPE = "adType";
	private static String KEY_URL = "url";
	private static String KEY_REFERESH_TIME = "refreshTime";
	private static String KEY_PATH = "path";
	private static String KEY_TITLE = "adTitle";
	private static String KEY_DESC = "adDesc";
	private static String KEY_TITLE_COLOR = "adTitleTextColor";
	private static String KEY_DESC_COLOR = "adDescTextColor";
	private static String KEY_AD_BACKGROUND_COLOR = "adBackgroundColor";
	private static String KEY_AD_ID = "id";
	/**
	 * The dp counterparts of width and height, recomputed by resizeBanner.
	 */
	int widthDp;
	private int heightDp;

	/**
	 * Parses the server response; returns null unless the result code is 101
	 * or parsing fails. Also loads the banner image for non-HTML banners.
	 */
	private Banner parseJson(String jsonResponce) {

		// Runs on the worker thread from doInBackground, so the image download here stays off the
		// UI thread. A missing result reads as 0 and returns null. A missing bannerType or path
		// becomes "invalid", and new URL("invalid") throws MalformedURLException, which also
		// yields null.
		Banner banner = new Banner();
		String defaultString = "invalid";
		int defaultInt = 0;
		int response = defaultInt;
		String defaultTextColor = "#c6c6c6";
		String defaultBackgroundColor = "#000000";
		try {
			JSONObject jsonObject = new JSONObject(jsonResponce);

			response = jsonObject.isNull("result") ? defaultInt : jsonObject.getInt("result");
			if (response != 101) {
				return null;
			} else {

				banner.adId = jsonObject.isNull(KEY_AD_ID) ? defaultString : jsonObject.getString(KEY_AD_ID);
				banner.bannerType = jsonObject.isNull(KEY_BANNER_TYPE) ? defaultString : jsonObject.getString(KEY_BANNER_TYPE);

				banner.adType = jsonObject.isNull(KEY_AD_TYPE) ? defaultString : jsonObject.getString(KEY_AD_TYPE);
				banner.url = jsonObject.isNull(KEY_URL) ? defaultString : jsonObject.getString(KEY_URL);
				banner.path = jsonObject.isNull(KEY_PATH) ? defaultString : jsonObject.getString(KEY_PATH);

				banner.adTitle = jsonObject.isNull(KEY_TITLE) ? defaultString : jsonObject.getString(KEY_TITLE);
				banner.adDesc = jsonObject.isNull(KEY_DESC) ? defaultString : jsonObject.getString(KEY_DESC);
				banner.adDescTextColor = jsonObject.isNull(KEY_DESC_COLOR) ? defaultTextColor : jsonObject.getString(KEY_DESC_COLOR);
				banner.adTitleTextColor = jsonObject.isNull(KEY_TITLE_COLOR) ? defaultTextColor : jsonObject.getString(KEY_TITLE_COLOR);
				banner.adBackgroundColor = jsonObject.isNull(KEY_AD_BACKGROUND_COLOR) ? defaultBackgroundColor : jsonObject.getString(KEY_AD_BACKGROUND_COLOR);
				// Written from the worker thread. The timer reads it later on attach or focus.
				refreshTime = jsonObject.isNull(KEY_REFERESH_TIME) ? defaultInt : jsonObject.getInt(KEY_REFERESH_TIME);
				// Both image and text banners load their bitmap from path; text banners show it as
				// the icon.
				if (!banner.bannerType.equalsIgnoreCase("BannerHTML")) {
					URL url = new URL(banner.path);
					InputStream stream = url.openStream();
					bitmapDrawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(stream));
					stream.close();
				}
				return banner;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * doInBackground runs on a worker thread and onPostExecute on the UI thread.
	 */
	private class LoadBannerAds extends AsyncTask<Void, Void, Banner> {

		protected Banner doInBackground(Void... args) {
			// The request is encrypted by CommonUtils and the reply decrypted before parsing. The
			// first argument is passed to postData as given.
			String response = TestHttpGet.postData("fQlWhIN/OeEsCuplWpAMXgbtr7Y+hhU7uq8QIC9JP8o=", CommonUtils.getEncyptedRequest(context));
			return parseJson(CommonUtils.getDecryptedJson(response));
		}

		protected void onPostExecute(Banner banner) {
			super.onPostExecute(banner);
			// Stored even when null, which stops touch handling and the onConfigurationChanged
			// refresh for a failed fetch.
			bannerData = banner;
			if (null != banner) {
				// Must run before the renderers, which size their views from height.
				resizeBanner();
				animateOldViews();
				isApplovin = false;
				isAppBrain = false;
				// For an HTML banner the url decides the renderer: a url containing "applovin"
				// gives the AppLovin view, one containing "appbrain" gives the AppBrain view, and
				// anything else gives the web page.
				if (banner.bannerType.equalsIgnoreCase("BannerHtml")) {
					if (banner.url.contains("applovin")) {
						isApplovin = true;
						isAppBrain = false;
						initApplovin();
					} else if (banner.url.contains("appbrain")) {
						isApplovin = false;
						isAppBrain = true;
						initAppBrain();
					} else {
						isApplovin = false;
						isAppBrain = false;
						initHtmlView();
					}
				} else if (banner.bannerType.equalsIgnoreCase("BannerImage")) {
					initImageAds();
				} else if (banner.bannerType.equalsIgnoreCase("BannerText")) {
					// A bannerType matching none of the three adds no new view.
					initTextAds();
				}
			} else {
				isApplovin = false;
				isAppBrain = false;
				initAppBrain();
			}
			// Re-enabled after every outcome, so the next timer tick can fetch again.
			canFetchAd = true;

		}
	}

	/**
	 * For example, on a 720 by 1280 px phone at density 2.0 the banner is 936 by 120 px.
	 * displayWidth becomes 720, xdelta is 1.0 and ydelta is 1.3, so the width is 720 px (360 dp)
	 * and the height stays 120. The first branch is taken only when the banner is taller than the
	 * screen.
	 */
	private void resizeBanner() {
		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		float pixelDensity = metrics.density;
		if (CommonUtils.isTablet(getContext())) {
			this.width = (int) (BANNER_WIDTH_TABLET * pixelDensity + 0.5f);
			this.height = (int) (BANNER_HEIGHT_TABLET * pixelDensity + 0.5f);
			heightDp = BANNER_HEIGHT_TABLET;
			widthDp = BANNER_WIDTH_TABLET;
		} else {
			this.width = (int) (BANNER_WIDTH_MOBILE * pixelDensity + 0.5f);
			this.height = (int) (BANNER_HEIGHT_MOBILE * pixelDensity + 0.5f);
			heightDp = BANNER_HEIGHT_MOBILE;
			widthDp = BANNER_WIDTH_MOBILE;
		}
		int deviceHeight = metrics.heightPixels;
		int deviceWidth = metrics.widthPixels;
		int displayHeight = this.height;
		int displayWidth = this.width;

		if (deviceHeight < this.height) {
			displayHeight = deviceHeight;
		}
		if (deviceWidth < this.width) {
			displayWidth = deviceWidth;
		}

		float xdelta = (float) this.height / displayHeight;
		float ydelta = (float) this.width / displayWidth;
		if (xdelta > ydelta) {
			this.width = (int) (this.width / xdelta);
			this.widthDp = (int) (this.width / pixelDensity);
		} else {
			this.width = displayWidth;
			this.widthDp = (int) (this.width / pixelDensity);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		// Starts the refresh timer once refreshTime is known.
		actionOnViewChanges(true);
		super.onAttachedToWindow();
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		// The superclass call is made only on API 8 and above.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
			super.onConfigurationChanged(newConfig);
		}
		if (null != bannerData) {

			// The message is handled after this method returns, so it removes views queued
			// earlier. A resize and a new fallback follow, and then init refetches or adds another
			// AppBrain banner.
			handler.sendEmptyMessage(2);
			resizeBanner();
			initAppBrain();
			init();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		actionOnViewChanges(false);
		super.onDetachedFromWindow();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Focus gain starts the timer and focus loss cancels it, so refreshing pauses while the
		// window is unfocused.
		actionOnViewChanges(hasFocus);
		super.onWindowFocusChanged(hasFocus);
		getParent();
	}

	View.OnTouchListener onTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only ACTION_DOWN on a server-rendered banner counts. It returns true even when
			// offline or without data, so the gesture is consumed.
			if (event.getAction() == MotionEvent.ACTION_DOWN && !isAppBrain && !isApplovin) {
				if (CommonUtils.checkInternetConnection(v.getContext())) {
					if (isDatafetched && null != bannerData) {
						System.out.println("is ads " + isDatafetched);
						if (null == bannerData.adType) {
							System.out.println("banner data adtyp is null");
							return false;
						}
						// Any banner with a non-null adType is reported through ClickAsync,
						// including types that open nothing.
						if (bannerData.adType.equalsIgnoreCase("pname") || bannerData.adType.equalsIgnoreCase("web")) {
							Intent launchBrowse = new Intent(Intent.ACTION_VIEW);
							launchBrowse.setData(Uri.parse(bannerData.url));
							context.startActivity(launchBrowse);

						} else if (bannerData.adType.equalsIgnoreCase("apk")) {
							// DownloadApk is given the ad id, not a URL.
							new DownloadApk(context).execute(bannerData.adId);
						}
						ClickAsync clickAsync = new ClickAsync(v.getContext(), bannerData.adId);
						clickAsync.execute();
					}
				}
				return true;
			}
			return false;
		}
	};

	// animations
	List<View> oldViews = new ArrayList<View>();
	/**
	 * Bound to the looper of the thread that builds the view. Message 2 is the only code handled.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				removeOldViews();
				break;
			}
		}
	};
	/**
	 * Shared between exit and entry animations; createAnimation(true) overwrites it.
	 */
	String bannerAnimation = "fade";
	private Context context;
	/**
	 * Pixel size. It starts at the dp constants, unscaled, until resizeBanner runs.
	 */
	private int width = BANNER_WIDTH_MOBILE;
	private int height = BANNER_HEIGHT_MOBILE;
	/**
	 * The touch handler needs this together with a non-null bannerData. Renderers set it, and an
	 * image failure clears it.
	 */
	boolean isDatafetched = false;

	private void removeOldViews() {

		for (View view : oldViews) {
			removeView(view);
		}
		oldViews.clear();
	}

	/**
	 * Called from onAnimationEnd of each view this class creates. Posting the message defers
	 * removal until after the animation callback.
	 */
	protected void stopAnimation() {
		handler.sendEmptyMessage(2);
	}
}
