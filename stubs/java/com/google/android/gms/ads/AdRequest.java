// Stand-in for the AdMob SDK (no ad service here): only the members this app calls.
package com.google.android.gms.ads;

/** An ad request. There is no ad server, so every request ends in ERROR_CODE_NO_FILL. */
public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
