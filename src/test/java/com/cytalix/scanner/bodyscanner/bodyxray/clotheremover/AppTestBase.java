/*
 * Base class for the Robolectric tests. Before each test it sets every static the screens share
 * back to its start value and repeats what the live process does before any screen opens. Its
 * helpers open screens through their whole start-up, move the main looper's clock, wait on answers
 * from another thread, press buttons by their text and read the next started intent. Without the
 * reset, one test would inherit another's cached ads and rotation counters, since statics can
 * outlive a single test.
 */
package com.cytalix.scanner.bodyscanner.bodyxray.clotheremover;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.ads.AdCache;
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.adsconfig.AdManager;
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.adsconfig.AdState;
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.adsconfig.AppController;
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.rest.model.AdsResponse;
import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** What the host does before a screen opens, and the app's process-wide state reset per test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Two house ads: the first fills every field, while the second has only a name, a package and
     * an icon, so screens also meet missing values. LaunchTest compares the stored ad file to this
     * exact text.
     */
    static final String ADS_JSON = "{\"adsDetails\":["
            + "{\"app_name\":\"Alpha\",\"app_package\":\"com.example.alpha\",\"app_icon\":\"alpha.png\","
            + "\"banner\":\"alpha_banner.png\",\"description\":\"First app\",\"rating\":\"4.5\",\"download\":\"10K+\"},"
            + "{\"app_name\":\"Beta\",\"app_package\":\"com.example.beta\",\"app_icon\":\"beta.png\"}]}";

    @Before
    public void resetApp() {
        // Every static that the screens read is restored here, whatever the previous test left.
        AdCache.adsResponse = null;
        AdCache.adDetailsList = null;
        AdManager.adIndex = 0;
        AdManager.adCounterA = 0;
        AdManager.adCounterC = 0;
        AdState.updateRequired = false;
        AdState.adsEnabled = true;
        // SplashActivity preloads the interstitials before any screen asks for them.
        AppController.loadAdMobInterstitial();
        AppController.loadFacebookInterstitial();
        // The blink animation repeats without end; frames are drawn only when a test moves the clock.
        ShadowChoreographer.setPaused(true);
        // Android creates the manifest's providers at start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    static void loadHouseAds() {
        // Fills both AdCache fields, as a successful answer at launch does, without any server.
        AdCache.adsResponse = new Gson().fromJson(ADS_JSON, AdsResponse.class);
        AdCache.adDetailsList = AdCache.adsResponse.getAdsDetails();
    }

    static void goOffline() {
        // With no active network, ConnectivityReceiver.isNetworkAvailable reports false for every
        // later check.
        ConnectivityManager cm = (ConnectivityManager) AppController.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static <T extends Activity> ActivityController<T> open(Class<T> screen) {
        // setup drives the activity through create, start, post-create, resume and visible, so its
        // views exist when this returns.
        return Robolectric.buildActivity(screen).setup();
    }

    /**
     * Lets a few frames pass. A view added or changed holds back the messages posted after it
     * until the next frame has laid it out.
     */
    static void idle() {
        // Five steps of 20 ms give 100 ms of looper time.
        for (int i = 0; i < 5; i++) {
            passTime(20);
        }
    }

    static void passTime(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until a server's answer, which arrives on another thread, has made cond true. */
    static void waitUntil(BooleanSupplier cond) throws InterruptedException {
        // At most 250 rounds of 20 ms sleep, about 5 s of real time; if cond never holds, this
        // returns quietly and the assertion that follows fails.
        for (int i = 0; i < 250 && !cond.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /** Clicks the button with this word, as a user would. */
    static void clickButton(Activity activity, String word) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the word, ignoring case, so the
        // loop keeps only a Button whose text equals the word exactly.
        activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof Button && ((Button) view).getText().toString().equals(word)) {
                view.performClick();
                return;
            }
        }
        // Reached only when no button matched, which fails the test at once.
        throw new AssertionError("no button " + word);
    }

    static Intent nextStarted(Activity activity) {
        // Each call removes the intent it returns, so repeated calls give the started activities
        // in order, and null once none remain.
        return shadowOf(activity).getNextStartedActivity();
    }
}
