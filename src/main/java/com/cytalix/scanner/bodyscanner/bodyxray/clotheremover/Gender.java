/*
 * Shows a blinking cross-promotion slot, an ad area and a next step that passes through an
 * interstitial before opening color. On each resume the slot takes the next entry from the cached
 * list. The rotation position is the static counter in AdManager, so it lives beyond this screen.
 * The ad area is filled in onStart and emptied in onStop. Both the ad area and the interstitial
 * try one network at a time. On failure each calls itself again with different flags to try the
 * next, so each chain tries up to three networks.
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
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class Gender extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the native ad or banner view. It is null until onStart looks it up, filled in onStart
     * and cleared in onStop.
     */
    private RelativeLayout nativeAdContainer;

    /**
     * The blinking cross-promotion slot. It is hidden whenever there is no cached list or no
     * network.
     */
    private RelativeLayout adContainer;
    private ImageView adImage;
    /**
     * The entry currently shown in the slot, kept so that a click opens the app whose icon is
     * shown. It is null until loadAd picks one.
     */
    private AdsResponse.AdDetails currentAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gender);

        adContainer = findViewById(R.id.llAdView);
        adImage = findViewById(R.id.imgAd);

        adImage.setOnClickListener(this);

        Animation blinkAnimation= AnimationUtils.loadAnimation(this, R.anim.blink);
        adContainer.startAnimation(blinkAnimation);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cache is checked here because loadAd reads the list with no null check of its own.
        // With no network the icon could not be fetched either.
        if (AdCache.adsResponse == null || AdCache.adDetailsList == null || !ConnectivityReceiver.isNetworkAvailable()) {
            adContainer.setVisibility(View.GONE);
        }else {
            adContainer.setVisibility(View.VISIBLE);
            loadAd();
        }
    }

    private void loadAd() {
        // Reads the entry at the shared counter, then advances the counter and wraps it at the
        // list size. With three entries and the counter at 2, index 2 is shown and the counter
        // goes to 3. That equals the size, so it resets to 0 for the next resume.
        currentAd = AdCache.adDetailsList.get(AdManager.adCounterA);
        AdManager.adCounterA++;
        if (AdManager.adCounterA == AdCache.adDetailsList.size()) {
            AdManager.adCounterA = 0;
        }

        if (currentAd != null) {
            // An empty icon name loads nothing, so the image keeps whatever it showed before.
            if (!currentAd.getAppIcon().isEmpty()) {
                String url = "https://www.appvendor.example/appmanager/" + currentAd.getAppIcon();
                Glide.with(this).load(url).into(adImage);
            }
        }else{
            // The next resume with an entry shows the slot again.
            adContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgAd:
                // A click does nothing before loadAd has run or when the entry has no package
                // name.
                if (currentAd != null && currentAd.getAppPackage() != null) {
                    AdClickHandler.openAppPage(this, currentAd.getAppPackage());
                }
                break;
        }
    }

    /**
     * Starts the interstitial chain with AdMob first. Every branch of that chain ends on color.
     */
    public void next(View view){
        showAdThenNavigate(true, false);
    }

    /**
     * The flags pick the network: (true, false) is AdMob, (false, true) is Facebook and (false,
     * false) is StartApp. Each failure callback calls this method again with the next pair. Each
     * close, dismissal or StartApp outcome starts color and finishes this screen. Without network
     * the chain is skipped and color opens at once.
     */
    private void showAdThenNavigate(boolean showAdMob, boolean showFacebook) {
        if (ConnectivityReceiver.isNetworkAvailable()) {
            if (showAdMob) {
                AdManager.showAdMobInterstitial(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        startActivity(new Intent(Gender.this, color.class));
                        finish();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        showAdThenNavigate(false, true);
                    }
                });
            }else if (showFacebook) {
                // A Facebook interstitial that is not loaded yet goes straight to StartApp rather
                // than waiting for a load.
                if (AdManager.facebookInterstitial.isAdLoaded()) {
                    AdManager.showInterstitial(AdManager.facebookInterstitial, new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            startActivity(new Intent(Gender.this, color.class));
                            finish();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            showAdThenNavigate(false,  false);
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
                }else {
                    showAdThenNavigate(false,false);
                }
            }else {
                // StartApp is the last step, so both its hidden and its not-displayed callbacks
                // navigate. Nothing else would move the user on from here.
                AdManager.showStartAppAd(this, StartAppAd.AdMode.AUTOMATIC, new AdDisplayListener() {
                    @Override
                    public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                        startActivity(new Intent(Gender.this, color.class));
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
                        startActivity(new Intent(Gender.this, color.class));
                        finish();
                    }
                });
            }
        }else {
            startActivity(new Intent(this, color.class));
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        try {
            // Any exception in this block or in loadNativeAd is swallowed, so an ad failure does
            // not stop the screen from starting.
            nativeAdContainer = findViewById(R.id.adView);

            if (ConnectivityReceiver.isNetworkAvailable()) {
                loadNativeAd(true, false);
            }
        }catch (Exception e){
        }
    }

    // Tries the Facebook native ad first, then AdMob, then StartApp.
    private void loadNativeAd(boolean showFacebook, boolean showAdMob) {
        // Unlike showAdThenNavigate, the first flag here is Facebook and the second is AdMob. The
        // pair (false, false) selects the StartApp banner, which has no failure callback and so
        // ends the chain.
        try {
            if (showFacebook) {
                AdManager.loadNativeAd(this, nativeAdContainer, new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        loadNativeAd(false,  true);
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
            } else if (showAdMob) {
                View adView = AdManager.createAdMobBanner(this, new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        loadNativeAd(false, false);
                    }
                });
                nativeAdContainer.addView(adView);
            }else {
                View adView = AdManager.createStartAppBanner(this);
                nativeAdContainer.addView(adView);
            }
        }catch (Exception e){
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // onStart adds a new view on every start. Clearing the container here keeps repeated
            // stop and start cycles from stacking ad views.
            nativeAdContainer.removeAllViews();
        }catch (Exception e){
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens MainStart explicitly and finishes this screen, rather than returning to
        // whatever activity is below it.
        startActivity(new Intent(this, MainStart.class));
        finish();
    }
}
