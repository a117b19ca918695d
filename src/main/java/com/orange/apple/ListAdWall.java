/*
 * Loads a list of ads in the background and opens them in ListAdWallActivity, or shows an AppBrain
 * or AppLovin interstitial instead. loadListAds builds an instance. Its constructor initialises
 * AppBrain, runs OrangeInterstitial.init and checks that the list activity resolves. Only when
 * both checks pass does it create the lists and start LoadListAds. That task posts an encrypted
 * request, decrypts the reply and parses it, which sets AdType and fills arrayOfList.
 * onPostExecute then sets isDataLoaded, so show() takes the fallback path until the task has
 * finished.
 */
package com.orange.apple;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.util.Log;

import com.appbrain.AppBrain;
import com.applovin.adview.AppLovinInterstitialAd;
import com.orange.apple.listad.Item;
import com.orange.apple.listad.ListAdWallActivity;
import com.orange.apple.util.CommonUtils;
import com.orange.apple.util.TestHttpGet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListAdWall {
    /**
     * Filled by parseJson on the worker thread and read by show. It stays null when loadListAds
     * finds the integration incomplete.
     */
    List<Item> arrayOfList;
    ArrayList<String> listMarketUrl;
    /**
     * Set only in onPostExecute from the result of parseJson, so it is true only after a reply
     * with result 101 has parsed without an exception.
     */
    boolean isDataLoaded = false;
    /**
     * True only when the permission check in OrangeInterstitial.init passes and ListAdWallActivity
     * resolves.
     */
    boolean isCorrectImplemented = false;

    private static int TYPE_LIST = 101;
    private static int TYPE_APPBRAIN = 102;
	private static int TYPE_APPLOVIN=103;
	
    /**
     * Overwritten by parseJson with the reply's "result" value, and a null result maps back to
     * 102. show compares it with 103 to choose AppLovin, and any other value chooses AppBrain.
     */
    private int AdType = TYPE_APPBRAIN;
    
    private Activity activity;
    private ListAdWall(Activity act) {
        activity = act;
        AppBrain.init(act);
        // The manifest query runs only after the permission check passes, so a failed permission
        // check leaves the flag false without asking the package manager.
        isCorrectImplemented = OrangeInterstitial.init(act);
        if (isCorrectImplemented)
            isCorrectImplemented = isActivityAvailable(act);
    }

    /**
     * Resolves an explicit intent for ListAdWallActivity. An empty result means no matching
     * activity is declared, and then the wall can never open.
     */
    private boolean isActivityAvailable(Context c) {
        Intent intent = new Intent(c, ListAdWallActivity.class);
        PackageManager manager = c.getPackageManager();
        List<ResolveInfo> infos = manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return infos.size() > 0;
    }
    private void loadAds() {
        new LoadListAds().execute();
    }

    /**
     * Returns the instance even when integration fails. Its lists then stay null, so show always
     * falls back to an SDK interstitial.
     */
    public static ListAdWall loadListAds(Activity act) {
        ListAdWall obj = new ListAdWall(act);
        if (!obj.isCorrectImplemented) {
            Log.e("OrangeApple ListAdWall", "ListAdWallActivity not defined on Manifest,please check");
        } else {
            obj.listMarketUrl = new ArrayList<String>();
            obj.arrayOfList = new ArrayList<Item>();
            obj.loadAds();
        }
        return obj;
    }
    
 
    public void show() {
        // Every condition must hold. For example, a reply of result 102 leaves arrayOfList empty,
        // and a 101 reply with an empty "lists" array gives isDataLoaded true but size 0; both
        // fall through to the interstitial.
        if (activity != null && arrayOfList != null && arrayOfList.size() > 0 && isDataLoaded && isCorrectImplemented) {
            Intent in = new Intent(activity, ListAdWallActivity.class);
            // The cast relies on arrayOfList being the ArrayList created in loadListAds.
            in.putParcelableArrayListExtra("adslist", (ArrayList<? extends Parcelable>) arrayOfList);
            activity.startActivity(in);
        }
        else if(activity!=null){
        	if(AdType==TYPE_APPLOVIN)
        		AppLovinInterstitialAd.show(activity);
        	else
        		AppBrain.getAds().showInterstitial(activity);
        }else{
        	Log.e("No data found error","No data fetch for list ads yet");
        }
    }
  
    class LoadListAds extends AsyncTask<String, Void, Boolean> {

        /**
         * Returns true only when "result" is 101 and the whole "lists" array parses. Any other
         * result, including a null one mapped to 102, returns false. A null field in an entry
         * becomes "invalid". Any exception returns false, but items added before the failure stay
         * in arrayOfList.
         */
        private boolean parseJson(String sq) {
            boolean isValid = false;
            try {

                JSONObject jsonObj = new JSONObject(sq);
                AdType = jsonObj.isNull("result")?TYPE_APPBRAIN:jsonObj.getInt("result");
                
                if ( AdType == TYPE_LIST) {
                    jsonObj = new JSONObject(sq);
                    JSONArray ds = jsonObj.getJSONArray("lists");
                    for (int i = 0; i < ds.length(); i++) {
                        JSONObject obj = ds.getJSONObject(i);
                        Item objAppBean = new Item();
                        objAppBean.setAdId(obj.isNull("id") ? "invalid" : obj.getString("id"));
                        objAppBean.setTitle(obj.isNull("nickname") ? "invalid" : obj.getString("nickname"));
                        objAppBean.setsubTitle(obj.isNull("description") ? "invalid" : obj.getString("description"));
                        objAppBean.setImagePath(obj.isNull("imgPath") ? "invalid" : obj.getString("imgPath"));
                        objAppBean.setUrl(obj.isNull("url") ? "invalid" : obj.getString("url"));
                        objAppBean.setColorCode(obj.isNull("bgColor") ? "invalid" : obj.getString("bgColor"));
                        objAppBean.setTextTitleColor(obj.isNull("adTitleTextColor") ? "invalid" : obj.getString("adTitleTextColor"));
                        objAppBean.setTextDescColor(obj.isNull("adDescTextColor") ? "invalid" : obj.getString("adDescTextColor"));
                        arrayOfList.add(objAppBean);
                    }
                    isValid = true;
                }

            }

            catch (Exception e) {
                e.printStackTrace();
                isValid = false;
            }

            return isValid;
        }

        @Override
        protected Boolean doInBackground(String... param) {
            // Runs on the worker thread. The request is built from the activity, and the raw
            // response goes through getDecryptedJson before parsing.
            String result = TestHttpGet.postData("fQlWhIN/OeEsCuplWpAMXkRHrEYfgQosX3VECx5XkdUNxnC3oisx8UhqRajLORWg", CommonUtils.getEncyptedRequest(activity));
            if (CommonUtils.DEBUG && result != null)
                Log.v("Encrypted Res", result);
            return parseJson(CommonUtils.getDecryptedJson(result));
        }

        protected void onPostExecute(Boolean valid) {
            super.onPostExecute(valid);
            // Runs on the UI thread after parsing, so arrayOfList is fully filled by the time show
            // sees this flag set.
            isDataLoaded = valid;
        }
    }

}
