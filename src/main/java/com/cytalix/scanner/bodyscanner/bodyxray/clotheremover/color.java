/*
 * Hosts a choice screen whose two handlers, next and next2, each run the same three-stage
 * interstitial waterfall before opening subcolor or subcolor2 and finishing. The stages are chosen
 * by (isAdmob, isFacebook): AdMob first, Facebook when AdMob fails to load, and StartApp when
 * Facebook errors or has no loaded ad. When offline, the destination opens directly. Meanwhile,
 * onResume rotates the cached house-ad banner through the AdManager.adIndex it shares with
 * StartActivity, onStart fills the native ad slot, onStop clears it, and Back goes to Gender.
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

import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.adsconfig.AdManager;
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.ads.AdCache;
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.ads.AdClickHandler;
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.rest.model.AdsResponse;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class color extends AppCompatActivity implements View.OnClickListener {

    private ImageView adImage;
    private RelativeLayout bannerLayout;
    /**
     * The entry last picked by loadAdImage; onClick opens its package, so it stays in effect until
     * the next resume picks another.
     */
    private AdsResponse.AdDetails currentAd;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.color);

        bannerLayout = findViewById(R.id.llAdView);
        adImage = findViewById(R.id.imgAd);
        // Set click listener for the ad image
        adImage.setOnClickListener(this);

        // Started once at creation; the visibility changes in onResume only show or hide the
        // animated container.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.blink);
        bannerLayout.startAnimation(animation);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Load the ad when resuming if cache is ready
        if (AdCache.adsResponse != null && AdCache.adDetailsList != null && ConnectivityReceiver.isNetworkAvailable()) {
            // The banner shows only when both cache fields are set and the network is up;
            // otherwise it is hidden.
            bannerLayout.setVisibility(View.VISIBLE);
            loadAdImage();
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Works the same way as in StartActivity: reads the entry at adIndex, then advances with
     * wraparound, so with 4 entries an index of 3 shows entry 3 and resets to 0. Needs a non-empty
     * list and an index below its size before the read.
     */
    private void loadAdImage() {
        currentAd = AdCache.adDetailsList.get(AdManager.adIndex);
        AdManager.adIndex++;
        if (AdManager.adIndex == AdCache.adDetailsList.size()) {
            AdManager.adIndex = 0;
        }


        if (currentAd != null) {
            // An empty icon name keeps the previous image while currentAd already points to the
            // new entry.
            if (!currentAd.getAppIcon().isEmpty()) {
                String imageUrl =  "https://www.adhost.example/appmanager/" +   currentAd.getAppIcon();
                Glide.with(this)
                        .load(imageUrl)
                        .into(adImage);
            }
        } else {
            // A null entry hides the banner; the index has already advanced past it.
            bannerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgAd) {
            // Does nothing until an entry with a package has been picked.
            if (currentAd != null && currentAd.getAppPackage() != null) {
                AdClickHandler.openAppPage(this, currentAd.getAppPackage());
            }
        }
    }

    /**
     * Public with a single View parameter, the signature an XML onClick handler needs; the view is
     * not used. It starts the subcolor2 waterfall at its AdMob stage.
     */
    public void next2(View view) {
        showAdForSubcolor2(true,false);
    }

    /**
     * Same form as next2, but starts the subcolor waterfall at its AdMob stage.
     */
    public void next(View view) {
        showAdForSubcolor(true,false);
    }

    /**
     * Each stage either calls itself with the next flags or ends by opening subcolor2 and
     * finishing this screen. (false,false) is the StartApp stage, and the network check repeats at
     * every stage.
     */
    private void showAdForSubcolor2(final boolean isAdmob , final boolean isFacebook){

        if (ConnectivityReceiver.isNetworkAvailable()) {
            if (isAdmob) {

                // Closing proceeds to subcolor2 and a load failure hands over to the Facebook
                // stage; other AdListener callbacks keep their default behaviour.
                AdManager.showAdMobInterstitial(new AdListener() {


                    public void onAdClosed() {
                        // Code to be executed when the interstital ad is closed.
                        startActivity(new Intent(color.this, subcolor2.class));
                        finish();
                    }


                    public void onAdFailedToLoad(int err) {
                        // Code to be executed when an ad request fails.
                        showAdForSubcolor2(false, true);
                    }
                });

            } else if (isFacebook) {
                // Show Facebook interstitial ad
                if (AdManager.facebookInterstitial.isAdLoaded()) {
                    // Only dismissal navigates; an error drops to the StartApp stage.
                    AdManager.showInterstitial(AdManager.facebookInterstitial, new InterstitialAdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            showAdForSubcolor2(false, false);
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

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            startActivity(new Intent(color.this, subcolor2.class));
                            finish();
                        }


                    });
                } else {
               // A Facebook interstitial that is not yet loaded is skipped rather than awaited.
               showAdForSubcolor2(false,false);
                }
            } else {
                // Load StartApp interstitial ad
                AdManager.showStartAppAd(this, StartAppAd.AdMode.AUTOMATIC, new AdDisplayListener() {
                    @Override
                    public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                        // Hiding and non-display both open subcolor2, so either StartApp outcome
                        // leaves this screen.
                        startActivity(new Intent(color.this, subcolor2.class));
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
                        startActivity(new Intent(color.this, subcolor2.class));
                        finish();
                    }

                });
            }

        } else {
            // When offline, no ad is tried and subcolor2 opens at once.
            startActivity(new Intent(this, subcolor2.class));
            finish();
        }

    }

    /**
     * Mirrors showAdForSubcolor2 with subcolor as the destination; the two stage chains must be
     * changed together to stay in step.
     */
    private void showAdForSubcolor(final boolean isAdmob , final boolean isFacebook){

        if (ConnectivityReceiver.isNetworkAvailable()) {
            if (isAdmob) {

                AdManager.showAdMobInterstitial(new AdListener() {


                    public void onAdClosed() {
                        // Code to be executed when the interstital ad is closed.
                        startActivity(new Intent(color.this, subcolor.class));
                        finish();
                    }


                    // A load failure moves to the Facebook stage with flags (false,true).
                    public void onAdFailedToLoad(int err) {
                        // Code to be executed when an ad request fails.
                        showAdForSubcolor(false, true);
                    }
                });

            } else if (isFacebook) {
                // Show Facebook interstitial ad
                if (AdManager.facebookInterstitial.isAdLoaded()) {
                    AdManager.showInterstitial(AdManager.facebookInterstitial, new InterstitialAdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            showAdForSubcolor(false, false);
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

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            startActivity(new Intent(color.this, subcolor.class));
                            finish();
                        }


                    });
                } else {
                    // An unloaded Facebook interstitial sends the flow on to StartApp.
                    showAdForSubcolor(false,false);
                }
            } else {
                // Load StartApp interstitial ad
                AdManager.showStartAppAd(this, StartAppAd.AdMode.AUTOMATIC, new AdDisplayListener() {
                    @Override
                    public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                        startActivity(new Intent(color.this, subcolor.class));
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
                        // Non-display still navigates, so the user is not left on this screen when
                        // StartApp shows nothing.
                        startActivity(new Intent(color.this, subcolor.class));
                        finish();
                    }

                });
            }

        } else {
            // The offline path opens subcolor directly.
            startActivity(new Intent(this, subcolor.class));
            finish();
        }

    }

    /**
     * Native ad container; it is looked up in onStart and emptied in onStop.
     */
    private RelativeLayout nativeAdView;

    @Override
    protected void onStart() {
        super.onStart();

        try {
            // Initialize the native ad layout
            nativeAdView = findViewById(R.id.adView);
            // Native ads are requested only when online; offline, the slot stays empty for this
            // start.
            if (ConnectivityReceiver.isNetworkAvailable()) {
                showNativeAd(true, false);
            }
        } catch (Exception e) {
            // Ignored
        }

    }

    // Show Native Ads
    private void showNativeAd(boolean isFacebook, boolean isAdmob) {
        // Flags are in (isFacebook, isAdmob) order, the reverse of the interstitial methods.
        // Facebook native comes first, then the banner from createAdMobBanner, then the
        // StartApp banner. Exceptions are swallowed.
        try {
            if (isFacebook) {
                AdManager.loadNativeAd(this, nativeAdView, new NativeAdListener() {

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        // Try to load admob ads
                        showNativeAd(false, true);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Ad loaded callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }

                    @Override
                    public void onMediaDownloaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }
                });
            } else if (isAdmob) {
                // Show AdMob banner ad in the given layout
                nativeAdView.addView(AdManager.createAdMobBanner(this, new AdListener() {


                    // A load failure adds the StartApp banner beside the failed AdMob view, which
                    // is not removed.
                    public void onAdFailedToLoad(int err) {
                        // Code to be executed when an ad request fails.
                        showNativeAd(false, false);
                    }
                }));

            } else {
                // Show StartApp banner ad in the given layout
                nativeAdView.addView(AdManager.createStartAppBanner(this));

            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Clearing here stops each onStart from adding another set of ad views on top of the
            // last.
            nativeAdView.removeAllViews();
        } catch (Exception e) {
            // Ignored
        }

    }

    @Override
    public void onBackPressed() {
        // Back opens Gender and finishes this screen instead of returning to the previous
        // activity.
        startActivity(new Intent(color.this, Gender.class));
        finish();
    }
}
