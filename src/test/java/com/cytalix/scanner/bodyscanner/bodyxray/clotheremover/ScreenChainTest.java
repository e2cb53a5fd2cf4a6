/*
 * Checks under Robolectric where each screen's buttons and back press lead, and what each screen's
 * ad slot holds. Each test opens a source screen with AppTestBase's open and acts on it. It then
 * reads the started intent from nextStarted and checks that the source is finishing. Online, a
 * forward move starts nothing until idle() runs the ad answers that the ad classes post to the
 * main looper; offline, it starts the target at once.
 */
package com.cytalix.scanner.bodyscanner.bodyxray.clotheremover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.RelativeLayout;

import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.adsconfig.AppController;
import com.startapp.android.publish.ads.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Jobs 4 and 5: the interstitial chain between the screens, back, and each screen's ad slot. */
public class ScreenChainTest extends AppTestBase {
    /**
     * Each row is the screen to open, the label of the button to click, and the screen that click
     * must start; color has two rows because its two buttons lead to different screens.
     */
    private static final Object[][] FORWARD = {
            {MainStart.class, "Play", Gender.class},
            {Gender.class, "Next", color.class},
            {color.class, "Next", subcolor.class},
            {color.class, "Other colours", subcolor2.class},
            {subcolor.class, "Next", frontback.class},
            {subcolor2.class, "Next", frontback.class},
            {frontback.class, "Next", portion.class},
            {portion.class, "Next", StartActivity.class},
            {StartActivity.class, "Start", MainActivity.class},
            {MainActivity.class, "X-ray", ScannerActivity.class},
    };
    /**
     * Each row is a screen and the screen its back press must start; these are not FORWARD
     * reversed, for example subcolor goes back to frontback and ScannerActivity to MainStart.
     */
    private static final Class<?>[][] BACK = {
            {Gender.class, MainStart.class},
            {color.class, Gender.class},
            {subcolor.class, frontback.class},
            {subcolor2.class, color.class},
            {frontback.class, Gender.class},
            {portion.class, frontback.class},
            {StartActivity.class, portion.class},
            {MainActivity.class, MainStart.class},
            {ScannerActivity.class, MainStart.class},
    };

    /**
     * Runs before every test, so every screen opened afterwards finds these permissions already
     * granted on the application's shadow.
     */
    @Before
    public void grantStartActivitysPermissions() {
        shadowOf(AppController.getInstance()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.VIBRATE, Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE);
    }

    /**
     * The tables hold classes as Object, so the cast to Class<Activity> is unchecked; get()
     * returns the activity that open created.
     */
    @SuppressWarnings("unchecked")
    private static Activity openScreen(Object screen) {
        return open((Class<Activity>) screen).get();
    }

    @Test
    public void onlineEachMoveRunsTheInterstitialChainToItsLastStepThenOpensTheNamedScreen() {
        for (Object[] move : FORWARD) {
            Activity screen = openScreen(move[0]);
            clickButton(screen, (String) move[1]);
            // No AdMob or Facebook interstitial is loaded, so StartApp's answer moves on.
            assertNull(nextStarted(screen));
            // The null check above passing and this start appearing only after idle() show that
            // the move waits on posted ad callbacks.
            idle();
            // The message names the source and the label, such as color and Other colours, so a
            // failure tells which row broke.
            assertEquals(move[0] + " " + move[1], ((Class<?>) move[2]).getName(), nextStarted(screen).getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void offlineEachMoveOpensTheNamedScreenAtOnce() {
        goOffline();
        for (Object[] move : FORWARD) {
            Activity screen = openScreen(move[0]);
            clickButton(screen, (String) move[1]);
            assertEquals(((Class<?>) move[2]).getName(), nextStarted(screen).getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void backOpensTheScreenEachScreenNames() {
        for (Class<?>[] back : BACK) {
            Activity screen = openScreen(back[0]);
            screen.onBackPressed();
            assertEquals(back[0].getName(), back[1].getName(), nextStarted(screen).getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachAdSlotEndsHoldingTheStartAppBannerAndIsEmptiedOnStop() {
        for (Object[] move : FORWARD) {
            ActivityController<Activity> controller = open((Class<Activity>) move[0]);
            RelativeLayout slot = controller.get().findViewById(R.id.adView);
            idle();
            // Only the last child must be a Banner; earlier children of the slot may stay.
            assertTrue(move[0].toString(), slot.getChildAt(slot.getChildCount() - 1) instanceof Banner);
            // pause then stop follows the lifecycle order, and stopping must leave the slot with
            // no children.
            controller.pause().stop();
            assertEquals(0, slot.getChildCount());
        }
        // ScannerActivity is no FORWARD source, so its slot is checked apart: after idle() it
        // holds three views with the Banner last, at index 2.
        ActivityController<ScannerActivity> scanner = open(ScannerActivity.class);
        idle();
        RelativeLayout slot = scanner.get().findViewById(R.id.adView);
        assertEquals(3, slot.getChildCount());
        assertTrue(slot.getChildAt(2) instanceof Banner);
    }

    @Test
    public void offlineTheAdSlotStaysEmpty() {
        goOffline();
        RelativeLayout slot = open(Gender.class).get().findViewById(R.id.adView);
        idle();
        assertEquals(0, slot.getChildCount());
    }
}
