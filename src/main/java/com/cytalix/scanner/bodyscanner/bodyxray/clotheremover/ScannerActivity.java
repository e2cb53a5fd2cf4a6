/*
 * Shows a scanning animation with the same rotating promoted-app banner as the start screen, plus
 * a bottom banner slot filled by AdMob, then Facebook, then StartApp. It advances the shared
 * AdManager.adIndex, so entering this screen moves the rotation one step past the app MainStart
 * showed. Back opens a fresh MainStart.
 */
package com.cytalix.scanner.bodyscanner.bodyxray.clotheremover;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.ads.AdCache;
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.ads.AdClickHandler;
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.adsconfig.AdManager;
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.rest.model.AdsResponse;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;

public class ScannerActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout nativeAdLayout;
    private RelativeLayout bannerLayout;
    private ImageView adImage;
    private AdsResponse.AdDetails currentAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.scanner);

        // Slides the image 400 px right over 5 s, then reverses. A repeat count of 5 gives six
        // passes, 30 s in all, ending back at the start, and fillAfter holds that final position.
        TranslateAnimation anim = new TranslateAnimation(0f, 400f, 0f, 0f);
        anim.setDuration(5000);
        anim.setRepeatCount(5);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setFillAfter(true);
        ImageView scanImage = findViewById(R.id.img_animation);
        scanImage.startAnimation(anim);

        bannerLayout = findViewById(R.id.llAdView);
        adImage = findViewById(R.id.imgAd);
        adImage.setOnClickListener(this);

        // The promoted-app banner blinks, the same as on the start screen.
        Animation blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.blink);
        bannerLayout.startAnimation(blinkAnimation);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Same rule as MainStart: the banner hides when there is no parsed config, no stored list
        // or no network.
        if (AdCache.adsResponse == null || AdCache.adDetailsList == null || !ConnectivityReceiver.isNetworkAvailable()) {
            bannerLayout.setVisibility(View.GONE);
        } else {
            bannerLayout.setVisibility(View.VISIBLE);
            showNextAd();
        }
    }

    /**
     * Same wrap-around step as in MainStart on the shared index. For example, if MainStart showed
     * entry 0 of a three-app list, this screen shows entry 1 and leaves the index at 2.
     */
    private void showNextAd() {
        currentAd = AdCache.adDetailsList.get(AdManager.adIndex);
        AdManager.adIndex++;

        if (AdManager.adIndex == AdCache.adDetailsList.size()) {
            AdManager.adIndex = 0;
        }

        if (currentAd != null) {
            if (!currentAd.getAppIcon().isEmpty()) {
                String iconUrl = "https://www.appvendor.example/appmanager/" + currentAd.getAppIcon();
                Glide.with(this)
                        .load(iconUrl)
                        .into(adImage);
            }
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the banner opens the store page for the current app's package; taps with nothing
        // chosen are ignored.
        if (v.getId() == R.id.imgAd && currentAd != null && currentAd.getAppPackage() != null) {
            AdClickHandler.openAppPage(this, currentAd.getAppPackage());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // The slot is looked up on each start before the banner chain runs. Any exception from
            // the ad calls is swallowed.
            nativeAdLayout = findViewById(R.id.adView);
            assert ConnectivityReceiver.isNetworkAvailable();
            showAd(true, false);
        } catch (Exception error) {
            // Ignored
        }
    }

    /**
     * Banner fallback chain: (true, any) adds an AdMob banner, (false, true) adds a Facebook
     * banner, and (false, false) adds a StartApp banner. Each failure callback adds the next
     * banner to the same layout.
     */
    private void showAd(boolean showAdMob, boolean showFacebook) {
        try {
            if (showAdMob) {
                nativeAdLayout.addView(AdManager.createAdMobBanner(this, new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        ScannerActivity.this.showAd(false, true);
                    }
                }));
            } else if (showFacebook) {
                nativeAdLayout.addView(AdManager.createFacebookBanner(this, new com.facebook.ads.AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        ScannerActivity.this.showAd(false, false);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // No action needed
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // No action needed
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // No action needed
                    }
                }));
            } else {
                nativeAdLayout.addView(AdManager.createStartAppBanner(this));
            }
        } catch (Exception e) {
            // Ignored
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Emptying the slot keeps the next onStart from stacking a second banner.
            nativeAdLayout.removeAllViews();
        } catch (Exception e) {
            // Ignored
        }
    }

    @Override
    public void onBackPressed() {
        // Back starts a new MainStart rather than returning to whatever lies below, and finishes
        // this screen.
        startActivity(new Intent(this, MainStart.class));
        finish();
    }

}
