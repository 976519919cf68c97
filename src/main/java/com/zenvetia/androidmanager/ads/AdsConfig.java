package com.zenvetia.androidmanager.ads;

/**
 * All fields are compile-time constants, which are inlined into callers, so a change needs every
 * user rebuilt.
 */
public class AdsConfig {
    //Ads Configuration Settings

    //Priority Settings
    public static final String ADS_PRIORITY_NO_1 = "ADMOB"; //AdMob
    public static final String ADS_PRIORITY_NO_2 = "STARTAPP"; //StartApp

    //Default Settings
    public static final String ADS_ADMOB = ADS_PRIORITY_NO_1;
    public static final String ADS_ADMOB_BANNER = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String ADS_ADMOB_INTERSTITIALS = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    /**
     * This aliases the priority constant, so changing the priority string changes it too.
     */
    public static final String ADS_STARTAPP = ADS_PRIORITY_NO_2;
    public static final String ADS_STARTAPP_APPID = "00000";

    //Ads Configuration Mode
    public static final int ADS_CONFIGMODE = 1;
    //Online Ads Manager Url
    public static final String ADS_CONFIGMODE_ONLINE_URL = "http://ads.example/spim/anasist.json";

    //Ads Merge Mode
    public static final int ADS_MERGE = 1;

    //OneSignal API Config
    public static final boolean ONESIGNAL_CONFIG = false;
}
