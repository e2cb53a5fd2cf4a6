package com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * Utilities for reading information from the current theme.
 *
 * */
public class ThemeUtils {

  /**
   * Scale the alpha component of {@code color} by {@code alpha}.
   */
  public static int withAlpha(int color, float alpha) {
    int baseAlpha = Color.alpha(color);
    // alpha is a factor on the existing alpha: 200 * 0.5 rounds to 100. Color.argb expects 0 to
    // 255, so keep the factor between 0 and 1.
    int alphaBits = Math.round(baseAlpha * alpha);
    return Color.argb(alphaBits, Color.red(color), Color.green(color), Color.blue(color));
  }

  /** Retrieves a color from the current {@link android.content.res.Resources.Theme}. */
  public static int getThemeColor(Context context, int attr) {
    return getThemeColorOrDefault(context, attr, Color.TRANSPARENT);
  }

  /** Retrieves a color from the current {@link android.content.res.Resources.Theme}. */
  public static int getThemeColorOrDefault(Context context, int attr, int defaultValue) {
    // With a one-element attribute array the value sits at index 0. The finally block recycles the
    // array even if reading throws.
    TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {attr});
    try {
      return a.getColor(0, defaultValue);
    } finally {
      a.recycle();
    }
  }

  /** Retrieves a drawable from the current {@link android.content.res.Resources.Theme}. */
  public static Drawable getThemeDrawable(Context context, int attr) {
    return getThemeDrawableOrDefault(context, attr, null);
  }

  /** Retrieves a drawable from the current {@link android.content.res.Resources.Theme}. */
  private static Drawable getThemeDrawableOrDefault(Context context, int attr, Drawable def) {
    TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {attr});
    Drawable result = null;
    try {
      // If reading throws, null is returned even when def is given, because def is applied only to
      // a null result.
      result = a.getDrawable(0);
      if (result == null && def != null) {
        result = def;
      }
    } catch (Throwable ignored) {
    } finally {
      a.recycle();
    }
    return result;
  }

  /** Retrieves a dimension from the current {@link android.content.res.Resources.Theme}. */
  public static int getThemeDimension(Context context, int attr) {
    // -1 is returned when the theme does not define the attribute.
    return getThemeDimensionOrDefault(context, attr, -1);
  }

  /** Retrieves a dimension from the current {@link android.content.res.Resources.Theme}. */
  public static int getThemeDimensionOrDefault(Context context, int attr, int defValue) {
    TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {attr});
    try {
      return a.getDimensionPixelSize(0, defValue);
    } finally {
      a.recycle();
    }
  }

  /** Retrieves a boolean from the current {@link android.content.res.Resources.Theme}. */
  public static boolean getThemeBoolean(Context context, int attr) {
    final TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {attr});
    try {
      // An attribute missing from the theme reads as false.
      return a.getBoolean(0, false);
    } finally {
      a.recycle();
    }
  }
}
