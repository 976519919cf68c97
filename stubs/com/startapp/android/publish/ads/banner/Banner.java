// Stand-in for the StartApp SDK's banner: an empty view that never shows an ad.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.view.View;

public class Banner extends View {
    /**
     * Never loads an ad, unlike the SDK banner, which loads one on its own.
     */
    public Banner(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // No ad is ever shown, so the banner takes no room.
        setMeasuredDimension(0, 0);
    }
}
