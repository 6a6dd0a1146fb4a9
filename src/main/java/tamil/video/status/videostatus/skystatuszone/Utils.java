package tamil.video.status.videostatus.skystatuszone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

/**
 * Helpers shared by the screens: one progress dialog, long values kept in SharedPreferences and the
 * Audience Network ads.
 */
public class Utils {

    static final String PREFS = "video_status";
    static final String FB_NATIVE_BANNER_ID = "native_banner_placement";
    static final String FB_INTERSTITIAL_ID = "interstitial_placement";

    /**
     * One static dialog is shared by all screens; hideProgressDialog from any screen closes
     * whichever one is showing.
     */
    private static ProgressDialog progressDialog;

    /**
     * Shows the shared dialog; while it is already showing, it is kept rather than stacked.
     */
    public static void showProgressDialog(Activity activity) {
        // A second request made while the dialog shows reuses it, so the first answer to arrive
        // hides it for both requests.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait...");
        // The user cannot dismiss it; only hideProgressDialog closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public static void putLong(String key, long value, Context context) {
        // apply writes to disk in the background, but a getLong right after already returns the
        // new value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    /**
     * Returns 0 when nothing is stored under the key.
     */
    public static long getLong(String key, Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(key, 0);
    }

    /**
     * Loads a native banner ad into the layout; on an error the layout stays empty.
     */
    public static void loadNativeFb(final Activity activity, final LinearLayout layout) {
        // Each call makes a new ad object, and a load starts on every call.
        final NativeBannerAd nativeBannerAd = new NativeBannerAd(activity, FB_NATIVE_BANNER_ID);
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("NativeBannerAd", adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Existing children are cleared so a repeated load replaces the banner instead of
                // adding a second one.
                layout.removeAllViews();
                layout.addView(NativeBannerAdView.render(activity, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100));
            }
        });
        nativeBannerAd.loadAd();
    }

    /**
     * Shows a full-screen ad and leaves the activity once it is closed, or at once if none loads.
     */
    public static void ShowFullscreenFb(final Activity activity) {
        final InterstitialAd interstitialAd = new InterstitialAd(activity, FB_INTERSTITIAL_ID);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                activity.finish();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("InterstitialAd", adError.getErrorMessage());
                activity.finish();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is shown as soon as it loads; closing it finishes the activity in
                // onInterstitialDismissed.
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd();
    }
}
