/*
 * Robolectric tests for the house-ad banner. It shows in the llAdView slot only when ads are
 * cached and there is a network, and a tap on imgAd opens the market page of its ad. The ad it
 * shows moves on each time a screen opens and wraps at the end of the list.
 */
package com.cytalix.scanner.bodyscanner.bodyxray.clotheremover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.adsconfig.AdManager;

import org.junit.Test;

/** Job 3: the house-ad banner that rotates through AdCache, and its tap. */
public class HouseAdBannerTest extends AppTestBase {
    /**
     * Every screen that is expected to carry the banner.
     */
    private static final Class<?>[] BANNER_SCREENS = {MainStart.class, Gender.class, color.class, subcolor.class,
            subcolor2.class, frontback.class, portion.class, StartActivity.class, ScannerActivity.class};

    @SuppressWarnings("unchecked")
    private static Activity openScreen(Class<?> screen) {
        // The unchecked cast only narrows the generic type for open; each entry is an Activity
        // subclass.
        return open((Class<Activity>) screen).get();
    }

    /** Taps the banner and returns the package whose store page opened, or null. */
    private static String tapBanner(Activity screen) {
        screen.findViewById(R.id.imgAd).performClick();
        android.content.Intent store = nextStarted(screen);
        // Null when the tap started nothing, as happens with a hidden banner.
        if (store == null) {
            return null;
        }
        assertEquals("market", store.getData().getScheme());
        // The ad's package is the id query parameter of the market URI.
        return Uri.parse(store.getDataString()).getQueryParameter("id");
    }

    @Test
    public void everyBannerShowsAndATapOpensTheStorePageOfItsAd() {
        loadHouseAds();
        for (Class<?> screenClass : BANNER_SCREENS) {
            // Set before each screen, with both counters pointing at the second ad, so every
            // screen must show Beta whichever counter it reads.
            AdManager.adIndex = 1;
            AdManager.adCounterA = 1;
            Activity screen = openScreen(screenClass);
            assertEquals(screenClass.getName(), View.VISIBLE, screen.findViewById(R.id.llAdView).getVisibility());
            assertEquals(screenClass.getName(), "com.example.beta", tapBanner(screen));
        }
    }

    @Test
    public void theScreensShareTheRotationWhichWrapsAtTheEndOfTheList() {
        loadHouseAds();
        // With two ads, the position wraps from Beta back to Alpha; the expected packages depend
        // on the order in which the screens open.
        assertEquals("com.example.alpha", tapBanner(openScreen(MainStart.class)));
        assertEquals("com.example.beta", tapBanner(openScreen(ScannerActivity.class)));
        assertEquals("com.example.alpha", tapBanner(openScreen(color.class)));
        assertEquals("com.example.alpha", tapBanner(openScreen(Gender.class)));
        assertEquals("com.example.beta", tapBanner(openScreen(subcolor2.class)));
        assertEquals("com.example.alpha", tapBanner(openScreen(portion.class)));
    }

    @Test
    public void theBannerHidesWithoutAConfigOrANetwork() {
        Activity screen = openScreen(Gender.class);
        assertEquals(View.GONE, screen.findViewById(R.id.llAdView).getVisibility());
        // Without a cached config, the tap opens nothing.
        assertNull(tapBanner(screen));

        loadHouseAds();
        goOffline();
        assertEquals(View.GONE, openScreen(MainStart.class).findViewById(R.id.llAdView).getVisibility());
    }
}
