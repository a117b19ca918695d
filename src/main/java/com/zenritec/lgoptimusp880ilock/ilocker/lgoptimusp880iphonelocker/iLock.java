/*
 * Hosts the settings screen. It loads preferences from R.xml.settings, shows the chosen slider
 * image on its button, and starts or stops the Ser service as the "cb_enable" checkbox changes,
 * starting it again on every pause or destroy while the box stays checked. Buttons open
 * GalleryView and ListSlider for results, and ad handlers show a preloaded OrangeInterstitial or
 * ListAdWall when one is ready, falling back to AppLovin or AppBrain, then preload the next one.
 * Back opens a dialog that asks for a rating until the rate button is pressed once, then asks the
 * user to confirm exiting.
 */
package com.zenritec.lgoptimusp880ilock.ilocker.lgoptimusp880iphonelocker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.Button;

import com.appbrain.AppBrain;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.gpgvbsmnujod.AdController;
import com.orange.apple.ListAdWall;
import com.orange.apple.OrangeInterstitial;

import java.util.Random;

public class iLock extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener, View.OnClickListener {
	public static Integer current = 0;
	public static int position = 0;

	OrangeInterstitial instestial;
	ListAdWall listAd;
	boolean no;
	int flag = 0;
	protected boolean _active = true;

	public void getFreeApps(View v) {

		Random r = new Random();

		// nextInt(2) yields 0 or 1, so each branch runs about half the time.
		int i1 = r.nextInt(2);

		if (i1 == 1) {

			AdController adCont = new AdController(this, "YOUR_AD_APP_ID");
			adCont.loadAd();
		} else {

			// A preloaded interstitial is shown once and dropped, and AppLovin covers the case
			// where none is held. The next one is always requested afterwards.
			if (instestial != null) {
				instestial.show();
				instestial = null;
			} else {
				AppLovinInterstitialAd.show(this);
			}
			instestial = OrangeInterstitial.getAds(this);

		}
	}

	public void moreApps(View v) {
		if (listAd != null) {
			listAd.show();
		} else {
			AppBrain.getAds().showInterstitial(this);
		}
		// Preloads a fresh wall for the next call whether or not the previous one was used.
		listAd = ListAdWall.loadListAds(this);
	}
    

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pref);

		AppBrain.init(this);
		listAd = ListAdWall.loadListAds(this);
		instestial = OrangeInterstitial.getAds(this);

		addPreferencesFromResource(R.xml.settings);

		SharedPreferences sharedP = getSharedPreferences("home_pref",
				Context.MODE_PRIVATE);
		int sliderid = sharedP.getInt("slider_id", R.drawable.btn1);

		Button btnSlider = (Button) findViewById(R.id.btnselectslider);
		btnSlider.setBackgroundResource(sliderid);

		CheckBoxPreference pref = (CheckBoxPreference) this
				.findPreference("cb_enable");

		System.out.println("here we go");
		// The checkbox has already toggled by the time this runs, so isChecked is the new state.
		pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					public boolean onPreferenceClick(Preference preference) {
						if (((CheckBoxPreference) preference).isChecked() == true) {

							Intent i = new Intent(iLock.this, Ser.class);
							startService(i);

						} else if (((CheckBoxPreference) preference)
								.isChecked() == false) {
							Intent i = new Intent(iLock.this, Ser.class);
							stopService(i);

						}
						return true;
					}
				});
		
		AppLovinSdk.getInstance(this);

		// Any extras on the launching intent trigger an ad as soon as the screen opens.
		if (getIntent().getExtras() != null)
			showAds();

	}

	
	
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnselectimg:
			Intent i = new Intent(this, GalleryView.class);
			// Request codes 200 and 100 tell the gallery and slider results apart.
			startActivityForResult(i, 200);
			break;
		case R.id.btnselectslider:
			startActivityForResult(new Intent(this, ListSlider.class), 100);
			break;
		default:
			break;
		}

	}

	/**
	 * Returning false tells the framework not to store the new value for any preference this
	 * listener is attached to.
	 */
	public boolean onPreferenceChange(Preference paramPreference,
			Object paramObject) {
		return false;
	}

	private void showAds() {
		if (instestial != null) {
			instestial.show();
			instestial = null;
		} else {
			AppLovinInterstitialAd.show(this);
		}
		instestial = OrangeInterstitial.getAds(this);
	}

	public void servicecheck() {

		CheckBoxPreference pref = (CheckBoxPreference) this
                .findPreference("cb_enable");

		// Runs on pause and destroy so the service is started again whenever the checkbox is left
		// checked.
		if (pref.isChecked()) {
			Intent i = new Intent(this, Ser.class);
			startService(i);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		servicecheck();

	}

	@Override
	public void onPause() {
		super.onPause();
		servicecheck();

	}
	@Override
	public void onBackPressed() {
		showRateDialog(this);
	}
	public void showRateDialog(final Context mContext) {
		final String APP_TITLE = mContext.getResources().getString(R.string.app_name);
		final String APP_PNAME = mContext.getPackageName();

		String title="Exit?";
		String message="Are You Sure want to Exit?";
		String btn1text="Yes";
		String btn2text="No";
		final SharedPreferences prefs =mContext.getSharedPreferences("apprater",0);
		boolean show = !prefs.getBoolean("dontshowagain", false);

		// Until "dontshowagain" is set, the dialog asks for a rating; after that it becomes a
		// plain exit confirmation.
		if (show==true) {
			title="Rate "+APP_TITLE;
			message="If you enjoy using "+APP_TITLE+", please take a moment to rate it. Thanks for your support!";

			btn1text="Rate Five Star";
			btn2text="Remind Me Later";
		}


		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setMessage(message).setCancelable(true)
		.setPositiveButton(btn1text, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// On the first acceptance this sets the flag and opens the store page, leaving the
				// activity open. Once the flag is set, the same button shows an ad and finishes.
				if (!prefs.getBoolean("dontshowagain", false)) {
					prefs.edit().putBoolean("dontshowagain", true).commit();
					mContext.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+APP_PNAME)));
					dialog.cancel();
				} else {
					if (listAd != null) {
						listAd.show();
					} else {
						AppBrain.getAds().showInterstitial(mContext);
					}

					finish();
				}
			}
		})
		.setNeutralButton(btn2text, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				// "Remind Me Later" shows an ad and exits. In exit mode the button reads "No" and
				// only closes the dialog.
				if (!prefs.getBoolean("dontshowagain", false)) {
					if (listAd != null) {
						listAd.show();
					} else {
						AppBrain.getAds().showInterstitial(mContext);
					}
					finish();  
				}
			}
		});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
}
