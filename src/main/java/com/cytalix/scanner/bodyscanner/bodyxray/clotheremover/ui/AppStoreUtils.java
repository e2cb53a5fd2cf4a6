/*
 * Both methods send an ACTION_VIEW intent through the given activity: openPlayStore builds a
 * market details URI from the package name, while openUrl parses the string as given.
 */
package com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens store pages and links in the apps that handle them.
 */
public class AppStoreUtils {

  public static void openPlayStore(Activity activity, String packageName) {
    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
  }

  public static void openUrl(Activity activity, String url) {
    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
  }
}
