// Stand-in for the Facebook Audience Network SDK (no ad service here): only the members this app calls.
package com.facebook.ads;

/** Why an ad failed. There is no ad server, so every load ends in NO_FILL. */
public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + ": " + errorMessage;
    }
}
