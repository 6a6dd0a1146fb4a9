/*
 * Stand-in for the Audience Network SDK (com.facebook.ads), which no registry here serves: an ad
 * service is not rebuilt, so every load is answered with a no-fill error on the main thread.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class StandInAd implements Ad {

    final String placementId;
    AdListener listener;

    StandInAd(String placementId) {
        this.placementId = placementId;
    }

    public void loadAd() {
        answerError(1001, "No fill for " + placementId);
    }

    void answerError(final int code, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(StandInAd.this, new AdError(code, message));
                }
            }
        });
    }
}
