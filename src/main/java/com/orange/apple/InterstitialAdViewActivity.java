/*
 * Builds a full-screen ad screen from the InterstitialAd passed as the serializable extra
 * "intrestial". If its interstitial type contains "html" in any case, the ad is a
 * JavaScript-enabled WebView loading the ad's path. Otherwise it is an ImageView that a background
 * task fills with the bitmap at that path. A close button sits at the top right. The first
 * touch-down on the ad acts on its ad type, reports the click through ClickAsync and finishes the
 * activity.
 */
package com.orange.apple;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.orange.apple.util.InterstitialAd;

import java.io.IOException;
import java.net.URL;

/**
 * Shows the house interstitial of the "intrestial" extra over the whole screen, with a close
 * button. A tap opens the ad, reports the click and closes the screen.
 */
public class InterstitialAdViewActivity extends Activity {
	private InterstitialAd intrestial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra must be present and carry an interstitial type, since the type is read right
		// away to choose the view.
		intrestial = (InterstitialAd) getIntent().getSerializableExtra("intrestial");
		RelativeLayout layout = new RelativeLayout(this);
		layout.setBackgroundColor(Color.BLACK);
		View adView;
		if (intrestial.getIntrestialType().toLowerCase().contains("html")) {
			WebView webView = new WebView(this);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadUrl(intrestial.getPath());
			adView = webView;
		} else {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			new LoadImage(imageView).execute(intrestial.getPath());
			adView = imageView;
		}
		adView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					onAdClick();
				// Consuming every event means only the down event acts, and the rest of the
				// gesture is swallowed.
				return true;
			}
		});
		layout.addView(adView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		Button btnClose = new Button(this);
		btnClose.setBackgroundResource(android.R.drawable.ic_delete);
		RelativeLayout.LayoutParams bparam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layout.addView(btnClose, bparam);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(layout);
	}

	private void onAdClick() {
		String adType = intrestial.getAdType();
		// Web and pname ads open their url with ACTION_VIEW, and apk ads download and install by
		// id. Any other type opens nothing, but the click report and finish below still happen for
		// every type.
		if (adType.equalsIgnoreCase("web") || adType.equalsIgnoreCase("pname")) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(intrestial.getUrl())));
		} else if (adType.equalsIgnoreCase("apk")) {
			new DownloadApk(this).execute(intrestial.getId());
		}
		new ClickAsync(this, intrestial.getId()).execute();
		finish();
	}

	private static class LoadImage extends AsyncTask<String, Void, Bitmap> {
		private final ImageView imageView;

		LoadImage(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... paths) {
			try {
				// If the read fails or the data doesn't decode, the result is null, and the image
				// view is given no bitmap.
				return BitmapFactory.decodeStream(new URL(paths[0]).openStream());
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
