/*
 * Holds the five ad settings, parsed once from a JSON object, with a read-only getter for each.
 * Each missing key falls back to its AdsConfig default. An empty object therefore yields all
 * defaults, and {"ADS_MERGE":3} changes only the merge value. ADS_MERGE also falls back when its
 * value cannot be read as a number.
 */
package com.zenvetia.androidmanager.ads;

import org.json.JSONObject;

/**
 * One set of ad settings, read from the online config's JSON. A key the JSON lacks keeps its
 * AdsConfig default.
 */
public class AdsObj {
    private String currentActivatedAds;
    private String ADS_ADMOB_BANNER;
    private String ADS_ADMOB_INTERSTITIALS;
    private String ADS_STARTAPP_APPID;
    private int ADS_MERGE;

    public AdsObj(JSONObject json) {
        currentActivatedAds = json.optString("ADS_ACTIVATED", AdsConfig.ADS_ADMOB);
        ADS_ADMOB_BANNER = json.optString("ADS_ADMOB_BANNER", AdsConfig.ADS_ADMOB_BANNER);
        ADS_ADMOB_INTERSTITIALS = json.optString("ADS_ADMOB_INTERSTITIALS", AdsConfig.ADS_ADMOB_INTERSTITIALS);
        ADS_STARTAPP_APPID = json.optString("ADS_STARTAPP_APPID", AdsConfig.ADS_STARTAPP_APPID);
        ADS_MERGE = json.optInt("ADS_MERGE", AdsConfig.ADS_MERGE);
    }

    public String getCurrentActivatedAds() {
        return currentActivatedAds;
    }

    public String getADS_ADMOB_BANNER() {
        return ADS_ADMOB_BANNER;
    }

    public String getADS_ADMOB_INTERSTITIALS() {
        return ADS_ADMOB_INTERSTITIALS;
    }

    public String getADS_STARTAPP_APPID() {
        return ADS_STARTAPP_APPID;
    }

    public int getADS_MERGE() {
        return ADS_MERGE;
    }
}
