// Stand-in for the Facebook Audience Network SDK (no ad service here): only the members this app calls.
package com.facebook.ads;

import android.content.Context;

/** A Facebook native ad. There is no ad server, so its load reports no fill to its listener. */
public class NativeAd implements Ad {
    private NativeAdListener adListener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Reports no fill without any request, unlike the SDK.
     */
    public void loadAd() {
        NoFill.report(this, adListener);
    }
}
