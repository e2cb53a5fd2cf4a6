/*
 * Static holders and factories for third-party ads, kept for the life of the process rather than
 * per screen. AppController fills the two interstitial fields, and screens then call the show
 * methods with their own listeners. Screens can also take back banner and native views that are
 * already loading and add them to their layouts. Because the fields are shared, each show call
 * replaces the listener that an earlier screen attached to the same ad object.
 */
package com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.adsconfig;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

/**
 * The ads every screen shares: the interstitials that AppController preloads, the rotation counters
 * of the house-ad banners and exit dialog, and the banner and native ad views of the ad slots.
 */
public class AdManager {
    // Rotation positions in AdCache.adDetailsList, shared by the screens that show house ads.
    public static int adIndex = 0;
    /**
     * Kept beside adIndex and set back to zero with it before each test; the banner tests set
     * adIndex and adCounterA together to pick the second ad.
     */
    public static int adCounterA = 0;
    public static int adCounterC = 0;

    /**
     * Null until AppController.loadAdMobInterstitial runs, and replaced by a new object on each
     * call of it.
     */
    public static com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * Likewise null until AppController.loadFacebookInterstitial assigns it, and replaced on every
     * call.
     */
    public static InterstitialAd facebookInterstitial;

    /**
     * Shows the preloaded AdMob interstitial with the listener; when none is loaded the listener
     * hears a failed load, so the caller's chain goes on.
     */
    public static void showAdMobInterstitial(AdListener listener) {
        // Both checks are needed: the field is null before the first load call, and a new ad
        // reports isLoaded false until its request has filled.
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            // Set just before show, so this caller's listener receives the close or failure events
            // instead of one left by an earlier screen.
            adMobInterstitial.setAdListener(listener);
            adMobInterstitial.show();
        } else {
            // Calling the listener directly with the no-fill code lets one onAdFailedToLoad
            // handler carry on the caller's flow, whether the ad is missing or its load really
            // failed.
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    /**
     * The listener is set before show, so the events of this display, closing included, reach this
     * caller.
     */
    public static void showInterstitial(InterstitialAd interstitialAd, InterstitialAdListener listener) {
        interstitialAd.setAdListener(listener);
        interstitialAd.show();
    }

    public static void showStartAppAd(Activity activity, StartAppAd.AdMode adMode, AdDisplayListener listener) {
        // A new StartAppAd is built on every call, its load is started in the given mode and
        // showAd is called right after with the listener; nothing is kept between calls.
        StartAppAd startAppAd = new StartAppAd(activity);
        startAppAd.loadAd(adMode);
        startAppAd.showAd(listener);
    }

    /** The AdMob banner, already loading; its failure reaches the listener. */
    public static View createAdMobBanner(Activity activity, AdListener listener) {
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(activity);
        // Size and unit id are set before loadAd because AdMob needs both before a request; the
        // view comes back unattached for the caller to add.
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(activity.getString(R.string.admob_banner_id));
        adView.setAdListener(listener);
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    /** The Facebook banner, already loading; its events reach the listener. */
    public static View createFacebookBanner(Activity activity, com.facebook.ads.AdListener listener) {
        // The fixed 50dp-high banner size; the unit id comes from resources.
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity,
                activity.getString(R.string.facebook_banner_id), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(listener);
        adView.loadAd();
        return adView;
    }

    public static View createStartAppBanner(Activity activity) {
        // Unlike the two other banners, it takes no listener and makes no load call here.
        return new Banner(activity);
    }

    /** Loads a Facebook native ad into the layout once it arrives; every event reaches the listener. */
    public static void loadNativeAd(final Activity activity, final RelativeLayout layout, final NativeAdListener listener) {
        // Final so that the inner listener can render this same object once it has loaded.
        final NativeAd nativeAd = new NativeAd(activity, activity.getString(R.string.facebook_native_id));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Clears what the slot held before, so a repeated load leaves one ad view instead
                // of stacking them.
                layout.removeAllViews();
                layout.addView(NativeAdView.render(activity, nativeAd));
                // The caller hears of the load only after the rendered view is in the layout.
                listener.onAdLoaded(ad);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // The remaining events pass through unchanged.
                listener.onError(ad, adError);
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                listener.onMediaDownloaded(ad);
            }

            @Override
            public void onAdClicked(Ad ad) {
                listener.onAdClicked(ad);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                listener.onLoggingImpression(ad);
            }
        });
        // Loading starts only after the listener is attached, so no event can fire before it is in
        // place.
        nativeAd.loadAd();
    }
}
