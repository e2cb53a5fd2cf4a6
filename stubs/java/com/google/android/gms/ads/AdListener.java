// Stand-in for the AdMob SDK (no ad service here): only the members this app calls.
package com.google.android.gms.ads;

/** Receives the events of an AdMob banner or interstitial. */
public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
