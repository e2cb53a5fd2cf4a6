// Stand-in for the AdMob SDK (no ad service here): only the members this app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** An AdMob banner: a plain empty view whose load reports no fill to its listener. */
public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Always reports no fill without a request; the size and unit id set above are ignored.
     */
    public void loadAd(AdRequest request) {
        NoFill.report(adListener);
    }
}
