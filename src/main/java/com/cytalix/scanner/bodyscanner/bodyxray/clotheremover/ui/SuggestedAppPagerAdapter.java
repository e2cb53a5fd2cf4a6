/*
 * PagerAdapter that inflates one suggestedapp page per SuggestedApp entry, fills its texts and
 * loads the icon and banner with Picasso. Taps on the page, name, description or install button
 * open that entry's store page. The list is stored by reference and is not copied. Each page's
 * view doubles as its key object.
 */
package com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SuggestedAppPagerAdapter extends PagerAdapter {

  final Activity activity;
  final List<SuggestedApp> apps;

  @Override
  public Object instantiateItem(ViewGroup collection, int position) {
    // The returned view is the key that isViewFromObject later compares by identity.
    return createPageView(collection, position);
  }

  public SuggestedAppPagerAdapter(Activity activity, List<SuggestedApp> suggestedApps) {
    this.activity = activity;
    apps = suggestedApps;
  }

  @Override
  public int getCount() {
    return apps.size();
  }

  public View createPageView(ViewGroup collection, int position) {

    View view =
        ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
            .inflate(R.layout.suggestedapp, collection, false);

    // Resources
    ImageView ivIcon = view.findViewById(R.id.iv_icon);
    ImageView ivBanner = view.findViewById(R.id.ivPromotionPicture);
    TextView tvName = view.findViewById(R.id.tvAppName);
    TextView tvDescription = view.findViewById(R.id.tvDescription);
    TextView tvRating = view.findViewById(R.id.txtRating);
    TextView tvInstalls = view.findViewById(R.id.txtInstalls);
    Button btInstall = view.findViewById(R.id.btInstall);

    // Events
    View.OnClickListener onClickListener = view1 -> onItemClicked(position, view1);
    view.setClickable(true);

    // Bind data
    tvRating.setText(apps.get(position).rating);
    tvInstalls.setText(apps.get(position).installs);
    tvName.setText(apps.get(position).appName);
    tvDescription.setText(apps.get(position).description);
    Picasso.get().load(apps.get(position).iconUrl).into(ivIcon);
    Picasso.get().load(apps.get(position).bannerUrl).into(ivBanner);

    view.setOnClickListener(onClickListener);
    tvName.setOnClickListener(onClickListener);
    tvDescription.setOnClickListener(onClickListener);
    btInstall.setOnClickListener(onClickListener);

    // Add
    collection.addView(view);
    return view;
  }

  private void onItemClicked(int position, View view) {
    // A non-empty packageName opens the Play Store for that package; otherwise, including when it
    // is null, storeUrl is opened as a plain URL.
    if (apps.get(position).packageName != null && apps.get(position).packageName.length() > 0) {
      AppStoreUtils.openPlayStore(activity, apps.get(position).packageName);
    } else {
      AppStoreUtils.openUrl(activity, apps.get(position).storeUrl);
    }
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public boolean isViewFromObject(View view, Object o) {
    // Identity check, which matches because instantiateItem returns the page view itself.
    return view == o;
  }
}
