/*
 * Three dialog actions: positive, neutral and negative.
 */
package com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.ui;

public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE,
}
