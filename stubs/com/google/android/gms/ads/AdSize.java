// Stand-in for the AdMob SDK's banner size (ad services are not rebuilt here).
package com.google.android.gms.ads;

/**
 * Has no width or height, unlike the SDK's banner size of 320 by 50 dp.
 */
public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
