/*
 * Lets the user pick a lock-screen background from a horizontal gallery of ten drawables and save
 * it. Selecting or clicking a gallery item shows it in the large preview and sets the static
 * picid. A click also writes it to "home_pref" under "pic_id". Touching the preview writes picid
 * again and returns to iLock with the "ads" extra. An ad controller and a delayed interstitial run
 * alongside.
 */
package com.zenritec.lgoptimusp880ilock.ilocker.lgoptimusp880iphonelocker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.adview.AppLovinInterstitialAd;
import com.gpgvbsmnujod.AdController;

public class GalleryView extends Activity implements View.OnTouchListener,
		AdapterView.OnItemSelectedListener {
	/**
	 * Drawable ids in gallery order. A gallery position indexes this array directly, and the
	 * chosen entry is what gets stored, so the saved values are resource ids, not positions.
	 */
	Integer[] image = { R.drawable.image1, R.drawable.image2,
			R.drawable.image3, R.drawable.image4, R.drawable.image5,
			R.drawable.image6, R.drawable.image7, R.drawable.image8,
			R.drawable.image9, R.drawable.image10 };

	/**
	 * Static, so every instance shares it, and getpic reads it. It holds the id from the last
	 * selection or click.
	 */
	public static int picid;
	ImageView imageView;
	TextView txtHint;
	private Context context;
	SharedPreferences sharedP;
	SharedPreferences.Editor edit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery);

		AdController adCont = new AdController(GalleryView.this, "976170577");
		adCont.loadAudioAd();
		final Gallery ga = (Gallery) findViewById(R.id.Gallery01);
		// the adapter's constructor also sets context
		ga.setAdapter(new ImageAdapter(this));
		txtHint = (TextView) findViewById(R.id.txtHint);
		imageView = (ImageView) findViewById(R.id.ImageView01);

		Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.translatescale);

		anim.setFillAfter(true);

		// context is assigned only in ImageAdapter's constructor, so this read depends on
		// setAdapter running first. Moving that call below this line would leave context null
		// here.
		sharedP = context.getSharedPreferences("home_pref", 0);
		// Falls back to image1 when nothing has been saved yet. Mode 0 is private mode.
		int imgId = sharedP.getInt("pic_id", R.drawable.image1);

		imageView.setImageResource(imgId);
		imageView.setOnTouchListener(this);

		ga.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				imageView.setImageResource(image[position]);
				picid = image[position];
				sharedP = context.getSharedPreferences("home_pref", 0);
				edit = sharedP.edit();
				edit.putInt("pic_id", picid);
				edit.commit();

			}
		});

		// Shows an interstitial 6000 ms (6 s) after the screen is created.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				AppLovinInterstitialAd.show(GalleryView.this);

			}
		}, 6000);

		ga.setOnItemSelectedListener(this);
	}

	public int getpic() {
		return picid;
	}

	public boolean onTouch(View v, MotionEvent event) {
		sharedP = context.getSharedPreferences("home_pref", 0);
		edit = sharedP.edit();
		edit.putInt("pic_id", picid);
		edit.commit();
		Toast.makeText(GalleryView.this, "Setting Saved", Toast.LENGTH_SHORT)
				.show();
		Intent ilkActivity = new Intent(GalleryView.this, iLock.class);
		ilkActivity.putExtra("ads", true);
		// CLEAR_TOP brings back an iLock already in the task and drops the activities above it,
		// this one included.
		ilkActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(ilkActivity);

		// Returning false leaves the event to the view's own handling.
		return false;
	}

	public class ImageAdapter extends BaseAdapter {
		int imageBackground;

		public ImageAdapter(Context c) {
			context = c;
			TypedArray ta = obtainStyledAttributes(R.styleable.Gallery1);
			// The background falls back to 1 when the theme lacks galleryItemBackground.
			imageBackground = ta.getResourceId(
					R.styleable.Gallery1_android_galleryItemBackground, 1);
			ta.recycle();
		}

		public int getCount() {
			return image.length;
		}

		/**
		 * Both the item and the id are just the position, which indexes image.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// Each item gets a fresh 150x120 px frame with the themed item background.
			ImageView iv = new ImageView(context);
			iv.setImageResource(image[position]);
			iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			iv.setLayoutParams(new Gallery.LayoutParams(150, 120));
			iv.setBackgroundResource(imageBackground);
			return iv;
		}
	}

	public void onItemSelected(AdapterView<?> k, View arg1, int position,
			long arg3) {
		// Selection only previews the image and sets picid. Nothing is saved until a click or a
		// touch on the preview.
		imageView.setImageResource(image[position]);
		picid = image[position];

	}

	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
