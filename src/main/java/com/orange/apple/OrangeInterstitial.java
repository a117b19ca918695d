/*
 * Checks permissions and the manifest, fetches an interstitial description from a server, and then
 * shows it in InterstitialAdViewActivity or falls back to an AppBrain or AppLovin interstitial.
 * Each static entry point builds a fresh instance, and its constructor initialises the AppLovin
 * SDK. showInterstitialAds loads with isShow true so that onPostExecute calls show. The deprecated
 * getAds loads without showing and returns the instance for a later show. The task writes
 * intrestial, isDataLoaded and AdType on a worker thread, and show reads them. init only runs the
 * permission check, for ListAdWall.
 */
package com.orange.apple;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.appbrain.AppBrain;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.orange.apple.util.CommonUtils;
import com.orange.apple.util.InterstitialAd;
import com.orange.apple.util.TestHttpGet;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrangeInterstitial {
    /**
     * Set true in the background once the parsed ad has a non-null path. No shown code resets it
     * to false after that.
     */
    private boolean isDataLoaded = false;
    private Activity activity;

    private static String TAG = "OrangeApple";
    private static String KEY_INTRESTIAL_TYPE = "InterstitialType";
    private static String KEY_AD_TYPE = "adType";
    private static String KEY_URL = "url";
    private static String KEY_PATH = "path";
    private static String KEY_AD_ID = "id";
    private static int TYPE_INTRESTIAL = 101;
    private static int TYPE_APPBRAIN = 102;
	private static int TYPE_APPLOVIN=103;
	
    /**
     * Stays AppBrain until a reply parses. parseJson maps a null result to 103 (AppLovin), unlike
     * ListAdWall, which maps it to 102.
     */
    private int AdType = TYPE_APPBRAIN;
    private InterstitialAd intrestial;

    private OrangeInterstitial(Activity activity) {
        this.activity = activity;
        AppLovinSdk.initializeSdk(activity); 
    }
 
    /**
     * Returns true only when READ_PHONE_STATE, ACCESS_NETWORK_STATE and INTERNET are all granted.
     * Without INTERNET, isVerified stays false. Otherwise it copies isIntegrated from the two
     * checks before it.
     */
    private boolean checkIntegration() {
        boolean isIntegrated = true;
        boolean isVerified = false;

        PackageManager pm = activity.getPackageManager();
        // missing storage permission is only reported, it does not fail the check
        if(pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, activity.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "permission required " + Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
      
        if( pm.checkPermission(Manifest.permission.READ_PHONE_STATE, activity.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            isIntegrated = false;
            Log.e(TAG, "permission required " + Manifest.permission.READ_PHONE_STATE);
        }
        if( pm.checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, activity.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            isIntegrated = false;
            Log.e(TAG, "permission required " + Manifest.permission.ACCESS_NETWORK_STATE);
        }
        if( pm.checkPermission(Manifest.permission.INTERNET, activity.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "permission required " + Manifest.permission.INTERNET);
        }
        else
            isVerified = isIntegrated;
        return isVerified;
    }

    @Deprecated
    public static OrangeInterstitial getAds(Activity activity) {
        OrangeInterstitial obj = new OrangeInterstitial(activity);
        // The && short-circuits, so the manifest check runs only after the permissions pass.
        // load(false) fetches without showing.
        if (obj.checkIntegration()  && obj.isActivityAvailable()) {
            obj.load(false);
        } else {
            obj.isDataLoaded = false;
        }
        return obj;
    }
    
    /**
     * Checks permissions only. It neither checks InterstitialAdViewActivity nor loads anything,
     * and it discards the instance, although the constructor still initialises AppLovin.
     */
    public static boolean init(Activity activity) {
      return new OrangeInterstitial(activity).checkIntegration();
    }
    /**
     * Returns false and logs when no activity matches an explicit intent for
     * InterstitialAdViewActivity.
     */
    private boolean isActivityAvailable() {
        boolean initiated = true;
        Intent intent = new Intent(activity,InterstitialAdViewActivity.class);
        PackageManager manager = activity.getPackageManager();
        List<ResolveInfo> infos = manager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (infos.size() <= 0) {
            initiated = false;
         
                Log.e("OrangeApple ListAdWall",
                        "InterstitialAdViewActivity not defined on Manifest,please check");
           
            return initiated;
        }
        return initiated;
    }
    private void load(boolean isShow){
        // No task starts when offline, so isDataLoaded stays false.
        if (CommonUtils.checkInternetConnection(activity)) {
            LoadIntestialAd task = new LoadIntestialAd();
            task.execute(isShow);
        }
    }

    /**
     * The instance is not returned. The running task holds it and calls show when done. If
     * integration fails, nothing is shown at all.
     */
    public static void showInterstitialAds(Activity activity){
        OrangeInterstitial obj = new OrangeInterstitial(activity);
        if (obj.checkIntegration()&& obj.isActivityAvailable()) {
            obj.load(true);
        } else {
            obj.isDataLoaded = false;
        }
    }
    private class LoadIntestialAd extends AsyncTask<Boolean, Void, Boolean> {
        boolean isShow = false;

        @Override
        protected Boolean doInBackground(Boolean... param) {
            // Kept in a field so that onPostExecute, which runs later on the UI thread, knows
            // whether to show.
            isShow = param[0];
            String result = TestHttpGet.postData("fQlWhIN/OeEsCuplWpAMXkkU0mLvUmGr60fdkKananGf2xac8yu4h8bQIvvi5Y/V", CommonUtils.getEncyptedRequest(activity));
            intrestial = parseJson(CommonUtils.getDecryptedJson(result));
            // parseJson turns a null path into "invalid", so any ad returned by parseJson passes
            // this check.
            if (intrestial != null && intrestial.getPath() != null) {
                isDataLoaded = true;
            }
            // Always false. onPostExecute decides by isShow, not by this value.
            return false;
        }

        protected void onPostExecute(Boolean valid) {
            super.onPostExecute(valid);
            if (isShow) {
                if (CommonUtils.DEBUG)
                    Log.e(TAG, "Interestial Ads Loaded");
                // If parsing failed, show falls back to AppBrain or AppLovin according to AdType.
                show();
            }
        }

        /**
         * Returns a filled InterstitialAd only for result 101. Other results return null after
         * AdType has been updated. If getInt throws, AdType keeps its previous value and null is
         * returned.
         */
        private InterstitialAd parseJson(String sq) {
            InterstitialAd objAppBean = new InterstitialAd();
            try {
                JSONObject jsonObj = new JSONObject(sq);
                AdType = jsonObj.isNull("result")?TYPE_APPLOVIN:jsonObj.getInt("result");
                if (AdType == TYPE_INTRESTIAL) {
                    objAppBean.setId(jsonObj.isNull(KEY_AD_ID) ? "invalid" : jsonObj.getString(KEY_AD_ID));
                    objAppBean.setIntrestialType(jsonObj.isNull(KEY_INTRESTIAL_TYPE) ? "invalid" : jsonObj.getString(KEY_INTRESTIAL_TYPE));
                    objAppBean.setAdType(jsonObj.isNull(KEY_AD_TYPE) ? "invalid" : jsonObj.getString(KEY_AD_TYPE));
                    objAppBean.setUrl(jsonObj.isNull(KEY_URL) ? "invalid" : jsonObj.getString(KEY_URL));
                    objAppBean.setPath(jsonObj.isNull(KEY_PATH) ? "invalid" : jsonObj.getString(KEY_PATH));
                    return objAppBean;
                }
               

            }

            catch (JSONException e) {
                e.printStackTrace();
            }

            catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    public void show() {
    	// Locks on this instance, which serialises concurrent show calls on the same object.
    	synchronized (this) {
    		 // When offline, nothing happens at all, not even the fallback or the log.
    		 if(CommonUtils.checkInternetConnection(activity)){
    	        // A path that was null in the reply arrives as "invalid" and takes the fallback
    	        // branch.
    	        if (activity != null && isDataLoaded && intrestial != null && !intrestial.getPath().equalsIgnoreCase("invalid")) {
    	            Intent in = new Intent(activity, InterstitialAdViewActivity.class);
    	            in.putExtra("intrestial", intrestial);
    	            activity.startActivity(in);
    	        }
    	        else if(activity!=null){
    	        	// Only an explicit 102 selects AppBrain. A value of 103, a null result (mapped
    	        	// to 103) or an unknown value selects AppLovin. AdType stays 102 only if no
    	        	// reply ever got past getInt.
    	        	if(AdType==TYPE_APPBRAIN)
    	        		AppBrain.getAds().showInterstitial(activity);
    	        	else
    	        		AppLovinInterstitialAd.show(activity);
    	        }
    	    	else{
    	    		Log.e(TAG, "Interstitial Ads not Loaded");
    	    	}
    		 }
    		}
        
    }
   
   

}
