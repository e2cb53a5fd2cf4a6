// Stand-in for the Facebook Audience Network SDK (no ad service here): not part of the SDK's API.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** There is no ad server here: a load reports NO_FILL to the ad's listener, as a network answer would. */
final class NoFill {
    private NoFill() {
    }

    static void report(Ad ad, AdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(ad, AdError.NO_FILL);
            }
        });
    }
}
