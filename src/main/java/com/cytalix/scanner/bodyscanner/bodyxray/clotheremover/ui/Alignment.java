/*
 * Three alignment positions: start, center and end.
 */
package com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.ui;

public enum Alignment {
  START,
  CENTER,
  END,
}
