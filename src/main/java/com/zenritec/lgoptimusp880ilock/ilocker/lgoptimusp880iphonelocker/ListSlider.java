/*
 * Lists ten slider button drawables and saves the tapped one as the lock screen's slider. onCreate
 * reads the saved "slider_id" from "home_pref" before setting the adapter, so getView can
 * highlight the current choice with the bar background. Tapping a row writes its drawable id,
 * returns to iLock with the "ads" extra and finishes this screen.
 */
package com.zenritec.lgoptimusp880ilock.ilocker.lgoptimusp880iphonelocker;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.applovin.adview.AppLovinInterstitialAd;
import com.gpgvbsmnujod.AdController;

public class ListSlider extends Activity {
	SharedPreferences sharedP;
	SharedPreferences.Editor edit;
	ListView list;
	private int imgSA[] = { R.drawable.btn1, R.drawable.btn2, R.drawable.btn3,
			R.drawable.btn4, R.drawable.btn5, R.drawable.btn6, R.drawable.btn7,
			R.drawable.btn8, R.drawable.btn9, R.drawable.btn10 };

	/**
	 * Drawable id of the saved slider, btn1 when none is stored. It is compared by value with each
	 * row's id.
	 */
	int selected = R.drawable.btn1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slider);
		AdController adCont = new AdController(ListSlider.this, "307410139");

		adCont.loadAudioAd();
		list = (ListView) findViewById(R.id.listSlider);
		sharedP = getApplicationContext().getSharedPreferences("home_pref", 0);
		selected = sharedP.getInt("slider_id", R.drawable.btn1);
		// The adapter receives imgSA itself, so sliderIds and imgSA give the same id for a
		// position in the click handler.
		list.setAdapter(new CustomAdapter(imgSA));

		final Handler handler = new Handler();
		// Shows an interstitial 6 s after creation.
		handler.postDelayed(new Runnable() {
			public void run() {
				AppLovinInterstitialAd.show(ListSlider.this);

			}
		}, 6000);

	}

	class CustomAdapter extends BaseAdapter {
		/**
		 * Overwritten on every getView call. Each click listener captures position rather than
		 * relying on this field.
		 */
		private ImageButton img;

		private int sliderIds[];

		public CustomAdapter(int imgIds[]) {
			this.sliderIds = imgIds;
		}

		public int getCount() {
			return sliderIds.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater li = getLayoutInflater();
			System.out.println("currentaaa " + position);
			View v = li.inflate(R.layout.custom_row, parent, false);
			img = (ImageButton) v.findViewById(R.id.imgSlider);
			img.setImageResource(sliderIds[position]);
			// Only the row whose id matches selected gets the bar background. For example, with
			// btn3 saved, position 2 is highlighted.
			if (selected == sliderIds[position]) {
				img.setBackgroundResource(R.drawable.bar);
			} // endif
			img.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					System.out.println("current " + position);
					edit = sharedP.edit();
					// Stores the resource id, not the position, to match the btn1 default read in
					// onCreate.
					edit.putInt("slider_id", imgSA[position]);
					edit.commit();
					Toast.makeText(getApplicationContext(), "Settings Saved",
							Toast.LENGTH_SHORT).show();
					Intent ilkActivity = new Intent(ListSlider.this,
							iLock.class);
					ilkActivity.putExtra("ads", true);
					ilkActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(ilkActivity);
					// Closing this list means Back does not return to it.
					finish();

				}
			});

			return v;
		}
	} // CustomAdapter
}
