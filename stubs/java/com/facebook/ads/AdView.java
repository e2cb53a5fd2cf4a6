// Stand-in for the Facebook Audience Network SDK (no ad service here): only the members this app calls.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A Facebook banner: a plain empty view whose load reports no fill to its listener. */
public class AdView extends FrameLayout implements Ad {
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Makes no request and always reports no fill, unlike the SDK, which asks the network.
     */
    public void loadAd() {
        NoFill.report(this, adListener);
    }
}
