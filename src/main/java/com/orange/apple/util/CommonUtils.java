package com.orange.apple.util;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers shared by the ad views: connectivity, device facts, and the encryption of the ad
 * server's protocol (AES with one key, carried as Base64 text).
 */
public class CommonUtils {
	public static final boolean DEBUG = true;

	/**
	 * AES accepts only keys of 16, 24 or 32 bytes.
	 */
	private static final byte[] KEY = "0r4ng3Appl3Ad5k!".getBytes();

	public static boolean checkInternetConnection(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// There is no active network when the info is null.
		return info != null && info.isConnected();
	}

	/**
	 * The telephony device id, or the Android id where the device has none.
	 */
	public static String getDeviceId(Context context) {
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId throws SecurityException without the phone permission. The id then stays
		// null and the Android id is used.
		String id = null;
		try {
			id = manager.getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return id != null ? id : Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static boolean isTablet(Context context) {
		// Both large and extra-large screens count as tablets.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static String getEncryptedText(String text) {
		try {
			// NO_WRAP keeps the text on one line so it fits one form value. Any failure becomes an
			// unchecked exception.
			return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(
					text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The plain text of an encrypted answer, or an empty string when there is none or it does not
	 * decrypt.
	 */
	public static String getDecryptedJson(String encrypted) {
		if (encrypted == null)
			return "";
		try {
			// DEFAULT decoding also accepts line breaks. Input that is not Base64, a wrong key or
			// bad padding all land in the catch below.
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(
					Base64.decode(encrypted, Base64.DEFAULT)), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The form that an ad request posts: "str", the encrypted package name and device id.
	 */
	public static List<NameValuePair> getEncyptedRequest(Context context) {
		JSONObject json = new JSONObject();
		try {
			// If put fails, the request still goes out with the fields added so far.
			json.put("spackage", context.getPackageName());
			json.put("deviceid", getDeviceId(context));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("str", getEncryptedText(json.toString())));
		return pairs;
	}

	private static Cipher cipher(int mode) throws Exception {
		// Encryption and decryption must use the same transformation and key. PKCS5 padding lets
		// text of any length through.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(KEY, "AES"));
		return cipher;
	}
}
