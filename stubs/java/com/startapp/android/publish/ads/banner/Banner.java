// Stand-in for the StartApp SDK (no ad service here): only the members this app calls.
package com.startapp.android.publish.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

/** A StartApp banner: a plain empty view, as there is no ad server. */
public class Banner extends FrameLayout {
    /**
     * Loads and shows nothing, unlike the SDK's banner.
     */
    public Banner(Activity activity) {
        super(activity);
    }
}
