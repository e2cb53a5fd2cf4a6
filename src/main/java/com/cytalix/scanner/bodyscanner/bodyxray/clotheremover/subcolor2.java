/*
 * Activity that shows a rotating promo banner and a bottom ad, and moves on to frontback through
 * an interstitial when next is tapped. Back goes to color instead. onResume takes the next entry
 * of the shared AdCache list, using the static AdManager.adCounterA cursor. It hides the banner
 * when the cache or the network is missing. onStart fills adContainer through a native, AdMob
 * banner, StartApp banner fallback chain, and onStop empties it again. The interstitial chain
 * falls through AdMob, Facebook and StartApp the same way, and each callback that ends the chain
 * opens frontback and finishes this activity.
 */
package com.cytalix.scanner.bodyscanner.bodyxray.clotheremover;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.ads.AdCache;
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.ads.AdClickHandler;
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.adsconfig.AdManager;
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.rest.model.AdsResponse;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class subcolor2 extends AppCompatActivity implements View.OnClickListener {
    /**
     * Entry currently shown in the banner, kept so that onClick opens the same app the image
     * shows; it is null until loadPromo has run.
     */
    private AdsResponse.AdDetails promoItem;
    private RelativeLayout bannerLayout;
    private ImageView adImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subcolor2);

        bannerLayout = findViewById(R.id.llAdView);
        adImage = findViewById(R.id.imgAd);
        adImage.setOnClickListener(this);

        Animation blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.blink);
        bannerLayout.startAnimation(blinkAnimation);
    }

    @Override
    public void onResume() {
        super.onResume();
        // loadPromo indexes adDetailsList with no further checks, so both cache fields must be
        // non-null before it is called.
        if (AdCache.adsResponse != null && AdCache.adDetailsList != null && ConnectivityReceiver.isNetworkAvailable()) {
            bannerLayout.setVisibility(View.VISIBLE);
            loadPromo();
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    private void loadPromo() {
        // Round-robin over the cached list: with 3 entries and adCounterA at 2, entry 2 is shown,
        // the counter becomes 3, equals the size and wraps to 0, so the next resume shows entry 0.
        promoItem = AdCache.adDetailsList.get(AdManager.adCounterA);
        AdManager.adCounterA++;
        if (AdManager.adCounterA == AdCache.adDetailsList.size()) {
            AdManager.adCounterA = 0;
        }
        if (promoItem != null) {
            // An icon is loaded only when the icon name is non-empty; otherwise the banner stays
            // visible with whatever the image view already held.
            if (!promoItem.getAppIcon().isEmpty()) {
                String url = "https://promo.example/appmanager/" + promoItem.getAppIcon();
                Glide.with(this).load(url).into(adImage);
            }
        } else {
            // A null entry hides the whole banner instead of showing an empty one.
            bannerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until a promo with a package name has been loaded.
        if (v.getId() == R.id.imgAd && promoItem != null && promoItem.getAppPackage() != null) {
            AdClickHandler.openAppPage(this, promoItem.getAppPackage());
        }
    }

    public void next(View v) {
        // Only starts the chain at AdMob; navigation happens later in the ad callbacks, so the
        // screen stays until one of them fires.
        showInterstitialOrNext(true, false);
    }

    /**
     * Fallback chain: AdMob first (showAdMob true), then Facebook (showFacebook true), then
     * StartApp (both false). Every path ends by opening frontback and finishing, and without a
     * network it goes straight there.
     */
    private void showInterstitialOrNext(boolean showAdMob, boolean showFacebook) {
        if (ConnectivityReceiver.isNetworkAvailable()) {
            if (showAdMob) {
                AdManager.showAdMobInterstitial(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        startActivity(new Intent(subcolor2.this, frontback.class));
                        finish();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        // An AdMob load failure moves to the Facebook step.
                        showInterstitialOrNext(false, true);
                    }
                });
            } else {
                if (showFacebook) {
                    // A Facebook interstitial is shown only if it has already loaded; otherwise
                    // the chain goes straight to StartApp without waiting.
                    if (AdManager.facebookInterstitial.isAdLoaded()) {
                        AdManager.showInterstitial(AdManager.facebookInterstitial, new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                startActivity(new Intent(subcolor2.this, frontback.class));
                                finish();
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                showInterstitialOrNext(false, false);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {

                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        });
                    } else {
                        showInterstitialOrNext(false, false);
                    }
                } else {
                    // Both adHidden and adNotDisplayed navigate, so the chain ends at this step
                    // whether or not a StartApp ad appears.
                    AdManager.showStartAppAd(this, StartAppAd.AdMode.AUTOMATIC, new AdDisplayListener() {
                        @Override
                        public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                            startActivity(new Intent(subcolor2.this, frontback.class));
                            finish();
                        }

                        @Override
                        public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                        }

                        @Override
                        public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {

                        }

                        @Override
                        public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                            startActivity(new Intent(subcolor2.this, frontback.class));
                            finish();
                        }
                    });
                }
            }
        } else {
            // With no network the ad steps are skipped and navigation happens at once.
            startActivity(new Intent(this, frontback.class));
            finish();
        }
    }

    /**
     * Looked up in onStart rather than onCreate; the ad steps add views to it and onStop clears
     * them.
     */
    private RelativeLayout adContainer;

    @Override
    protected void onStart() {
        super.onStart();
        // Any exception from the lookup or from ad loading is swallowed, so the screen still
        // starts, just without an ad.
        try {

            adContainer = findViewById(R.id.adView);

            ///////////////////////////// Ad functions /////////////////////////////////
            if (ConnectivityReceiver.isNetworkAvailable()) {
                loadNativeAd(true, false);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Flags pick the step: (true, any) native, (false, true) AdMob banner, (false, false)
     * StartApp banner. Each failure callback moves to the next step.
     */
    private void loadNativeAd(boolean isNativeAd, boolean isBanner) {
        try {
            if (isNativeAd) {
                AdManager.loadNativeAd(this, adContainer, new NativeAdListener() {
                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // A native ad error falls back to the AdMob banner step.
                        loadNativeAd(false, true);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }
                });
            } else {
                if (isBanner) {
                    // The banner view is added at once, before it has loaded; if it then fails, a
                    // StartApp banner is added as well and the AdMob view stays in the container.
                    adContainer.addView(AdManager.createAdMobBanner(this, new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int i) {
                            loadNativeAd(false, false);
                        }
                    }));
                } else {
                    adContainer.addView(AdManager.createStartAppBanner(this));
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Removing every ad view here keeps the next onStart from stacking a second set on top
            // of the first.
            adContainer.removeAllViews();
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // Back always returns to color and finishes, instead of popping whatever was on the back
        // stack.
        startActivity(new Intent(this, color.class));
        finish();
    }
}
