/*
 * Stand-in for the Audience Network SDK (com.facebook.ads), which no registry here serves: an ad
 * service is not rebuilt, so every load is answered with a no-fill error on the main thread.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends StandInAd {

    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** No ad is ever loaded, so there is nothing to show. */
    public void show() {
        answerError(2001, "No ad loaded for " + placementId);
    }
}
