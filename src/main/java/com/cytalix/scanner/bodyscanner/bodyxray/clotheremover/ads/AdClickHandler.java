/*
 * Delegates a house-ad tap in one step: the activity and package go straight to
 * AppStoreUtils.openPlayStore, which starts the store intent from that activity.
 */
package com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.ads;

import android.app.Activity;

import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.ui.AppStoreUtils;

/**
 * What a tap on a house ad does: open the store page of the ad's package.
 */
public class AdClickHandler {
    public static void openAppPage(Activity activity, String packageName) {
        AppStoreUtils.openPlayStore(activity, packageName);
    }
}
