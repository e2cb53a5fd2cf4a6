// Stand-in for the StartApp SDK (no ad service here): only the members this app calls.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

/** A StartApp interstitial. There is no ad server, so nothing loads and show reports not displayed. */
public class StartAppAd implements Ad {
    public enum AdMode {
        AUTOMATIC
    }

    public StartAppAd(Context context) {
    }

    public void loadAd(AdMode adMode) {
    }

    /**
     * Always posts adNotDisplayed and returns false, whereas the SDK shows an ad once one is
     * loaded.
     */
    public boolean showAd(AdDisplayListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.adNotDisplayed(this));
        return false;
    }
}
