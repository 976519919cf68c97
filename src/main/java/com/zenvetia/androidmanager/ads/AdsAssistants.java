/*
 * Keeps one ad configuration per session as JSON in private SharedPreferences, and builds banners
 * and starts StartApp from it. prepareAdsConfig fetches the config, or falls back to defaults, on
 * a background thread. It stores the result, then tells the listener on the UI thread. Each reader
 * parses the stored JSON again and falls back to AdsConfig defaults when nothing is stored.
 * resetSession clears the stored config, so readers see defaults until the next prepareAdsConfig.
 */
package com.zenvetia.androidmanager.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.zenvetia.androidmanager.utility.StreamUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads the ad settings for a session and keeps them in SharedPreferences, so every screen of the
 * session reads the same AdsObj.
 */
public class AdsAssistants {
    private static final String PREFS_NAME = "ads_session";
    private static final String KEY_ADS_OBJ = "ads_obj";

    private Context context;
    private AdsLoadListener adsLoadListener;
    /**
     * Set from the background thread when an online fetch or parse fails. Once set, it stays true
     * for the life of this object.
     */
    private boolean failedLoadOnlineConfig = false;

    public AdsAssistants(Context context) {
        this.context = context;
    }

    public void setAdsLoadListener(AdsLoadListener adsLoadListener) {
        this.adsLoadListener = adsLoadListener;
    }

    public boolean isFailedLoadOnlineConfig() {
        return failedLoadOnlineConfig;
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void resetSession() {
        // commit writes synchronously, so a getSessionAdsObj call right after this sees no
        // session.
        getPreferences().edit().remove(KEY_ADS_OBJ).commit();
    }

    public AdsObj getSessionAdsObj() {
        // A new AdsObj is parsed on every call, and unreadable JSON is treated the same as no
        // session.
        String json = getPreferences().getString(KEY_ADS_OBJ, null);
        try {
            return json == null ? null : new AdsObj(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The session's active network, or the default one when no session is kept; never null.
     */
    public String getActivatedAds() {
        AdsObj adsObj = getSessionAdsObj();
        return adsObj == null ? AdsConfig.ADS_ADMOB : adsObj.getCurrentActivatedAds();
    }

    public int getAdsMerge() {
        AdsObj adsObj = getSessionAdsObj();
        return adsObj == null ? AdsConfig.ADS_MERGE : adsObj.getADS_MERGE();
    }

    /**
     * Loads the config off the UI thread (online in mode 1; a failed load or parse keeps the
     * defaults), keeps it as the session's AdsObj, then calls the listener on the UI thread.
     */
    public void prepareAdsConfig() {
        new Thread() {
            @Override
            public void run() {
                // Starts as an empty object, so outside mode 1, or after a failed fetch, every
                // AdsObj field takes its AdsConfig default.
                JSONObject config = new JSONObject();
                if (AdsConfig.ADS_CONFIGMODE == 1) {
                    try {
                        config = new JSONObject(readOnlineConfig());
                    } catch (Exception e) {
                        failedLoadOnlineConfig = true;
                    }
                }
                // The config is stored with commit before the post, so the listener always finds
                // it when it runs.
                getPreferences().edit().putString(KEY_ADS_OBJ, config.toString()).commit();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read when the post runs, so a listener set after
                        // prepareAdsConfig starts but before it finishes is still called.
                        if (adsLoadListener != null) {
                            adsLoadListener.onConfigLoaded();
                        }
                    }
                });
            }
        }.start();
    }

    private String readOnlineConfig() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(AdsConfig.ADS_CONFIGMODE_ONLINE_URL).openConnection();
        // Connecting and reading each wait at most 10 seconds, so a stalled server ends in an
        // exception and the defaults, not a hung thread.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            StreamUtil.copy(in, out);
            // The whole body is read and decoded as UTF-8. The finally block disconnects whether
            // or not reading succeeds.
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    public void createAdmobBanner(LinearLayout layout, String adUnitId) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adUnitId);
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void createStartAppBanner(LinearLayout layout) {
        layout.addView(new Banner(context));
    }

    public void runStartApp(boolean returnAds) {
        AdsObj adsObj = getSessionAdsObj();
        // The app id comes from the session config when there is one, otherwise from AdsConfig.
        StartAppSDK.init(context, adsObj == null ? AdsConfig.ADS_STARTAPP_APPID : adsObj.getADS_STARTAPP_APPID(), returnAds);
    }
}
