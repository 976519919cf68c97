// Stand-in for the StartApp SDK's ad: it never shows an ad or a splash.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.startapp.android.publish.ads.splash.SplashConfig;

public class StartAppAd {
    public StartAppAd(Context context) {
    }

    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
    }

    /**
     * Always false, whereas the SDK returns true when an ad is shown.
     */
    public boolean showAd() {
        return false;
    }
}
