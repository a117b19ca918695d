/*
 * Reports a banner click. On a background thread it builds JSON with the app package, device id
 * and ad id, encrypts it through CommonUtils and posts it as the single form field "str". The
 * reply is only logged, raw and decrypted, when CommonUtils.DEBUG is set.
 */
package com.orange.apple;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.orange.apple.util.CommonUtils;
import com.orange.apple.util.TestHttpGet;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ClickAsync extends AsyncTask<String, Void, String> {
	private Context context;
	/**
	 * Always replaced by the constructor argument.
	 */
	private String adId = "adId";

	public ClickAsync(Context context, String adId) {
		this.context = context;
		this.adId = adId;
	}

	/**
	 * A JSONException leaves only the keys put before it.
	 */
	private JSONObject getJson() {
		JSONObject jsonRequest = new JSONObject();
		try {

			jsonRequest.put("spackage", context.getPackageName());
			jsonRequest.put("deviceid", CommonUtils.getDeviceId(context));
			jsonRequest.put("adid", adId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonRequest;
	}

	@Override
	protected String doInBackground(String... strings) {
		String encrypted = CommonUtils.getEncryptedText(getJson().toString());
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("str", encrypted));
		String response = TestHttpGet.postData("fQlWhIN/OeEsCuplWpAMXlw9a6fD4a3G4QbTReYR19UbX7IZzmYS/RKYBYKfD82e", nameValuePairs);
		if (CommonUtils.DEBUG) {
			if (null != response) {
				Log.v("CLICK Response", "encrypted:" + response);
				Log.v("CLICK Response", "Plain :" + CommonUtils.getDecryptedJson(response));
			}
		}
		// The result is always null, so onPostExecute receives null.
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	}
}
