/*
 * Public string fields with no logic; all start null, and rating and installs are held as display
 * text rather than numbers.
 */
package com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.ui;

/**
 * One app that the exit dialog suggests. packageName, when set, opens its store page; otherwise
 * storeUrl does.
 */
public class SuggestedApp {
  public String appName;
  public String packageName;
  public String iconUrl;
  public String bannerUrl;
  public String description;
  public String rating;
  public String installs;
  public String storeUrl;
}
