/*
 * Screen that shows a rotating in-house app promotion and a fallback chain of native or banner
 * ads, and on its next action shows an interstitial from the first network that can display one
 * before opening StartActivity. onResume takes the next promoted app from the shared AdCache list
 * via the static counter in AdManager, so the rotation continues wherever else that counter is
 * read. onStart builds one ad into the container and onStop removes it, keeping one ad per visible
 * period. Forward and back navigation each start a new activity and finish this one rather than
 * popping the back stack.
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
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.rest.model.AdsResponse;
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.ads.AdCache;
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.ads.AdClickHandler;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class portion extends AppCompatActivity implements View.OnClickListener {

    /**
     * adLayout holds the promoted-app tile and is hidden when no promotion is available;
     * adContainer receives the native or banner view from the fallback chain.
     */
    private RelativeLayout adLayout,adContainer;
    private ImageView adImage;
    /**
     * Promotion chosen on the latest resume and read by onClick, so the image leads nowhere until
     * loadAd has set it.
     */
    private AdsResponse.AdDetails appAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.portionnnn);
        adLayout = findViewById(R.id.llAdView);
        adImage = findViewById(R.id.imgAd);
        adImage.setOnClickListener(this);
        // The blink starts on the whole promotion area at creation, even if onResume then hides
        // it.
        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.blink);
        adLayout.startAnimation(myAnim);


    }
    @Override
    public void onResume() {
        super.onResume();
        // Showing the promotion needs the cached response, its detail list and a network
        // connection; otherwise the area is set to GONE and takes no space.
        if (AdCache.adsResponse != null && AdCache.adDetailsList != null && ConnectivityReceiver
                .isNetworkAvailable()) {
            adLayout.setVisibility(View.VISIBLE);
            loadAd();
        } else {
            adLayout.setVisibility(View.GONE);
        }
    }
    private void loadAd() {

        // Uses the entry at the shared counter, then advances the counter with wraparound: with 4
        // entries and counter 3, entry 3 is shown, the counter reaches 4, equals the size and
        // resets to 0.
        appAd = AdCache.adDetailsList.get(AdManager.adCounterA);
        AdManager.adCounterA++;
        if (AdManager.adCounterA == AdCache.adDetailsList.size()) {
            AdManager.adCounterA = 0;
        }
        if (appAd != null) {
            // An empty icon name skips the load and keeps the view's current image; otherwise the
            // name is appended to the fixed server path and Glide loads that URL.
            if (!appAd.getAppIcon().isEmpty()) {
                String baseUrl = "https://www.adserver.example/appmanager/";
                String imageUrl = baseUrl + appAd.getAppIcon();
                Glide.with(this).load(imageUrl).into(adImage);
            }
        } else {
            adLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgAd) {
            // Taps are ignored until a promotion that carries a package name has been loaded.
            if (appAd != null && appAd.getAppPackage() != null) {
                AdClickHandler.openAppPage(this, appAd.getAppPackage());
            }
        }
    }

    /**
     * Public with one View parameter, the shape Android needs for an android:onClick handler
     * declared in a layout; it begins the interstitial chain with AdMob.
     */
    public void next(View view) {
        showInterstitialAd(true, false);
    }

    // Tries AdMob first, then Facebook, then StartApp; moves on once the ad is gone or fails.
    private void showInterstitialAd(boolean isAdmob, boolean isFacebook) {
        // Flags choose the stage: isAdmob true means AdMob, else isFacebook true means Facebook,
        // else StartApp. StartActivity opens only from ad callbacks, so this screen stays until an
        // ad closes or every stage has failed; with no network it moves on at once.
        if (ConnectivityReceiver.isNetworkAvailable()) {
            if (isAdmob) {
                AdManager.showAdMobInterstitial(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        startActivity(new Intent(portion.this, StartActivity.class));
                        finish();
                    }

                    @Override
                    public void onAdFailedToLoad(int error) {
                        showInterstitialAd(false, true);
                    }
                });
            } else if (isFacebook) {
                // If no Facebook interstitial is loaded yet, the chain goes straight to StartApp
                // rather than waiting.
                if (AdManager.facebookInterstitial.isAdLoaded()) {
                    AdManager.showInterstitial(AdManager.facebookInterstitial, new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            startActivity(new Intent(portion.this, StartActivity.class));
                            finish();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            showInterstitialAd(false, false);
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
                    });
                } else {
                    showInterstitialAd(false, false);
                }
            } else {
                // adHidden and adNotDisplayed both open StartActivity, so the final stage always
                // leaves the screen, shown ad or not.
                AdManager.showStartAppAd(this, StartAppAd.AdMode.AUTOMATIC, new com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener() {
                    @Override
                    public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                        startActivity(new Intent(portion.this, StartActivity.class));
                        finish();
                    }

                    @Override
                    public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {

                    }

                    @Override
                    public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                        startActivity(new Intent(portion.this, StartActivity.class));
                        finish();
                    }

                    @Override
                    public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                    }
                });
            }
        } else {
            startActivity(new Intent(portion.this, StartActivity.class));
            finish();
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        try {
            // The container is found again on every start; any exception here, including from the
            // ad chain, is caught and dropped so ad problems never block the screen.
            adContainer = findViewById(R.id.adView);
            if (ConnectivityReceiver.isNetworkAvailable()) {
                showNativeAd(true, false);
            }
        } catch (Exception e) {
        }
    }

    // Tries a Facebook native ad first, then an AdMob banner, then a StartApp banner.
    private void showNativeAd(boolean isFacebookNative, boolean isAdMobBanner) {
        try {
            // A Facebook native error falls back to an AdMob banner, and an AdMob load failure
            // falls back to a StartApp banner, which ends the chain.
            if (isFacebookNative) {
                AdManager.loadNativeAd(this, adContainer, new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        showNativeAd(false, true);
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
            } else if (isAdMobBanner) {
                // The AdMob banner view is added right away, before it loads; its listener acts
                // only when loading fails.
                adContainer.addView(AdManager.createAdMobBanner(this, new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        showNativeAd(false, false);
                    }
                }));
            } else {
                adContainer.addView(AdManager.createStartAppBanner(this));
            }

        } catch (Exception e) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Emptying the container stops the next onStart's ad views from stacking on those from
            // this visit.
            adContainer.removeAllViews();
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens frontback explicitly and finishes this screen rather than returning to
        // whatever is below on the stack.
        Intent intent=new Intent(portion.this,frontback.class);
        startActivity(intent);
        finish();
    }
}
