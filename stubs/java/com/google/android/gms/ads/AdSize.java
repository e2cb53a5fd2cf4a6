// Stand-in for the AdMob SDK (no ad service here): only the members this app calls.
package com.google.android.gms.ads;

/** The size of a banner. */
public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
