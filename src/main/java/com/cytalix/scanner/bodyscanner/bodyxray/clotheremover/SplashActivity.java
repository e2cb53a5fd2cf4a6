/*
 * Starts preloading the AdMob and Facebook interstitials, then requests the ad config for this
 * package. A parsed response goes into AdCache and is also written to a file; an unparseable one
 * falls back to that saved file. Each callback path then posts navigateRunnable after 5 s. The
 * runnable shows one interstitial, trying AdMob, Facebook, then StartApp, and then opens
 * MainStart. Offline, MainStart opens at once, and onDestroy cancels any pending post.
 */
package com.cytalix.scanner.bodyscanner.bodyxray.clotheremover;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;

import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.ads.AdCache;
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.ads.StorageUtils;
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.adsconfig.AdManager;
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.adsconfig.AppController;
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.rest.ApiInterface;
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.rest.RetrofitClient;
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.rest.model.AdsResponse;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.gson.Gson;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {

    /**
     * The network is checked again when the delay ends, since it may have dropped; offline,
     * MainStart opens without an ad.
     */
    private final Runnable navigateRunnable = new Runnable() {
        @Override
        public void run() {
            if (ConnectivityReceiver.isNetworkAvailable()) {
                showAd(true, false);
            } else {
                goToMainStart();
            }
        }
    };
    /**
     * A no-argument Handler created with the activity on the main thread, so the runnable runs
     * there.
     */
    private final Handler navigationHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // Preloading starts before the request, so the interstitials have the request time plus
        // the 5 s delay to load.
        AppController.loadAdMobInterstitial();
        AppController.loadFacebookInterstitial();
        // The permissive thread policy allows disk and network work on the main thread. Retrofit
        // delivers callbacks there, and onResponse reads the body and writes the cache file.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // Without a network, nothing is fetched and the code falls through to goToMainStart.
        if (ConnectivityReceiver.isNetworkAvailable()) {
            try {
                fetchAdsConfig();
                // These returns keep goToMainStart below for the offline case only; with a
                // network, navigation is left to the request callbacks.
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        goToMainStart();
    }

    /**
     * Same three-step interstitial chain as in MainStart, except that every end state opens
     * MainStart.
     */
    private void showAd(boolean showAdMob, boolean showFacebook) {
        if (showAdMob) {
            AdManager.showAdMobInterstitial(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    showAd(false, true);
                }

                @Override
                public void onAdClosed() {
                    goToMainStart();
                }
            });
        } else if (showFacebook) {
            // A Facebook interstitial that has not loaded yet goes straight to the StartApp step.
            if (AdManager.facebookInterstitial.isAdLoaded()) {
                AdManager.showInterstitial(AdManager.facebookInterstitial, new InterstitialAdListener() {
                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        showAd(false, false);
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
                        goToMainStart();
                    }
                });
                // Returning here stops the code from also reaching the StartApp step after the
                // Facebook ad is shown.
                return;
            }
            showAd(false, false);
        } else {
            AdManager.showStartAppAd(this, StartAppAd.AdMode.AUTOMATIC, new AdDisplayListener() {
                @Override
                public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                }

                @Override
                public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                    goToMainStart();
                }

                @Override
                public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
                }

                @Override
                public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                    goToMainStart();
                }
            });
        }
    }

    /**
     * Asks the API for the home ads data keyed by this package name. The call is queued
     * asynchronously, so this method returns before any config is applied.
     */
    public void fetchAdsConfig() throws IOException {
        ApiInterface apiService = RetrofitClient.getRetrofit().create(ApiInterface.class);
        if (ConnectivityReceiver.isNetworkAvailable()) {
            apiService.getHomeAdsData("com.cytalix.scanner.bodyscanner.bodyxray.clotheremover").enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.body() != null) {
                            // The body is read to a string once and that string is used for both
                            // parsing and saving, because a response body can be read only once.
                            String jsonString = response.body().string();
                            AdCache.adsResponse = new Gson().fromJson(jsonString, AdsResponse.class);
                            if (AdCache.adsResponse != null) {
                                SplashActivity.this.applyAdsConfig();
                                // The raw JSON is saved so that a later run whose response cannot
                                // be parsed can use it.
                                StorageUtils.writeString(StorageUtils.getHomeAdFile(SplashActivity.this), jsonString);
                                SplashActivity.this.scheduleNavigation();
                                return;
                            }
                            // Gson yields null for an empty body; in that case the saved copy is
                            // parsed instead.
                            SplashActivity.this.loadCachedAdsConfig();
                            SplashActivity.this.scheduleNavigation();
                            return;
                        }
                        SplashActivity.this.scheduleNavigation();
                    } catch (Exception e) {
                        // Malformed JSON or a failed read still leads on.
                        e.printStackTrace();
                        SplashActivity.this.scheduleNavigation();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable th) {
                    SplashActivity.this.scheduleNavigation();
                }
            });
        } else {
            loadCachedAdsConfig();
        }
    }

    /**
     * Reads the saved config line by line, adding a newline after each line, and parses it with
     * Gson. A parsed config is applied; a null result schedules navigation. A missing file is
     * printed, and the reader is closed on each path.
     */
    private void loadCachedAdsConfig() throws IOException {
        BufferedReader bufferedReader = null;
        try {
            BufferedReader bufferedReader2 = new BufferedReader(new FileReader(StorageUtils.getHomeAdFile(this)));
            try {
                StringBuilder stringBuilder = new StringBuilder();
                for (String readLine = bufferedReader2.readLine(); readLine != null; readLine = bufferedReader2.readLine()) {
                    stringBuilder.append(readLine);
                    stringBuilder.append("\n");
                }
                AdCache.adsResponse = new Gson().fromJson(stringBuilder.toString(), AdsResponse.class);
                if (AdCache.adsResponse != null) {
                    applyAdsConfig();
                } else {
                    scheduleNavigation();
                }
                try {
                    bufferedReader2.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e2) {
                bufferedReader = bufferedReader2;
                try {
                    e2.printStackTrace();
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        }
                    }
                } catch (Throwable th2) {
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e4) {
                            e4.printStackTrace();
                        }
                    }
                    throw th2;
                }
            } catch (Throwable th3) {
                bufferedReader = bufferedReader2;
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e4) {
                        e4.printStackTrace();
                    }
                }
                throw th3;
            }
        } catch (FileNotFoundException e5) {
            e5.printStackTrace();
            if (bufferedReader != null) {
                bufferedReader.close();
            }
        }
    }

    private void applyAdsConfig() {
        // Only a non-empty list replaces AdCache.adDetailsList. A config with no ads keeps the
        // previous list, which is null on a fresh start, so both screens then hide their banners.
        if (!(AdCache.adsResponse.getAdsDetails() == null || AdCache.adsResponse.getAdsDetails().size() == 0)) {
            AdCache.adDetailsList = AdCache.adsResponse.getAdsDetails();
            // The rotation starts again, as a shorter list would leave a counter past its end.
            AdManager.adIndex = AdManager.adCounterA = AdManager.adCounterC = 0;
        }
    }

    private void scheduleNavigation() {
        // The same runnable is posted after 5000 ms, giving the preloaded interstitials time to
        // load. A splash the user has left posts nothing.
        if (isFinishing()) {
            return;
        }
        this.navigationHandler.postDelayed(this.navigateRunnable, 5000L);
    }

    @Override
    protected void onDestroy() {
        // A splash left during the delay opens nothing.
        this.navigationHandler.removeCallbacks(this.navigateRunnable);
        super.onDestroy();
    }

    /**
     * finish takes the splash off the back stack, so Back from MainStart does not return to it.
     */
    private void goToMainStart() {
        startActivity(new Intent(this, MainStart.class));
        finish();
    }
}
