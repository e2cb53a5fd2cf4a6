/*
 * Holds two static flags that screens read and write directly; their values last for the life of
 * the process, starting from these defaults.
 */
package com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.adsconfig;

/**
 * Process-wide flags. updateRequired is set by AppController's version check when the server has a
 * newer version; MainStart clears adsEnabled once it has shown the update prompt.
 */
public class AdState {
    public static boolean updateRequired = false;
    public static boolean adsEnabled = true;
}
