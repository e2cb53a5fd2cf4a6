// Stand-in for the Facebook Audience Network SDK (no ad service here): only the members this app calls.
package com.facebook.ads;

/** The size of a banner. */
public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
