/*
 * Robolectric tests for what back on MainStart shows. With house ads and a network, it shows a
 * material-dialogs dialog whose custom view holds the rating prompt while the rated_app preference
 * is false, and otherwise a pager with one suggested app per exit. Without ads, or offline, a
 * plain AlertDialog asks instead. A rating above three, or the store icon, opens this app's store
 * page and finishes MainStart.
 */
package com.cytalix.scanner.bodyscanner.bodyxray.clotheremover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.ui.PrefsUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Job 6: back on MainStart, the exit dialog with its rating prompt or suggested app, or the plain dialog. */
public class ExitDialogTest extends AppTestBase {

    /**
     * Presses back, lets the dialog lay out and casts the latest dialog; the cast throws if the
     * plain AlertDialog showed instead.
     */
    private static MaterialDialog exit(MainStart mainStart) {
        mainStart.onBackPressed();
        idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void untilRatedTheDialogAsksForARating() {
        // Loaded before the screen opens, because the dialog shown depends on AdCache.
        loadHouseAds();
        MainStart mainStart = open(MainStart.class).get();
        MaterialDialog dialog = exit(mainStart);
        View view = dialog.getCustomView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.rlReviewApp).getVisibility());
        // While the app is unrated, the suggestion pager stays hidden.
        assertEquals(View.GONE, view.findViewById(R.id.view_pager).getVisibility());
        assertEquals("Body Scanner X-ray Camera!", text(view, R.id.tvHelpRateAppTip));

        // A rating of 3 or less only marks the app as rated.
        ((RatingBar) view.findViewById(R.id.ratingBar)).setRating(2);
        // No store page opens and the screen stays, yet rated_app is now true, so the next exit
        // shows suggestions.
        assertNull(nextStarted(mainStart));
        assertFalse(mainStart.isFinishing());
        assertTrue(PrefsUtils.getBoolean(mainStart, "rated_app", false));
    }

    @Test
    public void aRatingAboveThreeOrTheStoreIconOpensTheAppsStorePageAndCloses() {
        loadHouseAds();
        MainStart mainStart = open(MainStart.class).get();
        ((RatingBar) exit(mainStart).getCustomView().findViewById(R.id.ratingBar)).setRating(4);
        // A rating of 4 opens the market page of this app's own package and finishes MainStart.
        assertEquals("market://details?id=" + mainStart.getPackageName(), nextStarted(mainStart).getDataString());
        assertTrue(mainStart.isFinishing());

        // Set back to false so that the second screen shows the prompt again, whatever the first
        // rating stored.
        PrefsUtils.setBoolean(mainStart, "rated_app", false);
        MainStart again = open(MainStart.class).get();
        exit(again).getCustomView().findViewById(R.id.playstore).performClick();
        assertEquals("market://details?id=" + again.getPackageName(), nextStarted(again).getDataString());
        assertTrue(again.isFinishing());
    }

    @Test
    public void onceRatedEachExitSuggestsTheNextAppAndATapOpensItsStoreUrl() {
        loadHouseAds();
        MainStart mainStart = open(MainStart.class).get();
        // Marked as rated before back, so the dialog opens on the suggestion pager.
        PrefsUtils.setBoolean(mainStart, "rated_app", true);
        View view = exit(mainStart).getCustomView();
        assertEquals(View.GONE, view.findViewById(R.id.rlReviewApp).getVisibility());
        // The pager's first child is the page of the ad at the current rotation position.
        View page = ((android.view.ViewGroup) view.findViewById(R.id.view_pager)).getChildAt(0);
        assertEquals("Alpha", text(page, R.id.tvAppName));
        assertEquals("First app", text(page, R.id.tvDescription));
        assertEquals("4.5", text(page, R.id.txtRating));
        assertEquals("10K+", text(page, R.id.txtInstalls));
        // The install button opens an https store-page address built from the package, not the
        // market URI that the banners use.
        page.findViewById(R.id.btInstall).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.alpha", nextStarted(mainStart).getDataString());

        // A second exit moves on by one ad: Alpha, then Beta.
        View next = ((android.view.ViewGroup) exit(mainStart).getCustomView().findViewById(R.id.view_pager)).getChildAt(0);
        assertEquals("Beta", text(next, R.id.tvAppName));
    }

    @Test
    public void exitGoesToTheHomeScreenAndCancelCloses() {
        loadHouseAds();
        MainStart mainStart = open(MainStart.class).get();
        MaterialDialog dialog = exit(mainStart);
        // The negative button only dismisses the dialog; MainStart keeps running.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(mainStart.isFinishing());

        // The positive button sends a MAIN intent with the HOME category and finishes MainStart.
        exit(mainStart).getActionButton(DialogAction.POSITIVE).performClick();
        Intent home = nextStarted(mainStart);
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(mainStart.isFinishing());
    }

    /** Back on MainStart shows the plain dialog; its button is pressed. */
    private static void answerPlainDialog(MainStart mainStart, int button) {
        // Back shows the plain AlertDialog here, so the MaterialDialog cast in exit would fail.
        mainStart.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit?", shadowOf(dialog).getMessage().toString());
        // Pressed through the dialog's own button, as a user would, then the looper runs the
        // dismissal.
        dialog.getButton(button).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void offlineOrWithoutHouseAdsThePlainDialogAsks() {
        // Opened without house ads loaded.
        MainStart withoutAds = open(MainStart.class).get();
        answerPlainDialog(withoutAds, DialogInterface.BUTTON_POSITIVE);
        // In the plain dialog, the positive button leaves MainStart open, while the negative one
        // below finishes it.
        assertFalse(withoutAds.isFinishing());

        loadHouseAds();
        // The ads are loaded but the network is gone, which also leads to the plain dialog.
        goOffline();
        MainStart offline = open(MainStart.class).get();
        answerPlainDialog(offline, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(offline.isFinishing());
    }
}
