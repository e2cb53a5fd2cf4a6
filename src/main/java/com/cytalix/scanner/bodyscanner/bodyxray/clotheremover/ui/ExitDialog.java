/*
 * Builds a MaterialDialog from the exitapp layout. Its Exit button sends the user to the home
 * screen and finishes the activity, and its Cancel button closes the dialog. While it is built,
 * two stored preferences decide whether the pager is hidden and a rating prompt shown in its
 * place. It then takes the next AdCache entry through the shared AdManager.adCounterC cursor and
 * turns it into at most one SuggestedApp. The pager adapter is attached later through post, and
 * showDialog displays the finished dialog.
 */
package com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.afollestad.materialdialogs.MaterialDialog;

import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.R;
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.ads.AdCache;
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.adsconfig.AdManager;
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.rest.model.AdsResponse;

import java.util.ArrayList;
import java.util.List;

// This class builds the exit dialog and controls its state.
public class ExitDialog {

  // Data
  private final Activity activity;
  private final AutoScrollViewPager viewPager;
  private final View rateLayout;
  /**
   * Replaced by loadApps; the pager adapter is given whichever list this field holds when
   * setupPager runs.
   */
  public List<SuggestedApp> suggestedApps;
  private SuggestedAppPagerAdapter pagerAdapter;
  /**
   * Chosen once in the constructor; loadApps reads every promo field from it.
   */
  private final AdsResponse.AdDetails currentAd;
  public final MaterialDialog dialog;

  // Constructor
  public ExitDialog(Activity activity) {
    super();
    this.activity = activity;

    // Setup dialog view
    dialog =
        new MaterialDialog.Builder(activity)
            .customView(R.layout.exitapp, false)
            .positiveText("Exit")
            .negativeText("Cancel")
            .positiveColorRes(R.color.red_popup)
            .widgetColorRes(R.color.colorAccent)
            .negativeColorRes(R.color.md_material_blue_600)
            .callback(
                new MaterialDialog.ButtonCallback() {
                  @Override
                  public void onPositive(MaterialDialog materialDialog) {
                    // The home intent puts the app in the background, and finishing the activity
                    // then ends the screen that opened the dialog.
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ExitDialog.this.activity.startActivity(startMain);
                    activity.finish();
                  }

                  @Override
                  public void onNegative(MaterialDialog materialDialog) {
                    materialDialog.cancel();
                  }
                })
            .build();

    View view = dialog.getCustomView();
    rateLayout = view.findViewById(R.id.rlReviewApp);
    viewPager = view.findViewById(R.id.view_pager);

    // The prompt starts hidden and is revealed only on the unrated path below.
    rateLayout.setVisibility(View.GONE);
    // A stored value above 0 is incremented (1 becomes 2) and the prompt stays hidden. At the
    // default 0 nothing is written, so this key only grows once a positive value has been stored
    // under it.
    int cnt = PrefsUtils.getInt(activity, "open_exit_app_rating", 0);
    if (cnt > 0) {
      cnt++;
      PrefsUtils.setInt(activity, "open_exit_app_rating", cnt);
    } else {
      // The prompt replaces the pager only when the counter is 0 and rated_app is false.
      boolean isRated = PrefsUtils.getBoolean(activity, "rated_app", false);
      if (isRated) {
        // already rated
      } else {
        viewPager.setVisibility(View.GONE);
        rateLayout.setVisibility(View.VISIBLE);

        // Resources
        TextView tvPromptRateUs = view.findViewById(R.id.tvHelpRateAppTip);
        tvPromptRateUs.setText(activity.getString(R.string.app_name) + "!");
        ImageView playstore = view.findViewById(R.id.playstore);
        playstore.setOnClickListener(ExitDialog.this::onPlayStoreClicked);
        RatingBar ratingBar = view.findViewById(R.id.ratingBar);
        ratingBar.setOnRatingBarChangeListener(ExitDialog.this::onRatingChanged);
      }
    }

    // Setup suggested apps
    suggestedApps = new ArrayList<>();

    // This requires adDetailsList to be non-null and to hold an entry at the cursor. With 4
    // entries and adCounterC at 3, entry 3 is used, the counter becomes 4, exceeds size minus 1
    // (3) and wraps to 0.
    currentAd = AdCache.adDetailsList.get(AdManager.adCounterC);
    AdManager.adCounterC++;
    if ((AdManager.adCounterC) > (AdCache.adDetailsList.size() - 1)) {
      AdManager.adCounterC = 0;
    }
    loadApps();
  }

  // Events
  // -------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
  private void onPlayStoreClicked(View view) {
    // rated_app is stored before leaving, so later dialogs skip the prompt.
    PrefsUtils.setBoolean(activity, "rated_app", true);
    Toast.makeText(
            activity, "Thanks you very much! Please scroll down and review in Google Play^^", Toast.LENGTH_SHORT)
        .show();
    AppStoreUtils.openPlayStore(activity, activity.getPackageName());
    activity.finish();
  }

  private void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
    // Every rating change, even a low one, records rated_app; only ratings above 3, such as 4 or
    // 5, open the store and finish the activity.
    PrefsUtils.setBoolean(activity, "rated_app", true);
    if (rating > 3) {
      Toast.makeText(
              activity, "Thanks you very much! Please scroll down and review in Google Play^^", Toast.LENGTH_SHORT)
          .show();
      AppStoreUtils.openPlayStore(activity, activity.getPackageName());
      activity.finish();
    }
  }

  // App Suggestions
  // ------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------

  private void loadApps() {
    suggestedApps = new ArrayList<>();

    SuggestedApp app = new SuggestedApp();
    app.appName = currentAd.getAppName();
    app.iconUrl = "https://promo.example/appmanager/" + currentAd.getAppIcon();
    app.description = currentAd.getDescription();
    app.installs = currentAd.getDownload();
    app.rating = currentAd.getRating();
    app.bannerUrl = "https://promo.example/appmanager/" + currentAd.getBanner();
    app.storeUrl = "https://play.google.com/store/apps/details?id=" + currentAd.getAppPackage();
    // The promo is left out when its package contains this app's own package name, so the app is
    // not suggested to itself and the pager then gets an empty list. packageName is never set
    // here, so the adapter's click handler uses storeUrl.
    if (currentAd.getAppPackage() == null || !currentAd.getAppPackage().contains(activity.getPackageName())) {
      suggestedApps.add(app);
    }

    // Posting defers setupPager until the view's message queue runs, after the constructor has
    // finished filling suggestedApps.
    viewPager.post(this::setupPager);
  }

  private void setupPager() {
    pagerAdapter = new SuggestedAppPagerAdapter(activity, suggestedApps);
    viewPager.setAdapter(pagerAdapter);
    // The pager auto-scrolls in a cycle, one page every 2000 ms.
    viewPager.startAutoScroll();
    viewPager.setCycle(true);
    viewPager.setInterval(2000L);
  }

  public void showDialog() {
    dialog.show();
  }
}
