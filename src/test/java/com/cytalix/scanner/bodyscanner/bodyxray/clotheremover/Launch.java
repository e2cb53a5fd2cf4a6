/*
 * Runs one launch against the server named by appserver.url. It starts SplashActivity, advances
 * the main looper until the splash finishes, follows each started intent by building that
 * activity, and prints what the last screen shows. It asserts nothing, and because it does not
 * extend AppTestBase it resets no shared state first.
 */
package com.cytalix.scanner.bodyscanner.bodyxray.clotheremover;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.ads.AdCache;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * The start (see README): launches the app from its launcher activity, doing the host's part and no
 * more, and prints the screen it reaches. Run only by name, with appserver.url set.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws Exception {
        // The same start-up steps as AppTestBase's reset, done by hand.
        ShadowChoreographer.setPaused(true);
        Robolectric.setupContentProvider(PicassoProvider.class);
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The server answers on another thread; the main looper then runs the 5 s splash delay.
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            // Each of at most 100 rounds sleeps 100 ms and gives the main looper 1 s: about 10 s
            // of real time and 100 s on the looper.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        Intent next;
        // Each screen built may start another; the chain ends at the first screen that started
        // nothing.
        while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
            Class<? extends Activity> screenClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(screenClass, next).setup().get();
        }
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());
        // A missing list prints 0 instead of failing.
        System.out.println("House ads from the server: " + (AdCache.adDetailsList == null ? 0 : AdCache.adDetailsList.size()));
        View banner = screen.findViewById(R.id.llAdView);
        System.out.println("House banner: " + (banner != null && banner.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("Update prompt: " + (prompt != null && prompt.isShowing() ? shadowOf(prompt).getTitle() : "none"));
    }
}
