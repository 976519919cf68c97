// Stand-in for the StartApp SDK's start: nothing is started.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    /**
     * Ignores all its arguments, whereas the SDK registers the app id.
     */
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
