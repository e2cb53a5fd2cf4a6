// Stand-in for the Facebook Audience Network SDK (no ad service here): only the members this app calls.
package com.facebook.ads;

/** Receives the events of a Facebook ad. */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
