/*
 * Sets up process-wide state when the application starts. It stores itself in a static field and
 * then, only when there is a network, sends an asynchronous version request whose answer may set
 * latestVersion and AdState.updateRequired. The two load methods read that stored instance, so
 * they work only after onCreate has run. Each load call replaces the interstitial that AdManager
 * held before.
 */
package com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.adsconfig;

import android.app.Application;

import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.ConnectivityReceiver;
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.R;
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.rest.ApiInterface;
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.rest.RetrofitClient;
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.rest.model.VersionResponse;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.gson.Gson;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Application. It holds the instance that ConnectivityReceiver asks for the network, loads the
 * interstitials for SplashActivity, and at start asks the server for the latest version.
 */
public class AppController extends Application {
    /**
     * Null until onCreate assigns it.
     */
    private static AppController instance;
    /**
     * Stays 0 unless the server reports a newer version code.
     */
    public static int latestVersion;

    public static AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the network check and before any load call, since both reach the
        // application through instance.
        instance = this;
        if (ConnectivityReceiver.isNetworkAvailable()) {
            fetchLatestVersion();
        }
    }

    public static void loadAdMobInterstitial() {
        AdManager.adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(instance);
        AdManager.adMobInterstitial.setAdUnitId(instance.getString(R.string.admob_interstitial_id));
        AdManager.adMobInterstitial.loadAd(new AdRequest.Builder().build());
    }

    public static void loadFacebookInterstitial() {
        AdManager.facebookInterstitial = new InterstitialAd(instance, instance.getString(R.string.facebook_interstitial_id));
        AdManager.facebookInterstitial.loadAd();
    }

    /**
     * When the newest version_code on the server is above the installed versionCode, it becomes
     * latestVersion and MainStart offers the update.
     */
    private void fetchLatestVersion() {
        ApiInterface apiService = RetrofitClient.getRetrofit().create(ApiInterface.class);
        // The relative path is resolved against the Retrofit base URL; enqueue sends the request
        // off the main thread, so onCreate returns without waiting.
        apiService.getVersionDataFromServer("appServices/getVersionData.php?pkgname=" + getPackageName()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    VersionResponse versionResponse = new Gson().fromJson(response.body().string(), VersionResponse.class);
                    // Starts at 0, so an empty version list leaves 0, which is never above a valid
                    // installed versionCode, and no update is flagged.
                    int newest = 0;
                    for (VersionResponse.VersionInfo info : versionResponse.getVersions()) {
                        // Keeps the largest code whatever the order: codes 3, 5 and 4 give 5.
                        newest = Math.max(newest, info.getVersionCode());
                    }
                    // With newest 5 and installed 1, latestVersion becomes 5 and the flag is set;
                    // an equal or lower code leaves both untouched.
                    if (newest > getPackageManager().getPackageInfo(getPackageName(), 0).versionCode) {
                        latestVersion = newest;
                        AdState.updateRequired = true;
                    }
                } catch (Exception e) {
                    // A null body, unparsable JSON, a missing version list or a failed package
                    // lookup all end in this catch, which prints the trace and leaves both values
                    // as they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable th) {
                // Without an answer the installed version stands.
            }
        });
    }
}
