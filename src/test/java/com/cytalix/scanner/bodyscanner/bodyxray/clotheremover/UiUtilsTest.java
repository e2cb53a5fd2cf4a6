/*
 * Checks the app's small utilities, using a MainStart activity only as a Context. PrefsUtils must
 * read back stored values or else the given default. ThemeUtils must resolve theme attributes,
 * with a fixed fallback for absent ones. RecyclerUtils must tell whether a real RecyclerView built
 * by listOf can still scroll down.
 */
package com.cytalix.scanner.bodyscanner.bodyxray.clotheremover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.ui.MaterialDialog;
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.ui.PrefsUtils;
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.ui.RecyclerUtils;
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.ui.ThemeUtils;

import org.junit.Test;

/** Job 10: the preferences the exit dialog keeps, and the theme and list utilities. */
public class UiUtilsTest extends AppTestBase {

    @Test
    public void preferencesKeepWhatIsSetAndGiveTheDefaultOtherwise() {
        Context context = open(MainStart.class).get();
        // A fresh store has no rated_app key, so the default false comes back.
        assertFalse(PrefsUtils.getBoolean(context, "rated_app", false));
        PrefsUtils.setBoolean(context, "rated_app", true);
        PrefsUtils.setInt(context, "open_exit_app_rating", 3);
        assertTrue(PrefsUtils.getBoolean(context, "rated_app", false));
        assertEquals(3, PrefsUtils.getInt(context, "open_exit_app_rating", 0));
        // A null context doesn't throw; the given default 7 is returned.
        assertEquals(7, PrefsUtils.getInt(null, "open_exit_app_rating", 7));
    }

    @Test
    public void themeValuesComeFromTheThemeOrTheDefault() {
        Context context = open(MainStart.class).get();
        // withAlpha scales the existing alpha rather than replacing it: 128 times 0.5 gives 64,
        // and red, green and blue stay as they were.
        assertEquals(Color.argb(64, 255, 0, 0), ThemeUtils.withAlpha(Color.argb(128, 255, 0, 0), 0.5f));
        assertTrue(ThemeUtils.getThemeBoolean(context, android.support.v7.appcompat.R.attr.windowActionBar));
        assertNotEquals(Color.TRANSPARENT, ThemeUtils.getThemeColor(context, android.support.v7.appcompat.R.attr.colorAccent));
        // Attributes that only a view's style sets are not in the theme.
        assertEquals(Color.TRANSPARENT, ThemeUtils.getThemeColor(context, android.support.v7.appcompat.R.attr.backgroundTint));
        // For absent attributes each getter has its own fallback: TRANSPARENT for a colour, -1 for
        // a dimension and null for a drawable.
        assertEquals(-1, ThemeUtils.getThemeDimension(context, android.support.v7.appcompat.R.attr.contentInsetStart));
        assertNull(ThemeUtils.getThemeDrawable(context, android.support.v7.appcompat.R.attr.srcCompat));
    }

    /**
     * Builds a list of the given number of rows, each 40 pixels high, laid out in a 100 by 100
     * pixel box so that its children are placed before RecyclerUtils looks at them.
     */
    private static RecyclerView listOf(Context context, int items, RecyclerView.LayoutManager layoutManager) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(layoutManager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
                // ViewHolder is abstract, hence the empty anonymous subclass.
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return items;
            }
        });
        // Without this measure and layout pass, the RecyclerView would hold no child views at all.
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 100, 100);
        return list;
    }

    @Test
    public void aListCanScrollDownOnlyWhileItsLastItemIsNotWhollyShown() {
        Context context = open(MainStart.class).get();
        // Worked sizes: 0 rows leave nothing to scroll, and 2 rows fill 80 of the 100 pixels, so
        // the last row is wholly shown. 3 rows need 120 pixels, so the third is cut at 100 and the
        // list can scroll down.
        assertFalse(RecyclerUtils.canScrollDown(listOf(context, 0, new LinearLayoutManager(context))));
        assertFalse(RecyclerUtils.canScrollDown(listOf(context, 2, new LinearLayoutManager(context))));
        assertTrue(RecyclerUtils.canScrollDown(listOf(context, 3, new LinearLayoutManager(context))));
        assertTrue(RecyclerUtils.canScrollDown(listOf(context, 10, new LinearLayoutManager(context))));
        // The AssertionError thrown inside the try is not caught by the catch below, so the test
        // fails unless a staggered grid raises UnsupportedLayoutException.
        try {
            RecyclerUtils.canScrollDown(listOf(context, 2, new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)));
            throw new AssertionError("a staggered grid is not supported");
        } catch (MaterialDialog.UnsupportedLayoutException expected) {
            // This sits in the catch, so it runs only after the expected exception; a bare
            // RecyclerView with no layout manager or adapter still counts.
            assertTrue(RecyclerUtils.isRecyclerView(new RecyclerView(context)));
        }
    }
}
