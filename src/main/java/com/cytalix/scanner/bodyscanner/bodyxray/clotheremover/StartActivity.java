/*
 * Serves as the entry screen: it requests runtime permissions, shows a rotating cached house-ad
 * banner, fills a native ad slot, and on the start button runs an interstitial waterfall before
 * opening MainActivity and finishing itself. Two flags drive the waterfall: showAd(true,false)
 * tries AdMob, its load failure calls showAd(false,true) for Facebook, and a Facebook error or
 * unloaded ad calls showAd(false,false) for StartApp. The banner reads AdCache and advances the
 * AdManager.adIndex shared with color, so each resume of either screen shows the next entry.
 * onStart fills the native slot and onStop empties it.
 */
package com.cytalix.scanner.bodyscanner.bodyxray.clotheremover;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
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

public class StartActivity extends AppCompatActivity implements View.OnClickListener {
    Button startButton;

    private ImageView adImage;
    private RelativeLayout bannerLayout;
    private AdsResponse.AdDetails currentAd;


    private RelativeLayout nativeAdLayout;

    /**
     * Passed whole to both hasPermissions and requestPermissions, so the request in onCreate is
     * made when at least one entry is not granted.
     */
    String[] permissions = {
            android.Manifest.permission.INTERNET,
            android.Manifest.permission.ACCESS_NETWORK_STATE,
            android.Manifest.permission.VIBRATE,
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.INTERNET,
            android.Manifest.permission.ACCESS_NETWORK_STATE
    };
    int permissionRequestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contentstart);

        // The permission request is asynchronous, so the view setup below continues whether or not
        // the user grants anything.
        if (!hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
        }

        startButton = findViewById(R.id.RF);
        // The start button enters the waterfall at its AdMob stage; MainActivity opens only from
        // an ad callback or when offline.
        startButton.setOnClickListener(view -> onStartButtonClick(view));

        bannerLayout = findViewById(R.id.llAdView);
        adImage = findViewById(R.id.imgAd);
        // Set click listener for the ad image
        adImage.setOnClickListener(this);

        // The blink animation runs on the banner container from creation; onResume only toggles
        // that container's visibility.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.blink);
        bannerLayout.startAnimation(animation);
    }

    private void onStartButtonClick(View view) { showAd(true, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Load the ad when resuming if cache is ready
        if (AdCache.adsResponse != null && AdCache.adDetailsList != null && ConnectivityReceiver.isNetworkAvailable()) {
            // The banner shows only when both cache fields are filled and the network is up;
            // otherwise it is hidden.
            bannerLayout.setVisibility(View.VISIBLE);
            loadAdImage();
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the current entry and then advances the shared index, wrapping at the list size: with
     * 3 entries and adIndex 2, entry 2 is shown and adIndex goes to 3, then back to 0. Requires a
     * non-empty list and an adIndex below its size, because the index is read before it is
     * checked.
     */
    private void loadAdImage() {
        currentAd = AdCache.adDetailsList.get(AdManager.adIndex);
        AdManager.adIndex++;
        if (AdManager.adIndex == AdCache.adDetailsList.size()) {
            AdManager.adIndex = 0;
        }


        if (currentAd != null) {
            // An empty icon name leaves the previous image in place while currentAd has already
            // moved on, so a click opens the new entry's package.
            if (!currentAd.getAppIcon().isEmpty()) {
                String imageUrl =  "https://www.adhost.example/appmanager/" +   currentAd.getAppIcon();
                Glide.with(this)
                        .load(imageUrl)
                        .into(adImage);
            }
        } else {
            // A null entry hides the banner for this resume; the index has already moved past it.
            bannerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgAd) {
            // Clicks before any entry has been picked, or on an entry without a package, do
            // nothing.
            if (currentAd != null && currentAd.getAppPackage() != null) {
                AdClickHandler.openAppPage(this, currentAd.getAppPackage());
            }
        }
    }

    /**
     * Each stage either hands control to the next stage through a recursive call or ends by
     * starting MainActivity and finishing; (false,false) selects StartApp. Connectivity is checked
     * again at every stage.
     */
    private void showAd(final boolean isAdmob, final boolean isFacebook) {

        if (ConnectivityReceiver.isNetworkAvailable()) {
            if (isAdmob) {

                // Only closing and load failure are handled: closing proceeds to MainActivity, and
                // a load failure moves to the Facebook stage.
                AdManager.showAdMobInterstitial(new AdListener() {
                    public void onAdClosed() {
                        // Code to be executed when the user has done with the ad.
                        startActivity(new Intent(StartActivity.this, MainActivity.class));
                        finish();
                    }

                    public void onAdFailedToLoad(int err) {
                        showAd(false, true);
                    }
                });
            } else if (isFacebook) {
                // Show Facebook interstitial ad
                if (AdManager.facebookInterstitial.isAdLoaded()) {
                    // Dismissal is the only Facebook callback that navigates; an error drops to
                    // the StartApp stage.
                    AdManager.showInterstitial(AdManager.facebookInterstitial, new InterstitialAdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            showAd(false, false);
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
                            startActivity(new Intent(StartActivity.this, MainActivity.class));
                            finish();
                        }
                    });
                } else {
                    // An interstitial that is not yet loaded is skipped rather than awaited.
                    showAd(false, false);
                }
            } else {

                // Last stage: both hiding and failing to display reach MainActivity, so either
                // outcome leaves this screen.
                AdManager.showStartAppAd(this, StartAppAd.AdMode.AUTOMATIC, new AdDisplayListener() {
                    @Override
                    public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                        startActivity(new Intent(StartActivity.this, MainActivity.class));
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
                        startActivity(new Intent(StartActivity.this, MainActivity.class));
                        finish();
                    }
                });
            }

        } else {
            // When offline, no ad is attempted and the user goes straight to MainActivity.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        try {
            // The slot is looked up on every start because onStop clears its children. An
            // exception thrown anywhere here is swallowed rather than aborting onStart.
            nativeAdLayout = findViewById(R.id.adView);
            if (ConnectivityReceiver.isNetworkAvailable()) {
                showNativeAd(true, false);
            }
        } catch (Exception e) {
            // Ignored
        }

    }


    // Show Native Ads
    private void showNativeAd(boolean isFacebook, boolean isAdmob) {
        // Native slot waterfall, with flags in (isFacebook, isAdmob) order, the reverse of showAd.
        // Facebook native comes first, then the banner from createAdMobBanner, then the
        // StartApp banner. Exceptions are swallowed.
        try {
            if (isFacebook) {
                AdManager.loadNativeAd(this, nativeAdLayout, new NativeAdListener() {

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

                // The banner is added at once; if it later fails to load, the StartApp banner is
                // added to the same layout while the failed view stays in place.
                nativeAdLayout.addView(AdManager.createAdMobBanner(this, new AdListener() {


                    public void onAdFailedToLoad(int err) {
                        // Code to be executed when an ad request fails.
                        showNativeAd(false, false);
                    }
                }));

            } else {

                nativeAdLayout.addView(AdManager.createStartAppBanner(this));

            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Emptying the slot here keeps the next onStart from stacking a second set of ads on
            // top of the first.
            nativeAdLayout.removeAllViews();
        } catch (Exception e) {
            // Ignored
        }

    }


    /**
     * Returns true below API 23, or when context or permissions is null, since those cases skip
     * the loop. Otherwise it stops at the first permission not granted. For example, with CAMERA
     * denied it returns false after checking INTERNET, ACCESS_NETWORK_STATE, VIBRATE and CAMERA.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back opens the portion screen and finishes this one instead of performing the default
        // back action.
        startActivity(new Intent(StartActivity.this,portion.class));
        finish();
    }
}
