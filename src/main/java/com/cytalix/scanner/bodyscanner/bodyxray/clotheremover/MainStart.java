/*
 * Runs the start screen: a blinking cross-promotion banner that shows one promoted app per resume,
 * a native ad slot filled through a fallback chain, and a play button that shows an interstitial
 * before opening Gender. onCreate may show an update dialog once, because it switches
 * AdState.adsEnabled off at that point. onResume takes the next entry from the shared
 * AdManager.adIndex, which ScannerActivity also advances, so both screens walk one rotation.
 * onStart fills the native slot and onStop empties it, so each visible period gets a fresh ad
 * view. Back press picks an exit dialog based on the network and on whether an ad list was stored.
 */
package com.cytalix.scanner.bodyscanner.bodyxray.clotheremover;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.ads.AdCache;
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.ads.AdClickHandler;
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.adsconfig.AdManager;
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.adsconfig.AdState;
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.adsconfig.AppController;
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.rest.model.AdsResponse;
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.ui.ExitDialog;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class MainStart extends AppCompatActivity implements View.OnClickListener {
    Button playButton;
    private RelativeLayout nativeAdLayout;
    private RelativeLayout bannerLayout;
    private ImageView adImage;
    /**
     * The promoted app now shown in the banner, or null until onResume picks one; onClick ignores
     * taps while it is null.
     */
    private AdsResponse.AdDetails currentAd;

    /**
     * Built in showUpdateDialog and dismissed by either button; it stays null if building the
     * dialog threw.
     */
    private AlertDialog updateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start);

        // Check for updates
        if (AdState.updateRequired && AdState.adsEnabled) {
            // Because adsEnabled is part of the check, turning it off before showing the dialog
            // means a later onCreate fails the check, unless other code sets the flag back.
            AdState.adsEnabled = false;
            showUpdateDialog();
        }

        // The play button starts the interstitial chain at its AdMob step; see showAd.
        this.playButton = findViewById(R.id.RF);
        this.playButton.setOnClickListener(view -> onPlayClick(view));

        this.bannerLayout = findViewById(R.id.llAdView);
        this.adImage = findViewById(R.id.imgAd);
        this.adImage.setOnClickListener(this);

        // The banner blinks for as long as the animation runs, whether or not an ad image has
        // loaded yet.
        Animation blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.blink);
        this.bannerLayout.startAnimation(blinkAnimation);
    }

    private void onPlayClick(View view) {
        showAd(true, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hide the banner when no config was parsed, no non-empty ad list was stored, or there is
        // no network.
        if (AdCache.adsResponse == null || AdCache.adDetailsList == null || !ConnectivityReceiver.isNetworkAvailable()) {
            this.bannerLayout.setVisibility(View.GONE);
        } else {
            this.bannerLayout.setVisibility(View.VISIBLE);
            showNextAd();
        }
    }

    /**
     * Takes the entry at the shared index, then advances the index and wraps it to 0 at the list
     * size. With three apps the index goes 0, 1, 2, 0, and MainStart and ScannerActivity each
     * consume one step per resume. onResume calls this only after checking that the list is
     * non-null, and applyAdsConfig stores only non-empty lists.
     */
    private void showNextAd() {
        this.currentAd = AdCache.adDetailsList.get(AdManager.adIndex);
        AdManager.adIndex++;
        if (AdManager.adIndex == AdCache.adDetailsList.size()) {
            AdManager.adIndex = 0;
        }
        // A null entry hides the banner rather than showing the previous image with no app behind
        // it.
        if (this.currentAd != null) {
            // With an empty icon name, the image view keeps whatever it showed before, while
            // currentAd already points at the new entry. Otherwise Glide loads the icon from the
            // server folder plus the icon name.
            if (!this.currentAd.getAppIcon().isEmpty()) {
                Glide.with(this).load("https://www.appvendor.example/appmanager/" + this.currentAd.getAppIcon()).into(this.adImage);
            }
        } else {
            this.bannerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // A tap opens the store page of the promoted app's package through AdClickHandler. Taps
        // with no chosen ad or no package do nothing.
        if (view.getId() == R.id.imgAd && this.currentAd != null && this.currentAd.getAppPackage() != null) {
            AdClickHandler.openAppPage(this, this.currentAd.getAppPackage());
        }
    }

    /**
     * Interstitial fallback chain in front of Gender. (true, any) tries AdMob, (false, true) tries
     * the Facebook interstitial preloaded by the splash, and (false, false) shows a StartApp ad.
     * Each failure callback calls this again with the next flags, and each close, dismiss or
     * not-displayed callback starts Gender and finishes this screen. Offline, Gender opens at once
     * with no ad.
     */
    private void showAd(boolean loadAdMob, boolean loadFacebook) {
        if (ConnectivityReceiver.isNetworkAvailable()) {
            if (loadAdMob) {
                AdManager.showAdMobInterstitial(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // finish removes the start screen from the back stack, so Back from Gender
                        // does not come back here.
                        startActivity(new Intent(MainStart.this, Gender.class));
                        finish();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        MainStart.this.showAd(false, true);
                    }
                });
            } else if (loadFacebook) {
                // A Facebook interstitial that has not loaded yet is skipped, and the StartApp
                // step runs.
                if (AdManager.facebookInterstitial.isAdLoaded()) {
                    AdManager.showInterstitial(AdManager.facebookInterstitial, new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            startActivity(new Intent(MainStart.this, Gender.class));
                            finish();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            MainStart.this.showAd(false, false);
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
                    });
                } else {
                    showAd(false, false);
                }
            } else {
                // StartApp reports either hidden or not displayed, and both lead to Gender, so the
                // chain ends at this step.
                AdManager.showStartAppAd(this, StartAppAd.AdMode.AUTOMATIC, new AdDisplayListener() {
                    @Override
                    public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                        startActivity(new Intent(MainStart.this, Gender.class));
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
                        startActivity(new Intent(MainStart.this, Gender.class));
                        finish();
                    }
                });
            }
        } else {
            startActivity(new Intent(this, Gender.class));
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // The slot is looked up on every start. Offline it stays empty. Exceptions from the ad
            // calls are swallowed so the screen still shows.
            this.nativeAdLayout = findViewById(R.id.adView);
            if (ConnectivityReceiver.isNetworkAvailable()) {
                showNativeAd(true, false);
            }
        } catch (Exception e) {
            // Ignored
        }
    }

    /**
     * Native chain. The first flag tries the Facebook native ad. (false, true) adds an AdMob
     * banner, and (false, false) adds a StartApp banner.
     */
    private void showNativeAd(boolean loadNative, boolean loadFacebook) {
        try {
            if (loadNative) {
                AdManager.loadNativeAd(this, this.nativeAdLayout, new NativeAdListener() {
                    @Override
                    public void onAdLoaded(Ad ad) {
                        // No action needed
                    }

                    @Override
                    public void onMediaDownloaded(Ad ad) {
                        // No action needed
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // No action needed
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // A Facebook native error moves on to the AdMob banner.
                        MainStart.this.showNativeAd(false, true);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // No action needed
                    }
                });
            } else if (loadFacebook) {
                // The AdMob banner view is added at once and fills in when it loads. If it fails,
                // a StartApp banner is added to the same layout.
                this.nativeAdLayout.addView(AdManager.createAdMobBanner(this, new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        MainStart.this.showNativeAd(false, false);
                    }
                }));
            } else {
                this.nativeAdLayout.addView(AdManager.createStartAppBanner(this));
            }
        } catch (Exception e) {
            // Ignored
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Clearing the slot here means the chain run by the next onStart does not stack a
            // second ad on the first.
            this.nativeAdLayout.removeAllViews();
        } catch (Exception e) {
            // Ignored
        }
    }

    /**
     * The title carries AppController.latestVersion and the message comes from a string resource.
     * The dialog is created here and shown through runOnUiThread; if creation throws, the error is
     * printed and no dialog appears.
     */
    private void showUpdateDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("New Version " + AppController.latestVersion + " Available");
        alertDialogBuilder.setMessage(getResources().getString(R.string.getUpdateData));
        alertDialogBuilder.setPositiveButton("Update", (dialog, which) -> onUpdateClicked(dialog, which));
        alertDialogBuilder.setNegativeButton("Remind Later", (dialog, which) -> onRemindLaterClicked(dialog, which));
        try {
            this.updateDialog = alertDialogBuilder.create();
            runOnUiThread(() -> displayUpdateDialog());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onUpdateClicked(DialogInterface dialog, int which) {
        if (this.updateDialog != null) {
            this.updateDialog.dismiss();
        }
        // Update opens the store page for this app's own package name.
        AdClickHandler.openAppPage(this, getPackageName());
    }

    private void onRemindLaterClicked(DialogInterface dialog, int which) {
        if (this.updateDialog != null) {
            this.updateDialog.dismiss();
        }
    }

    private void displayUpdateDialog() {
        if (this.updateDialog != null) {
            this.updateDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // With a network and a stored ad list, the custom ExitDialog is used; otherwise a plain
        // dialog is shown. In the plain dialog the positive button, labelled Cancel, closes the
        // dialog, and the negative button, labelled Yes, finishes the activity.
        if (ConnectivityReceiver.isNetworkAvailable()) {
            if (AdCache.adDetailsList != null) {
                new ExitDialog(this).showDialog();
            } else {
                AlertDialog.Builder exitDialogBuilder = new AlertDialog.Builder(this);
                exitDialogBuilder.setTitle("Exit");
                exitDialogBuilder.setMessage("Do you want to exit?");
                exitDialogBuilder.setPositiveButton("Cancel", (dialog, which) -> onCancelExit(dialog, which));
                exitDialogBuilder.setNegativeButton("Yes", (dialog, which) -> onExitConfirmed(dialog, which));
                exitDialogBuilder.show();
            }
        } else {
            AlertDialog.Builder exitDialogBuilder = new AlertDialog.Builder(this);
            exitDialogBuilder.setTitle("Exit");
            exitDialogBuilder.setMessage("Do you want to exit?");
            exitDialogBuilder.setPositiveButton("Cancel", (dialog, which) -> onCancelExitNoAds(dialog, which));
            exitDialogBuilder.setNegativeButton("Yes", (dialog, which) -> onExitConfirmedNoAds(dialog, which));
            exitDialogBuilder.show();
        }
    }

    private static void onCancelExit(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private void onExitConfirmed(DialogInterface dialog, int which) {
        finish();
    }

    private static void onCancelExitNoAds(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private void onExitConfirmedNoAds(DialogInterface dialog, int which) {
        finish();
    }
}
