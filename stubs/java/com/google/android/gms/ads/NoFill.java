// Stand-in for the AdMob SDK (no ad service here): not part of the SDK's API.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** There is no ad server here: a load reports ERROR_CODE_NO_FILL to the listener, as a network answer would. */
final class NoFill {
    private NoFill() {
    }

    static void report(AdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }
}
