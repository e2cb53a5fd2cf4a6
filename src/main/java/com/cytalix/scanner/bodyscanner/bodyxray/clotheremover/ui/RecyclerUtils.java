/*
 * Decides whether a RecyclerView's content extends below its visible area. It first compares the
 * layout manager's last visible position with the final item. When the final item is the last
 * visible one, it compares that child's bottom with the height minus bottom padding.
 */
package com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.ui;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Utilities that tell whether the content of a RecyclerView can still be scrolled down.
 */
public class RecyclerUtils {

  public static boolean canScrollDown(View view) {
    int lastVisibleItemPosition = -1;
    int totalItemCount;
    // The view must be a RecyclerView with an adapter set; isRecyclerView is the check to run
    // before calling this.
    RecyclerView recyclerView = (RecyclerView) view;
    final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    totalItemCount = recyclerView.getAdapter().getItemCount();
    if (layoutManager instanceof LinearLayoutManager) {
      lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
    } else if (layoutManager instanceof GridLayoutManager) {
      lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
    } else {
      // Any other layout manager makes this method throw instead of guessing.
      throw new MaterialDialog.UnsupportedLayoutException(
          "Material Dialogs currently only supports LinearLayoutManager and"
              + " GridLayoutManager. Please report any new layout managers.");
    }

    // -1 means no item is visible, which is treated as not scrollable.
    if (lastVisibleItemPosition == -1) {
      return false;
    } else if (lastVisibleItemPosition != totalItemCount - 1) {
      // The last item is not yet visible, so more content lies below.
      return true;
    } else {
      // With height 1000, bottom padding 20 and a last child ending at 990, 990 > 980 holds, so
      // the view can still scroll by 10 pixels.
      return recyclerView.getChildAt(recyclerView.getChildCount() - 1).getBottom()
          > recyclerView.getHeight() - recyclerView.getPaddingBottom();
    }
  }

  public static boolean isRecyclerView(View view) {
    return view instanceof RecyclerView;
  }
}
