/*
 * A nested unchecked exception that carries only a message; as a RuntimeException it needs no
 * throws clause where RecyclerUtils raises it.
 */
package com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.ui;

/**
 * Holds the error that RecyclerUtils throws. The dialog itself is the material-dialogs library's
 * com.afollestad.materialdialogs.MaterialDialog, which has no such exception.
 */
public class MaterialDialog {

  public static class UnsupportedLayoutException extends RuntimeException {
    public UnsupportedLayoutException(String message) {
      super(message);
    }
  }
}
