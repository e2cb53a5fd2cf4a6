// Stand-in for the Facebook Audience Network SDK (no ad service here): only the members this app calls.
package com.facebook.ads;

/** Why an ad failed. There is no ad server, so every load ends in NO_FILL. */
public class AdError {
    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
