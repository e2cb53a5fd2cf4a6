package com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.ui;

/**
 * ThemeMode represents one of two themes: light or dark.
 */
public enum ThemeMode {
  /**
   * Only two values; code switching on the mode must handle both.
   */
  LIGHT,
  DARK,
}
