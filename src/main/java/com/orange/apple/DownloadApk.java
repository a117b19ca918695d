/*
 * Downloads the file the ad server serves for one ad id and opens the package installer on it. The
 * file is written to the public Downloads folder, named after the id. doInBackground passes the
 * file, or null on any I/O failure, to onPostExecute on the main thread. onPostExecute does
 * nothing when it gets null.
 */
package com.orange.apple;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.orange.apple.util.TestHttpGet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Downloads an ad's APK from the ad server to external storage and opens the package installer on
 * it. Executed with the ad id.
 */
public class DownloadApk extends AsyncTask<String, Void, File> {
	private Context context;

	public DownloadApk(Context context) {
		this.context = context;
	}

	@Override
	protected File doInBackground(String... adIds) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		// The id goes into the file name as is but is URL-encoded in the request path, so id 32
		// gives 32.apk and a request to /apk/32.
		File apk = new File(dir, adIds[0] + ".apk");
		try {
			dir.mkdirs();
			byte[] bytes = TestHttpGet.read(new URL(TestHttpGet.getServer() + "/apk/"
					+ URLEncoder.encode(adIds[0], "UTF-8")).openStream());
			FileOutputStream out = new FileOutputStream(apk);
			out.write(bytes);
			out.close();
			return apk;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(File apk) {
		super.onPostExecute(apk);
		if (apk != null) {
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			// Needed because the context may be something other than an activity, such as the
			// application.
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(install);
		}
	}
}
