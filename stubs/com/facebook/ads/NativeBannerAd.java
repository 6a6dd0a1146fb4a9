/*
 * Stand-in for the Audience Network SDK (com.facebook.ads), which no registry here serves: an ad
 * service is not rebuilt, so every load is answered with a no-fill error on the main thread.
 */
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd extends StandInAd {

    public NativeBannerAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }
}
