// Stand-in for the Facebook Audience Network SDK (no ad service here): only the members this app calls.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** Renders a loaded native ad: here a plain empty view, as no ad ever loads. */
public final class NativeAdView {
    private NativeAdView() {
    }

    /**
     * Ignores the ad and returns an empty view.
     */
    public static View render(Context context, NativeAd nativeAd) {
        return new FrameLayout(context);
    }
}
